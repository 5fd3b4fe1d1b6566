/*
 * Launches the app as its launcher icon would on a fresh install with no device admin, prints the
 * final screen's class and texts, and checks that it is SetupActivity on the welcome screen
 * showing the grant button.
 */
package uk.co.normedex.android.autolockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The README's start: the app from its launcher, printing the screen it ends on. */
@RunWith(RobolectricTestRunner.class)
public class StartTest
{
    @Before
    public void reset() throws Exception
    {
        App.reset();
    }

    @Test
    public void freshAppStartsOnTheWelcomeScreen()
    {
        Activity screen = App.launch();
        List<String> texts = App.texts(screen);

        // The output lists the screen's class name, then each visible text indented, in layout
        // order.
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        for (String text : texts)
            System.out.println("  " + text);

        assertEquals(SetupActivity.class, screen.getClass());
        assertTrue(screen.getFragmentManager().findFragmentById(R.id.mainFragment) instanceof WelcomeFragment);
        assertTrue(texts.contains(screen.getString(R.string.btn_grant)));
    }
}
