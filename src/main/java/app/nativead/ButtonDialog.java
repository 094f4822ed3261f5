/*
 * Shows a modal dialog screen with a title, a message, a centered row of buttons and a close icon.
 * Both constructors size the box from the measured message, bound the width to 500–700, and sum
 * the text heights and margins into the height. They then build the buttons and call show, which
 * switches to the main thread if needed. showQueued stores the TargetManager's current targets in
 * pendingActions and makes the buttons the only targets; flushQueue puts the stored targets back.
 * update runs the slide and fade-in, and touch handlers ignore input until the fade reaches 255.
 */
package app.nativead;

import app.core.CursorIterator;
import app.core.GameApp;
import app.core.ItemList;
import app.core.Log;
import app.game.Gauge;
import app.game.GameScreen;
import app.game.TargetManager;
import app.game.Timer;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;

import org.json.JSONArray;

public class ButtonDialog extends Screen {
    
    /**
     * Layout sizes in pixels. The inset and spacing values feed both the height sum and the button
     * and text positions.
     */
    public final int buttonWidth = 250;
    public final int buttonHeight = 80;
    public final int buttonGap = 50;
    public final int inset = 40;
    public final int  spacing = 40;
    public final int padding =40;
    public final int margin = 40;

    
    /**
     * Both are 80% of the screen width, for example 1024 on a 1280 screen.
     */
    public final int maxWidth, contentWidth;

    // Animation state
    public float slideProgress = 0;
    /**
     * Rises by 15 per update, so it reaches 255 after 17 frames. It is also the alpha for the
     * message text, and touches are ignored until it is full.
     */
    public float fadeAlpha = 0;
    /**
     * Stays null unless set elsewhere. When set, update dismisses the dialog once it ticks.
     */
    public Timer countdown;

    // UI assets
    public NinePatchDrawable background;
    public NinePatchDrawable normalButtonStyle;
    public NinePatchDrawable selectedButtonStyle;

    public int dialogWidth, dialogHeight;
    public TextBlock titleText;
    public TextBlock messageText;

    public Enemy[] buttons;
    public Sprite closeButton;

    //Scale
    public final float bodyScale = 0.85f;
    public final int maxLines = 8;
    public final float titleScale = 0.7f,  messageScale = 0.55f;

    // Button Actions and Labels
    public String [] buttonLabels;
    public Runnable [] buttonActions;

    /**
     * Holds the targets saved by showQueued until flushQueue restores them.
     */
    public ItemList<Gauge> pendingActions = new ItemList<>();
    public ButtonDialog(int frameCount, String title, String message, String[] buttons, Runnable[] actions, boolean[] highlights){
        super("");
        this.frameCount = frameCount;
        this.buttonLabels = buttons;
        buttonActions = actions;
        background = DialogAssets.boxPatchDrawable;
        normalButtonStyle = DialogAssets.buttonDrawable ;
        selectedButtonStyle = DialogAssets.buttonGreenDrawable;


        maxWidth = (int) (GameManager.screenWidth * 0.8f);
        contentWidth = (int)(GameManager.screenWidth * 0.8f);
        // Whatever clamp returns, the checks below force the width into 500..700; a measured 900
        // becomes 700.
        dialogWidth= (int) MathUtil.clamp(contentWidth, maxWidth, DialogAssets.dialogFont.measure(message));

        if (dialogWidth < 500) {
            dialogWidth = 500;
        } else if (dialogWidth > 700) {
            dialogWidth = 700;
        }

        titleText = new TextBlock(DialogAssets.dialogFont,  dialogWidth,
                title, 2, 1, titleScale, 5, null, null);

        // Create message text with scale
        messageText = new TextBlock(DialogAssets.dialogFont, (int) (dialogWidth * bodyScale), message, 1, 1, messageScale,
                maxLines, null, null);

        // Calculate height based on content
        dialogHeight = inset + titleText.height + spacing + messageText.height + spacing + buttonHeight + inset;

        // This must come after the text blocks and dialogHeight are set, because the button y
        // position is computed from them.
        createButtons(buttons, highlights);

        // The close icon sits inside the right edge. Its y is taken from the top edge,
        // screenHeight/2 - dialogHeight/2, plus part of the icon height.
        float iconCenterX = GameManager.screenWidth / 2 + (dialogWidth / 2) - (DialogAssets.closeIcon.getWidth()) * 0.65f;
        float iconCenterY = GameManager.screenHeight / 2 - (dialogHeight / 2) + (DialogAssets.closeIcon.getHeight() * 0.6f);

        closeButton = Sprite.createFromFloats(444,
                iconCenterX,
                iconCenterY,
                DialogAssets.closeIcon);
        // While visible is false, Sprite.draw skips it. contains does not check visible, so
        // onScroll still hit-tests it.
        closeButton.visible = false;

        // This is called last so that every button exists before showQueued turns the buttons into
        // targets.
        show();
    }

    public void enqueue() {
        // Adds the dialog to the current screen only when isQueued is false. With no current
        // screen, isQueued is true, so nothing happens.
        if (!isQueued())
            GameManager.currentScreen.addChild(this);

    }
    //return true if screen is already added to be displayed
    public boolean isQueued() {
        Screen screen = GameManager.currentScreen;
        if (screen == null)
            return true;
        ItemList<Screen> children = screen.getChildren();

        // A match is any child with the same frameCount, not necessarily this same object.
        for (int i = 0; i < children.size(); i++)
            if (children.get(i).frameCount == this.frameCount)
                return true;

        return false;
    }

    /**
     * Each array element must be an object with a "text" string and an "actions" array. Any
     * exception during the loop replaces every button with a single "Ok" button that has no
     * actions.
     */
    public ButtonDialog(int frameCount, String title, String message, JSONArray buttonsArray, String[] highlights){
        super("");
        this.frameCount = frameCount;
        background = DialogAssets.boxPatchDrawable;
        normalButtonStyle = DialogAssets.buttonDrawable ;
        selectedButtonStyle = DialogAssets.buttonGreenDrawable;


        maxWidth = (int) (GameManager.screenWidth * 0.8f);
        contentWidth = (int)(GameManager.screenWidth * 0.8f);
        dialogWidth= (int) MathUtil.clamp(contentWidth, maxWidth, DialogAssets.dialogFont.measure(message));

        if (dialogWidth < 500) {
            dialogWidth = 500;
        } else if (dialogWidth > 700) {
            dialogWidth = 700;
        }

        titleText = new TextBlock(DialogAssets.dialogFont,  dialogWidth,
                title, 2, 1, titleScale, 5, null, null);

        // Create message text with scale
        messageText = new TextBlock(DialogAssets.dialogFont, (int) (dialogWidth * bodyScale), message, 1, 1, messageScale,
                maxLines, null, null);

        // Calculate height based on content
        dialogHeight = inset + titleText.height + spacing + messageText.height + spacing + buttonHeight + inset;


        try {
            buttons = new Enemy[buttonsArray.length()];

            for (int i = 0; i < buttons.length; ++i)
            {
                String text = buttonsArray.getJSONObject(i).getString("text");
                JSONArray action = buttonsArray.getJSONObject(i).getJSONArray("actions");

                // Buttons are centered as a row. With 3 buttons on a 1280 screen, the row is 3*250
                // + 2*50 = 850 wide and starts at 640 - 425 = 215, so the centers are 340, 640 and
                // 940. All of this is integer arithmetic.
                Sprite button = Sprite.createLabeled(i, text,
                        GameManager.screenWidth / 2 - (buttons.length * buttonWidth +
                                (buttons.length - 1) * buttonGap) / 2 + i * (buttonWidth + buttonGap) + buttonWidth / 2,
                        GameManager.screenHeight / 2 - dialogHeight / 2 + inset + titleText.height + spacing + messageText.height + spacing + buttonHeight / 2,
                        buttonWidth, buttonHeight);

                buttons[i] = new Enemy(i, text, button, normalButtonStyle, this, action);
            }

        }
        catch (Exception e){
            // Any buttons built before the failure are discarded along with the old array.
            buttons = new Enemy[1];
            String text = "Ok";

            Sprite button = Sprite.createLabeled(0, text,
                    GameManager.screenWidth / 2 - (buttons.length * buttonWidth +
                            (buttons.length - 1) * buttonGap) / 2 + buttonWidth / 2,
                    GameManager.screenHeight / 2 - dialogHeight / 2 + inset + titleText.height + spacing + messageText.height + spacing + buttonHeight / 2,
                    buttonWidth, buttonHeight);

            buttons[0] = new Enemy(0, text, button, normalButtonStyle, this, null);
            Log.log("Button with action creation failed..");
            e.printStackTrace();
        }

        show();
    }

    public static void showOnUiThread(ButtonDialog dialog){
        // The entry point used by ShowDialogTask once it runs on the main thread.
        dialog.showQueued();
    }
    // Runs showQueued on the main thread
    public void show(){
        // If the caller is not the main thread, the work is posted through Gdx.app.postRunnable
        // and runs later on the render thread. Otherwise it runs at once.
        if(Thread.currentThread().getId() != GameApp.mainThreadId) {
            Gdx.app.postRunnable(new ShowDialogTask(this));
        }
        else{
            showQueued();
        }
    }

    public final void flushQueue() {
        //special case for screen 602
        Screen screen = GameManager.currentScreen;
        // On screen 602 in debug mode, the controller is told that the dialog closed and the
        // stored targets are not restored.
        if (screen != null && screen.frameCount == 602 && GameScreen.debugMode) {
            GameScreen.controller.onDialogClosed();
            return;
        }

        //reset instead when the target manager is flagged
        if (TargetManager.queued) {
            // When TargetManager.queued is set, the manager is reset and pendingActions is left
            // untouched.
            TargetManager.reset();
            return;
        }

        Log.log(pendingActions.size() + "\t" + TargetManager.targets.size());
        //restore the saved targets
        TargetManager.clearTargets();

        // Only the first restored target is selected and centered. pendingActions is not emptied
        // here.
        boolean first = true;
        for (CursorIterator<Gauge> i = pendingActions.iterator(); i.advance();) {
            TargetManager.targets.add(i.current());

            if (first) {
                first = false;
                TargetManager.selectAndCenter(i.current());
            }
        }
    }

    public final void showQueued() {
        Log.log(pendingActions.size() + "\t" + TargetManager.targets.size());
        //add targets to pending queue
        for (CursorIterator<Gauge> i = TargetManager.targets.iterator(); i.advance();)
            pendingActions.add(i.current());

        Log.log(pendingActions.size() + "\t" + TargetManager.targets.size());
        //swap in dialog's targets
        TargetManager.clearTargets();
        TargetManager.refresh();
        //add buttons as targets
        for (int i = 0; i < buttons.length; ++i) {
            Enemy b = buttons[i];
            // Only the first button is added with the select flag set to true.
            if (i == 0) {
                TargetManager.addTargetAndSelect(b, true);
            } else
                TargetManager.addTargetAndSelect(b, false);

        }
    }



    public final void createButtons(String[] buttons, boolean[] highlights){
        // Create buttons with styles and positions
        this.buttons = new Enemy[buttons.length];
        for (int i = 0; i < buttons.length; ++i) {

            // Apply appropriate style
            NinePatchDrawable style = normalButtonStyle;
            if (highlights != null && highlights[i]) {
                style = selectedButtonStyle;
            }

            Sprite button = Sprite.createLabeled(i, buttons[i],
                    GameManager.screenWidth / 2 - (buttons.length * buttonWidth +
                    (buttons.length - 1) * buttonGap) / 2 + i * (buttonWidth + buttonGap) + buttonWidth / 2,
                    GameManager.screenHeight / 2 - dialogHeight / 2 + inset + titleText.height + spacing + messageText.height + spacing + buttonHeight / 2,
                    buttonWidth, buttonHeight);

            this.buttons[i] = new Enemy(i, buttons[i], button, style, this, null);
        }

    }

    @Override
    public void onPointerDown(int id, int touchX) {

    }

    @Override
    public void renderFrame(PolygonSpriteBatch c, float deltaTime) {

    }

    @Override
    public void renderScreen(PolygonSpriteBatch c) {
        // Draw background
        background.draw(c, GameManager.screenWidth / 2 - (dialogWidth / 2),
                GameManager.screenHeight / 2 - dialogHeight / 2,
                dialogWidth, dialogHeight);
        // Draws the info icon at a tenth of the screen width, level with the dialog's top edge, at
        // 0.3 scale.
        app.core.Sprite.drawSpriteRotated(c, DialogAssets.infoIcon, GameManager.screenWidth / 10, GameManager.screenHeight / 2 - (dialogHeight / 2), DialogAssets.infoIcon.getWidth() / 2, DialogAssets.infoIcon.getHeight() / 4, 0, 0.3f, 0.3f);

        // Draw message text
         messageText.drawTinted(c,
                GameManager.screenWidth / 2,
                 GameManager.screenHeight / 2 - dialogHeight / 2 + inset + titleText.height + spacing + messageText.height / 2,
                1,
                255, 255, 255,
                (int)fadeAlpha);

        // Draw title

        titleText.drawTinted(c,
                GameManager.screenWidth / 1.4f ,
                GameManager.screenHeight / 2 - dialogHeight / 2 + inset + titleText.height / 2 +20,
                1,
                255, 255, 255, 255);

        // Draw action buttons
        for (Enemy button : buttons)
            button.render(c);

        // Draw close icon
        if (closeButton != null)
            closeButton.draw(c);



        // Drawing close cue
        if (countdown != null) {
            // The cast cuts off the fraction: 10 s total minus 3.7 s elapsed shows "6".
            String closeText = "Close in: " + (int)(countdown.getDurationSeconds () - countdown.getElapsedSeconds())+ " seconds";
            DialogAssets.dialogFont.drawText(closeText, c,
                    GameManager.screenWidth * 0.5f - DialogAssets.dialogFont.measure(closeText)/2,
                    GameManager.screenHeight * 0.5f + dialogHeight * 0.38f);
        }
    }



    @Override
    public void onScroll(int id, int touchX, int touchY) {
        // Touches are ignored until the fade-in completes.
        if (fadeAlpha < 255) {
            return;
        }

        for (Enemy button : buttons) {
            if (button.hitbox.contains(touchX, touchY)) {
                // Each button hit starts dying and triggers a restore of the stored targets. The
                // dialog itself is only removed through dismiss.
                button.startDying();
                flushQueue();
            }
        }
        if (closeButton != null && closeButton.contains(touchX, touchY))
            dismiss();
    }

    @Override
    public void onResize(int id, int touchX, int touchY) {
        // Ignore touches if still animating
        if (fadeAlpha < 255) {
            return;
        }

        // Check applicable buttons
        for (Enemy button : buttons) {
            if (button.hitbox.contains(touchX, touchY)) {
            }
        }
    }

    @Override
    public void onPointerMove(int id, int touchX, int touchY) {
        if (fadeAlpha < 255) {
        }
    }

    @Override
    public void onEnter() {
    }

    @Override
    public void onLeave() {
        dismiss();
    }

    @Override
    public void update() {
        // Update dialog animation
        if (slideProgress < 1.0f) {
            // The arguments never change, so slideProgress grows by the same amount each frame and
            // can go past 1.0 on its last step. The close icon's zoom follows it.
            slideProgress += MathUtil.lerp(0, 0.95f, 0.09f);
        }
        // Update close button zoom
        if (closeButton != null)
            closeButton.zoom = slideProgress;

        // Update fade-in
        if (fadeAlpha < 255)
            fadeAlpha += 15;

        if (countdown != null && countdown.tick()) {
            // The countdown is stopped before onTimeout, so the timeout fires only once.
            countdown.stop();
            onTimeout();
        }
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide(){
    }

    public void onTimeout() {
        dismiss();
    }

    @Override
    public void onKeyDown(int keyCode) {
    }

    @Override
    public void onKeyUp(int keyCode) {
    }

    @Override
    public void onPointerUp(int width, int height) {
    }

    @Override
    public void onCommand(String command){
    }

    @Override
    public void onMessage(String message){}

    // Restores the saved targets and removes the dialog
    public void dismiss() {
        // Order matters: the targets are restored, the game gets -111 with this frameCount, and
        // then the dialog is removed. GameManager.currentScreen must be non-null.
        flushQueue();
        GameApp.instance.game.onUserSelection(-111, frameCount);
        GameManager.currentScreen.removeChild(this);
    }

}
