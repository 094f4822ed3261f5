/*
 * Shows a scrolling about and credits screen. The constructor first configures fonts, then builds
 * a tree of MenuList and TextLabel entries, loads the sprites, starts a two-second timer and
 * launches a ConsentLoader thread that later sets consentGiven. After that it makes the back
 * button the only selected target. Each update moves scrollY by scrollSpeed and by the latest
 * finger drag, lays the list out at that y, and restarts it from the bottom of the screen once it
 * leaves either end. Touch input flows from onScroll (drag start) through onPointerMove (drag
 * delta) to onResize, which hit-tests the back button and the privacy toggle. onEnter disposes the
 * sprites and nulls the references.
 */
package app.game;

import app.consent.BrowserLauncher;
import app.consent.util.PreferenceStore;
import app.core.Log;
import app.core.Sprite;
import app.nativead.Point2D;
import app.nativead.Screen;
import app.nativead.GameManager;
import app.nativead.SpriteFont;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import java.io.IOException;

/**
 * A generic about view, which prints about details and is able to scroll it
 */
public class AboutView extends Screen {

    /**
     * guards against opening the privacy link more than once
     */
    public boolean linkOpening = false;

    /**
     * the scroller delta for text scroll
     */
    public float scrollSpeed = 1;
    /**
     * actual scroll y position, gets the diff of delta scrolling and animation
     * and drawn by view
     */
    public float scrollY = scrollStart;
    /**
     * the delta for finger drag
     */
    public float dragDelta;
    /**
     * for tracking drag via touch
     */
    public float lastTouchY;
    /**
     * for identifing which touch pointer started the drag
     */
    public int touchPointer;
    /**
     * delay timer, while running the privacy link can not be opened
     */
    public Timer scroller;

    /**
     * the text list which is about to be drawn
     */
    public MenuElement textList;

    /**
     * the loaded images
     */
    public Sprite backButton;
    public Sprite backgroundImage;
    public Sprite privacyIcon;
    /**
     * Built in loadImages from privacyIcon at 10% of the screen width and height. It is drawn and
     * tapped only while consentGiven is true.
     */
    public app.nativead.Sprite consentToggle;

    /**
     * position of the back button
     */
    public Point2D backButtonPos;

    /**
     * Static, so it is computed once from screenHeight when the class loads. With a height of 1000
     * the list starts at y = 700.
     */
    public static final float scrollStart = GameManager.screenHeight * 0.70f;
    /**
     * buildLegalPage replaces this with a single two-frame sprite, and onEnter releases its
     * frames.
     */
    public app.nativead.Sprite toggleButtons[] = new app.nativead.Sprite[0];
    /**
     * Written from the ConsentLoader thread through setConsentGiven and read by renderFrame and
     * onResize, so the toggle can appear a few frames after the view opens.
     */
    public boolean consentGiven;
    /**
     * Set by onLeave and acted on at the start of the next update rather than inside the callback.
     */
    public boolean exiting;

    /**
     * create this
     */
    public AboutView() {
        super("ViewAbout");

        // Fonts are configured on MenuList and TextLabel before buildAboutList creates any
        // entries.
        loadFonts();
        buildAboutList();

        // loading staff
        loadImages();

        // Started at once, so the privacy link cannot open during the first two seconds; onResize
        // opens it only while this timer is not running, and update stops the timer once tick
        // reports it elapsed.
        scroller = new Timer(2f);
        scroller.start();

        // Consent is read off the render thread; until it finishes, consentGiven stays false and
        // the toggle is hidden.
        new Thread(new ConsentLoader(this)).start();

        MainMenu.resumeMenuMusic();

        exiting = false;
        // backButtonPos is created in loadImages, so loadImages must run before these three calls.
        TargetManager.clearTargets();
        backButtonPos.setSizeFrom(backButton, true);
        TargetManager.addTargetAndSelect(backButtonPos, true);

    }

    /**
     * Static helper used by ConsentLoader; it returns the value it stored.
     */
    public static boolean setConsentGiven(AboutView view, boolean given) {
        view.consentGiven = given;
        return given;
    }

    /**
     *
     * Do the update of this class state
     */
    @Override
    public void update() {
        /*
         * if exit requested, close
         */
        if (exiting) {
            // The return skips scrolling for the frame in which the view is left.
            goBack();
            return;
        }
        /*
         * stop the timer once it has elapsed
         */
        if (scroller.tick()) {
            scroller.stop();
        }

        // The content moves by scrollSpeed each frame; a negative speed (see onKeyDown) reverses
        // the direction.
        scrollY -= scrollSpeed;

        // dragDelta stays in effect until onScroll or onResize clears it, so a finger that stops
        // moving keeps adding its last delta every frame.
        scrollY += dragDelta * 1;

        // layout refreshes startPos and endPos, which the wrap checks below read.
        textList.layout(scrollY);

        /*
         * if scrolled past either end, shift back
         */
        if (textList.endPos < 0) {
            // Both ends reset scrollY to the same value. With a height of 1000, a list whose end
            // has scrolled above y = 0 restarts with scrollY = 1000.
            scrollY = GameManager.screenHeight;
        }
        if(textList.startPos > GameManager.screenHeight) {
            scrollY = GameManager.screenHeight;
        }
        
    }

    /**
     *
     * Draw the content to graphic
     *
     * @param g graphics to draw
     * @param deltaTimeInSecond delta time in second
     */
    @Override
    public void renderFrame(PolygonSpriteBatch g, float deltaTimeInSecond) {
        // draw the background

        Sprite.drawSpriteAt(g, backgroundImage,GameManager.screenWidth / 2-backgroundImage.getWidth()/2 ,GameManager.screenHeight/2-backgroundImage.getHeight()/2);

        // draw the text
        textList.draw(g);

        if (consentGiven) {
            consentToggle.draw(g);
        }
        // The back button stays where loadImages put it, at the bottom-left corner, truncated to
        // whole pixels.
        Sprite.drawSpriteAt(g, backButton, (int) backButtonPos.x, (int) backButtonPos.y);

    }

    /**
     *
     * Handle keyboard key press with this views
     *
     * @param key key pressed
     */
    @Override
    public void onKeyDown(int key) {
        // Each press doubles the speed, so repeated presses compound: 1, 2, 4.
        if (key == 114) {
            scrollSpeed *= 2;
        } else if (key == 115) {
            // Each press negates and doubles the speed: 1 becomes -2, then 4, flipping the
            // direction each time.
            scrollSpeed *= -2;
        } else if (key == 101) {
            goBack();
        }
    }

    /**
     *
     * Handle keyboard key up with this views
     *
     * @param key key pressed
     */
    @Override
    public void onKeyUp(int key) {
        // Releasing either speed key restores the normal speed, whatever the presses built up.
        if (key == 114 || key == 115) {
            scrollSpeed = 1;
        }
    }

    /**
     * Unloading
     */
    @Override
    public void onEnter() {
        // unload staffs
        MenuList.reset();
        // The static state of both list types is reset, then the sprites are disposed and the
        // toggle sprites release their frames before every reference is nulled.
        TextLabel.reset();

        Disposer.disposeOne(backButton);
        Disposer.disposeOne(backgroundImage);
        Disposer.disposeOne(privacyIcon);

        if (consentToggle != null) {
            consentToggle.releaseFrames();
        }
        consentToggle = null;

        if (toggleButtons != null) {
            for (int i = 0; i < toggleButtons.length; i++) {
                if (toggleButtons[i] != null) {
                    toggleButtons[i].releaseFrames();
                }
            }
        }
        toggleButtons = null;

        backButton = null;
        backgroundImage = null;
        privacyIcon = null;

        backButtonPos = null;
        scroller = null;

        TargetManager.clearTargets();
    }

    /**
     * Request to close this
     */
    @Override
    public void onLeave() {
        // Only raises the flag; update performs the view change on its next call.
        exiting = true;
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onShow() {

    }

    /**
     * touch events
     */
    @Override
    public void onScroll(int pointer, int x, int y) {
        Log.log("credit view");
        // Starts a drag. The pointer is recorded so that moves from other fingers are ignored, and
        // any stale delta is cleared.
        touchPointer = pointer;
        lastTouchY = y;

        dragDelta = 0;
    }

    @Override
    public void onPointerMove(int pointer, int x, int y) {
        // The pointer is -99 after onResize, so moves are ignored until onScroll starts a new
        // drag.
        if (touchPointer != pointer) {
            return;
        }
        // With lastTouchY at 200 and y at 210, dragDelta becomes 10 and update adds 10 to scrollY
        // each frame.
        dragDelta = y - (lastTouchY);
        lastTouchY = y;
        // A move within 5% of any edge is treated as a release. On a 1000-pixel-high screen that
        // means y below 50 or above 950, and it ends the drag through onResize.
        if (isNearEdge(x, y)) {
            onResize(pointer, x, y);
        }
    }

    public final boolean isNearEdge(int x, int y) {
        if (y < GameManager.screenHeight * 0.05f
                || y > GameManager.screenHeight * 0.95f
                || x < GameManager.screenWidth * 0.05f
                || x > GameManager.screenWidth * 0.95f) {
            return true;
        }

        return false;
    }

    @Override
    public void onResize(int pointer, int x, int y) {
        Log.log("credit view2");
        // The hit area is 150% of the back button's size, measured from the bottom-left corner.
        // For an 80 by 60 button it covers x from 0 to 120 and the bottom 90 pixels.
        if (x > 0 && x < (backButton.getWidth() + ((backButton.getWidth() * 50) / 100))
                && y > GameManager.screenHeight - (backButton.getHeight() + ((backButton.getHeight() * 50) / 100))
                && y < GameManager.screenHeight) {
            GameMain.playClickSound();
            goBack();
            return;
        } else if (consentGiven && !linkOpening) {

            // The toggle is tested only when the back button was not hit, consent is set and no
            // link is being opened.
            if (consentToggle.contains(x, y)) {
                /**
                 * try to not open multiple link
                 */
                if (!scroller.isRunning()) {
                    // Restarting the timer blocks a second open for the next two seconds.
                    scroller.start();
                    linkOpening = true;
                    GameMain.playClickSound();
                    BrowserLauncher.instance.openUrl("https://studio.example/PrivacyPolicyGDPR/permission.php", true);
                    linkOpening = false;
                }
            }
        }
        // Reached unless the back button was hit. It ends the current drag so the list goes back
        // to scrolling at scrollSpeed alone.
        dragDelta = 0;
        touchPointer = -99;
    }

    /**
     * Custom functionality
     */
    public final void goBack() {

        // Shared exit path for the exit key, the back button and the exiting flag checked in
        // update.
        GameMain.changeView(601);

    }

    public final void loadImages() {

        // privacyIcon must be loaded before consentToggle is created from it, and backButton
        // before its height sets backButtonPos at the bottom-left corner.
        backButton = new Sprite("images/back.png");
        privacyIcon = new Sprite("images/privacySetting_.png");
        backgroundImage = new Sprite("/images/gameworld/backgrounds/jungle2.png");
        backButtonPos = new Point2D(0, GameManager.screenHeight - backButton.getHeight());

        consentToggle = app.nativead.Sprite.createAt(12, (int) (GameManager.screenWidth * 0.1f), (int) (GameManager.screenHeight * 0.1f), privacyIcon, 100, 100);

    }

    /**
     * build the scrolling text list
     *
     */
    public final void buildAboutList() {
        // The root list holds the sections in display order, with empty MenuList entries between
        // them as spacers.
        MenuList appName = new MenuList("Jungle Adventures");

        appName.addChild(new TextLabel(""));

        // Catching Throwable means a failed version lookup still adds a version line instead of
        // aborting the build.
        try {
            appName.addChild(new TextLabel("Version " + PreferenceStore.getAppVersion()));
        } catch (Throwable t) {
            appName.addChild(new TextLabel("Version " + null));
        }

        MenuElement legal = buildLegalPage();

        MenuElement credit = buildCreditsPage();

        MenuList like_us = new MenuList("LIKE US ON FACEBOOK");

        like_us.addChild(new TextLabel("facebook.com/ExampleStudio"));

        textList = new MenuList("");
        textList.addChild(appName);
        textList.addChild(new MenuList(""));
        textList.addChild(legal);
        textList.addChild(buildDisclaimerPage());
        textList.addChild(new MenuList(""));
        textList.addChild(credit);
        textList.addChild(new MenuList(""));
        textList.addChild(like_us);
        textList.addChild(new MenuList(""));
        textList.addChild(new MenuList("THANKS FOR PLAYING!!"));

        // The first layout uses the start position so that startPos and endPos are valid before
        // the first update.
        textList.layout((int) scrollY);
    }

    public final MenuElement buildLegalPage() {
        MenuList copyright = new MenuList("\u00a9Example Studio Ltd.");
        TextLabel line1 = new TextLabel("Jungle adventures, Game Characters,");
        TextLabel line2 = new TextLabel("Example Studio and logo are trademarks ");
        TextLabel line3 = new TextLabel("of Example Studio Ltd. and are");
        TextLabel line4 = new TextLabel("  protected by copyright.");
        MenuList rights = new MenuList("All rights reserved.");

        MenuList support = new MenuList("Info and Support");
        support.addChild(new TextLabel("www.studio.example"));
        support.addChild(new TextLabel("support@studio.example"));

        MenuElement privacy = buildPrivacyPage();

        // Building the legal page also sets toggleButtons as a side effect: one sprite with two
        // frames.
        toggleButtons = new app.nativead.Sprite[]{app.nativead.Sprite.createFromFrameArray(0, 400, 0,
                new Sprite[]{new Sprite("images/opt_out.png"), new Sprite("images/opt_in.png")})};

        MenuList legal = new MenuList("");
        legal.addChild(copyright);
        legal.addChild(new MenuList(""));
        legal.addChild(line1);
        legal.addChild(line2);
        legal.addChild(line3);
        legal.addChild(line4);
        legal.addChild(new MenuList(""));
        legal.addChild(rights);
        legal.addChild(new MenuList(""));
        legal.addChild(new MenuList(""));
        legal.addChild(support);
        legal.addChild(new MenuList(""));
        legal.addChild(privacy);
        legal.addChild(new MenuList(""));

        return legal;
    }

    public final MenuElement buildCreditsPage() {
        // Each credits section ends with an empty label that acts as a spacer before the next
        // heading.
        MenuList CreditsList = new MenuList("Project Lead");
        CreditsList.addChild(new TextLabel("Alex Carter"));
        CreditsList.addChild(new TextLabel("Blake Turner"));
        CreditsList.addChild(new TextLabel(""));

        MenuList programmers = new MenuList("Programmers");
        programmers.addChild(new TextLabel("Casey Morgan"));
        programmers.addChild(new TextLabel("Drew Ellis"));
        programmers.addChild(new TextLabel("Evan Brooks"));
        programmers.addChild(new TextLabel("Fiona Hayes"));
        programmers.addChild(new TextLabel(""));

        MenuList port = new MenuList("Ported on iOS");
        port.addChild(new TextLabel("Gabe Foster"));
        port.addChild(new TextLabel(""));

        MenuList Artists = new MenuList("Artists");
        Artists.addChild(new TextLabel(" Harper Quinn"));
        Artists.addChild(new TextLabel("Iris Lane"));
        Artists.addChild(new TextLabel("Jordan Reed"));
        Artists.addChild(new TextLabel("Kai Sutton"));
        Artists.addChild(new TextLabel("Blake Turner"));
        Artists.addChild(new TextLabel("Logan Price"));
        Artists.addChild(new TextLabel(""));

        MenuList storyForGame = new MenuList("Story");
        storyForGame.addChild(new TextLabel("Blake Turner"));
        storyForGame.addChild(new TextLabel("Jordan Reed"));
        storyForGame.addChild(new TextLabel(""));

        MenuList Animation = new MenuList("Animation");
        Animation.addChild(new TextLabel(" Harper Quinn"));
        Animation.addChild(new TextLabel("Blake Turner"));
        Animation.addChild(new TextLabel(""));

        MenuList levelDesign = new MenuList("Level Design");
        levelDesign.addChild(new TextLabel("Nico Grant"));
        levelDesign.addChild(new TextLabel(""));

        MenuList storeProgram = new MenuList("Store Programming");
        storeProgram.addChild(new TextLabel("Casey Morgan"));
        storeProgram.addChild(new TextLabel(""));

        MenuList QA = new MenuList("Quality Assurance");
        QA.addChild(new TextLabel("Alex Carter"));
        QA.addChild(new TextLabel("Blake Turner"));
        QA.addChild(new TextLabel(""));

        // The sections are added under one heading, in this order, after a leading spacer.
        MenuList Credits = new MenuList("CREDITS");

        Credits.addChild(new MenuList(""));
        Credits.addChild(CreditsList);
        Credits.addChild(programmers);
        Credits.addChild(Artists);
        Credits.addChild(storyForGame);
        Credits.addChild(Animation);
        Credits.addChild(levelDesign);
        Credits.addChild(storeProgram);
        Credits.addChild(QA);

        return Credits;
    }

    public final MenuElement buildDisclaimerPage() {

        MenuList disclaimer = new MenuList("Disclaimer");
        disclaimer.addChild(new TextLabel("This software is provided without"));
        disclaimer.addChild(new TextLabel("warranty of any kind. Developer"));
        disclaimer.addChild(new TextLabel("will not be liable to any damages"));
        disclaimer.addChild(new TextLabel("or loss relating to your use"));
        disclaimer.addChild(new TextLabel("of this software"));
        disclaimer.addChild(new TextLabel("Visit www.studio.example"));
        disclaimer.addChild(new TextLabel("for more details"));

        return disclaimer;
    }

    public final MenuElement buildPrivacyPage() {
        // Holds a single text line below its heading.
        MenuList privacy = new MenuList("Privacy Policy");

        privacy.addChild(new TextLabel("www.studio.example/privacy"));

        return privacy;
    }

    /**
     * load and configure fonts
     */
    public final void loadFonts() {

        // Both font calls share this try, so if the font file fails to load, neither MenuList nor
        // TextLabel is configured and only a stack trace is printed.
        try {
            SpriteFont textFont = new SpriteFont("fonts/about/fonts");

            MenuList.configure(textFont, 10);
            TextLabel.setFont(GameMain.gameFont, 5);

        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Pointer-up, screen render, pointer-down, message and command callbacks do nothing in this
     * view.
     */
    @Override
    public void onPointerUp(int width, int height) {
    }

    @Override
    public void renderScreen(PolygonSpriteBatch g) {
    }

    @Override
    public void onPointerDown(int x, int y) {
    }

    @Override
    public void onMessage(String text) {
    }

    @Override
    public void onCommand(String command) {
    }
}
