/*
 * Plain int codes for lock-screen states, each distinct, numbered 1 to 5.
 */
package uk.co.normedex.android.autolockscreen;

public class LockScreenState
{
    final static int ACTIVE = 1;
    final static int INACTIVE = 2;
    final static int ACTIVATE_PENDING = 3;
    final static int DEACTIVATE_PENDING = 4;
    final static int NOT_CONTROLLED = 5;
}
