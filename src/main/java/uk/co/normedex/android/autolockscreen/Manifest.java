/*
 * Holds this package's custom permission name as a constant for use in code.
 */
package uk.co.normedex.android.autolockscreen;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "uk.co.normedex.android.autolockscreen.permission.C2D_MESSAGE";
    }
}
