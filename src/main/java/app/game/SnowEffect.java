/*
 * Draws a fixed set of snowflakes in screen space. Each flake has a random position and a random
 * value used both as draw scale and fall speed, so larger flakes fall faster. Light snow is
 * shifted each update by the map scroll, the player's vertical velocity and a static wind, while
 * heavy snow has no net sideways drift. Flakes leaving the bottom or top respawn at the opposite
 * edge with a new x and value, and flakes leaving a side wrap around to the other side.
 */
package app.game;

import app.core.PlatformService;
import app.core.Sprite;
import app.nativead.GameManager;
import app.nativead.Point2D;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

public class SnowEffect {
    /**
     * Static, so a heavy instance's 80 and wind 0 carry over to every later instance.
     */
    public static int flakeCount = 50;
    public static float windSpeed = -1;
    public Point2D[] flakes;
    public float[] flakeSpeeds;
    public boolean heavySnow;
    public Sprite image;

    public SnowEffect(boolean isHeavy) {
        // Runs before heavySnow and flakeCount are set, so the array size is the flakeCount from
        // before this constructor ran.
        initFlakes();
        this.heavySnow = isHeavy;
        image = new Sprite("/images/gameworld/snowflake.png");
        if (heavySnow) {
            windSpeed = 0;
            flakeCount = 80;
        }
    }

    public void draw(PolygonSpriteBatch g) {
        for (int i = 0; i < flakes.length; i++) {
            if (!isOffscreen(i)) {
                Sprite.drawSpriteRotated(
                        g,
                        image,
                        (int) flakes[i].x,
                        (int) flakes[i].y,
                        0,
                        0,
                        0,
                        flakeSpeeds[i],
                        flakeSpeeds[i]);
            }
        }
    }

    public final float randomDrift() {
        // An integer from randomIntRange(1, 10) divided by ten; for example, 7 gives scale 0.7 and
        // a fall of 2.1 per update.
        return PlatformService.randomIntRange(1, 10) / 10.0f;
    }

    public final float randomX() {
        return PlatformService.randomIntRange(0, GameManager.screenWidth);
    }

    public final float randomY() {
        return -PlatformService.randomIntRange(0, GameManager.screenHeight);
    }

    public final void initFlakes() {
        flakes = new Point2D[flakeCount];
        flakeSpeeds = new float[flakeCount];
        for (int i = 0; i < flakes.length; i++) {
            flakes[i] = new Point2D();
            flakes[i].x = randomX();
            flakes[i].y = randomY();
            flakeSpeeds[i] = randomDrift();
        }
    }

    public void update() {
        for (int i = 0; i < flakes.length; i++) {
            // Light snow follows the camera; heavy snow falls at a fixed rate.
            if (!heavySnow) {
                flakes[i].x -= TileMap.lastScroll;
                flakes[i].y -= GameScreen.player.velocityY;
            } else {
                flakes[i].x -= windSpeed;
                // Heavy example: a value of 0.5 falls 0.6 + 1.5 = 2.1 per update.
                flakes[i].y += 0.6f;
            }
            flakes[i].x += windSpeed;
            flakes[i].y += flakeSpeeds[i] * 3;
            // A flake falling past 1.5 screen heights respawns just above the top. One pushed
            // above the top by the player's velocity respawns at the bottom edge.
            if (flakes[i].y > GameManager.screenHeight * 1.5f) {
                flakes[i].x = randomX();
                flakes[i].y = -image.getHeight();
                flakeSpeeds[i] = randomDrift();
            } else if (flakes[i].y < -image.getHeight()) {
                flakes[i].x = randomX();
                flakeSpeeds[i] = randomDrift();
                flakes[i].y = GameManager.screenHeight;
            }

            if (flakes[i].x + image.getWidth() < 0) {
                flakes[i].x = GameManager.screenWidth;
            } else if (flakes[i].x > GameManager.screenWidth) {
                flakes[i].x = -image.getWidth();
            }
        }
    }

    /**
     * Leaves the arrays and image null, so draw and update must not be called afterwards.
     */
    public void dispose() {
        flakes = null;
        flakeSpeeds = null;
        if (image != null) {
            image.dispose();
        }
        image = null;
    }

    public final boolean isOffscreen(int i) {

        // Flakes below the bottom edge pass this test and are still drawn.
        return flakes[i].y + image.getHeight() < 0
                || flakes[i].x + image.getWidth() < 0
                || flakes[i].x > GameManager.screenWidth;
    }
}
