package com.taltavik.newgameproject.android;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGLES20Host.class)
public class LauncherBootTest {

    /** The launcher boots through the splash screen to the main menu, as the start command does. */
    @Test
    public void bootsToMainMenu() {
        GameHost host = new GameHost();
        // 400 frames of 16 ms give the game 6.4 s on its clock to get past the splash screen.
        host.frames(400);
        // describe starts with the screen's class name, before the first space.
        assertEquals("MainMenu", Start.describe(host).split(" ")[0]);
    }
}
