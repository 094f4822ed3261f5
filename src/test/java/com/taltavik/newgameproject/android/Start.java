package com.taltavik.newgameproject.android;

import app.game.GameScreen;
import app.game.PlayerWallet;
import app.nativead.ButtonDialog;
import app.nativead.GameManager;
import app.nativead.Screen;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The start command: the launcher under Robolectric, Android's host here, driven by typed commands
 * (tap X Y, key CODE, back, wait N, quit); after each it prints what the player sees.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGLES20Host.class)
public class Start {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Request.method(Start.class, "play"));
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void play() throws IOException {
        GameHost host = new GameHost();
        System.out.println(describe(host));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            String[] word = line.trim().split("\\s+");
            if (word[0].equals("quit")) {
                return;
            } else if (word[0].equals("tap") && word.length == 3) {
                host.tap(Integer.parseInt(word[1]), Integer.parseInt(word[2]));
            } else if (word[0].equals("key") && word.length == 2) {
                host.key(Integer.parseInt(word[1]));
            } else if (word[0].equals("back")) {
                host.back();
            } else if (word[0].equals("wait") && word.length == 2) {
                host.frames(Integer.parseInt(word[1]));
            } else {
                System.out.println("commands: tap X Y | key CODE | back | wait N | quit");
                continue;
            }
            System.out.println(describe(host));
        }
    }

    static String describe(GameHost host) {
        StringBuilder out = new StringBuilder(host.screenName());
        out.append(" | fruits ").append(PlayerWallet.getFruitCount());
        out.append(" | world ").append(GameScreen.worldNumber).append(" level ").append(GameScreen.levelNumber);
        Screen screen = GameManager.currentScreen;
        if (screen != null) {
            for (int i = 0; i < screen.children.size(); i++) {
                if (screen.children.get(i) instanceof ButtonDialog) {
                    ButtonDialog dialog = (ButtonDialog) screen.children.get(i);
                    StringBuilder title = new StringBuilder();
                    for (int line = 0; dialog.titleText != null && line < dialog.titleText.glyphs.length; line++) {
                        title.append(line > 0 ? " " : "").append(dialog.titleText.glyphs[line].text);
                    }
                    out.append(" | dialog \"").append(title).append("\"");
                    if (dialog.buttonLabels != null) {
                        out.append(" buttons ").append(String.join(", ", dialog.buttonLabels));
                    }
                }
            }
        }
        return out.toString();
    }
}
