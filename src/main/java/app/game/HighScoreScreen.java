package app.game;

import app.core.AppStorage;
import app.core.Log;
import app.core.PlatformService;
import app.core.Sprite;
import app.nativead.GameManager;
import app.nativead.Point2D;
import app.nativead.Screen;
import app.nativead.SpriteFont;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

/**
 * Loading screen for the global score table; the score request runs on a separate thread through
 * run(), while drawing happens in renderFrame.
 */
public class HighScoreScreen extends Screen implements Runnable {
   public String[] names;                    // Player names fetched from the server
   public String[] scores;                   // Scores fetched from the server
   public boolean showScores;                // True once score data has arrived
   public boolean loading;                   // True while the HTTP request builds/waits
   public boolean retryEnabled;              // Shows Retry button instead of Back
   public Sprite backButton;
   public Sprite nextButton;
   public Sprite retryButton;
   public Sprite backgroundImage;
   public final String title;
   public int lineHeight;
   public int lineSpacing;
   public int column_rank_x;
   public int column_name_x;
   public int column_score_x;
   public int list_start_y;
   public int list_end_y;
   public Point2D leftButtonPos;
   public Point2D rightButtonPos;
   public Point2D centerPos;
   public String playerRank;
   public int numberOfRows;
   public SpriteFont font;

   public HighScoreScreen() {
      super("viewScore");
      this.title = "GLOBAL HIGH SCORES";
      this.font = GameMain.gameFont;

      this.lineHeight = this.font.getLineHeight();
      this.initFields();
      this.layoutList();
      this.loadBackground();
      this.loadButtons();
      this.layoutButtons();
      // Blocks the UI thread until GameManager.uuidSaved is true, feeding random screen
      // coordinates to collectUuidSeed on each pass.
      this.waitForReady();
      this.startFetch();

      // Spacing is set after startFetch, so row layout below uses a gap equal to one line height.
      this.lineSpacing = this.lineHeight;

      // Count how many rows fit between list_start_y and list_end_y
      for(int rowY = this.list_start_y; rowY < this.list_end_y; rowY += this.lineHeight + this.lineSpacing) {
         ++this.numberOfRows;
      }

   }

   @Override
   public void renderScreen(PolygonSpriteBatch g) { /* no-op: rendering happens in renderFrame */ }

   @Override
   public void onEnter() {
      // Release all references so the GC can reclaim them
      this.leftButtonPos = null;
      this.rightButtonPos = null;
      this.centerPos = null;
      this.backButton = null;
      this.nextButton = null;
      this.retryButton = null;
      this.backgroundImage = null;
      this.names = null;
      this.scores = null;
      this.playerRank = null;
   }

   @Override
   public void onLeave() {
      this.goBack();
   }

   @Override public void onPointerMove(int pointerId, int pX, int pY) { /* intentionally empty */ }

   @Override
   public void onScroll(int pointerId, int pX, int pY) {
      // Bottom-left region: Back button
      if (pX > 0 && pX < this.backButton.getWidth() && pY > GameManager.screenHeight - this.backButton.getHeight() && pY < GameManager.screenHeight) {
         GameMain.playClickSound();
         this.goBack();
      }
      // Bottom-right region: Retry button (only active when retryEnabled)
      else if (this.retryEnabled && pX > GameManager.screenWidth - this.backButton.getWidth() && pX < GameManager.screenWidth && pY > GameManager.screenHeight - this.backButton.getHeight() && pY < GameManager.screenHeight) {
         GameMain.playClickSound();
         this.retry();
      }

   }

   @Override public void onPointerDown(int pointerId, int pX) { /* intentionally empty */ }
   @Override public void onPointerUp(int pointerId, int pX) { /* intentionally empty */ }
   @Override public void onMessage(String message) { /* intentionally empty */ }
   @Override public void onHide() { /* intentionally empty */ }
   @Override public void onShow() { /* intentionally empty */ }
   @Override public void onKeyDown(int keyCode) { /* intentionally empty */ }
   @Override public void onKeyUp(int keyCode) { /* intentionally empty */ }
   @Override public void onCommand(String command) { /* intentionally empty */ }
   @Override public void onResize(int code, int x, int y) { /* intentionally empty */ }
   @Override public void update() { /* intentionally empty */ }

   public final void waitForReady() {
      // Loops with no sleep or exit other than the flag.
      while(!GameManager.uuidSaved) {
         GameManager.instance.collectUuidSeed(PlatformService.randomInt(GameManager.screenWidth), PlatformService.randomInt(GameManager.screenHeight));
      }

   }

   public final void startFetch() {
      this.retryEnabled = false;
      this.showScores = false;
      this.loading = true;
      // The score request runs on its own thread
      Thread fetchThread = new Thread(this);
      fetchThread.start();
   }

   public final void retry() {
      this.startFetch();
      // startFetch already sets both flags; these repeat the same values.
      this.loading = true;
      this.retryEnabled = false;
   }

   public final void goBack() {
      // 601 is the screen id handed to switchViewWithAd.
      GameMain.switchViewWithAd(601);
   }

   public final void loadBackground() {
      this.backgroundImage = new Sprite("/images/gameworld/backgrounds/jungle.png");
   }

   /**
    * Columns for rank, name and score, and the band the rows fill: from 15% to 80% of the height,
    * which leaves the title above and "Your rank" below.
    */
   public final void layoutList() {
      this.column_rank_x = GameManager.screenWidth * 10 / 100;
      this.column_name_x = GameManager.screenWidth * 20 / 100;
      this.column_score_x = GameManager.screenWidth * 70 / 100;
      this.list_start_y = GameManager.screenHeight * 15 / 100;
      this.list_end_y = GameManager.screenHeight * 80 / 100;
   }

   /**
    * Bottom-left is always Back; bottom-right is Retry once a request failed, drawn with the
    * forward arrow.
    */
   public final void loadButtons() {
      this.backButton = new Sprite("images/back.png");
      this.retryButton = this.backButton;
      this.nextButton = new Sprite("images/levelSelect/forward.png");
   }

   /**
    * Static so LoadCallback can set the flag from the request thread. It returns the value passed
    * in.
    */
   public static boolean setLoading(HighScoreScreen screen, boolean loading) {
      screen.loading = loading;
      return loading;
   }

   public static boolean setRetryEnabled(HighScoreScreen screen, boolean enabled) {
      screen.retryEnabled = enabled;
      return enabled;
   }

   public static boolean setShowScores(HighScoreScreen screen, boolean show) {
      screen.showScores = show;
      return show;
   }

   /**
    * A reply that does not hold 30 "name|score|" pairs and a rank throws here, which LoadCallback
    * turns into the Retry state.
    */
   public static void setScores(HighScoreScreen screen, String response) {
      screen.parseScores(response);
   }

   @Override
   public void renderFrame(PolygonSpriteBatch g, float delta) {
      // Draw background
      Sprite.drawSprite(g, this.backgroundImage, GameManager.screenWidth / 2 - this.backgroundImage.getWidth() / 2, GameManager.screenHeight / 2 - this.backgroundImage.getHeight() / 2);

      // Dark semi-transparent overlay for readability
      Sprite.drawSpriteDefault(g, 0.0F, 0.0F, (float)GameManager.screenWidth, (float)GameManager.screenHeight, 0, 0, 0, 127);

      // Title
      this.font.drawText("GLOBAL HIGH SCORES", g, GameManager.screenWidth / 2 - this.font.measure("GLOBAL HIGH SCORES") / 2, GameManager.screenHeight * 5 / 100);

      // Order matters: loading wins over retryEnabled, which wins over showScores.
      if (this.loading) {
         // Still loading: show "Loading" text and the back button
         this.font.drawText("Loading", g, GameManager.screenWidth / 2 - this.font.measure("Loading") / 2, GameManager.screenHeight / 2 - this.font.getLineHeight() / 2);
         Sprite.drawSprite(g, this.backButton, 0, GameManager.screenHeight - this.backButton.getHeight());
      } else if (this.retryEnabled) {
         // Request failed: show the bottom-left and bottom-right buttons
         Sprite.drawSprite(g, this.retryButton, 0, GameManager.screenHeight - this.retryButton.getHeight());
         Sprite.drawSprite(g, this.nextButton, GameManager.screenWidth - this.nextButton.getWidth(), GameManager.screenHeight - this.nextButton.getHeight());
      } else if (this.showScores) {
         // Draw the score list
         Sprite.drawSprite(g, this.backButton, 0, GameManager.screenHeight - this.backButton.getHeight());

         // Row count comes from the screen size, so more than 50 rows would read past the end of
         // the name and score arrays.
         for(int row = 0; row < this.numberOfRows; ++row) {
            this.font.drawText(row + 1 + ". ", g, this.column_rank_x, this.list_start_y + (this.lineHeight + this.lineSpacing) * row);
            this.font.drawText(this.names[row], g, this.column_name_x, this.list_start_y + (this.lineHeight + this.lineSpacing) * row);
            this.font.drawText(this.scores[row], g, this.column_score_x, this.list_start_y + (this.lineHeight + this.lineSpacing) * row);
         }

         this.font.drawText("Your rank: " + this.playerRank, g, GameManager.screenWidth / 2 - this.font.measure("Your rank: " + this.playerRank) / 2, this.list_end_y + this.lineHeight);
      }

   }

   public final void parseScores(String response) {
      int start = 0;

      // Parse 30 entries in "name|score" blocks separated by pipes
      for(int i = 0; i < 30; ++i) {
         this.names[i] = response.substring(start, response.indexOf("|", start));
         int scoreStart = response.indexOf("|", start) + 1;
         this.scores[i] = response.substring(scoreStart, response.indexOf("|", scoreStart));
         start = response.indexOf("|", scoreStart) + 1;
      }

      // The last token is the player's own rank
      this.playerRank = response.substring(start, response.indexOf("|", start));
   }

   /** Base address of the score server; the tests and the start command point it at the stand-in. */
   public static String serverUrl = "http://scores.example";

   public final void submitScore() {
      Log.log(" ======  Submitting Score: " + AppStorage.getString("topScore") + " with Username: " + GameMain.topName);
      // Values are joined without URL encoding, so an '&' or '=' in a name changes the query.
      String query = "UUID=" + AppStorage.getString("UUID") + "&fname=" + AppStorage.getString("topName") + "&score=" + AppStorage.getString("topScore");
      // The query is appended straight to the path with no '?' separator.
      PlatformService.postString(serverUrl + "/scores/JungleRun.php" + query, null, new LoadCallback(this));
   }

   public final void initFields() {
      this.retryEnabled = false;
      this.loading = true;
      this.showScores = false;
      // Sized 50 while parseScores fills only 30; unfilled slots stay null.
      this.names = new String[50];
      this.scores = new String[50];
      this.playerRank = "NA";
   }

   @Override
   public void run() {
      this.submitScore();
   }

   public final void layoutButtons() {
      // Reads backButton and nextButton, so both must be assigned before this runs.
      this.leftButtonPos = new Point2D(0.0F, (float)(GameManager.screenHeight - this.backButton.getHeight()));
      this.rightButtonPos = new Point2D((float)(GameManager.screenWidth - this.nextButton.getWidth()), (float)(GameManager.screenHeight - this.nextButton.getHeight()));
      this.centerPos = new Point2D((float)(GameManager.screenWidth / 2 - GameManager.screenWidth / 2), (float)(GameManager.screenHeight / 2 - GameManager.screenHeight / 2));
   }
}
