/*
 * Sets up the world and UI cameras, each 800 by 480, y-down, with a StretchViewport, and both
 * centered on the screen's middle; the world camera also carries the camera shake. The zoom field
 * is a magnification factor, and the world camera's zoom is its reciprocal, so zoom 2 shows half
 * the area. bounds tracks the visible world rectangle for the current zoom. Each applyCameras call
 * translates and updates the world camera, then lets the shake move it.
 */
package app.nativead;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.viewport.StretchViewport;

public class ViewportManager {
   public OrthographicCamera worldCamera;
   public StretchViewport worldViewport;
   public OrthographicCamera uiCamera;
   public StretchViewport uiViewport;
   public float zoom;
   public Bounds bounds;
   public boolean dirty = false;
   public CameraShakeEffect cameraShake;
   public Vector2 clearColor;

   public ViewportManager(Batch context) {
      // libGDX's shared zero vector, so the translate in applyCameras moves nothing while it stays
      // zero.
      this.clearColor = Vector2.Zero;
      this.worldCamera = new OrthographicCamera(800.0F, 480.0F);
      this.worldCamera.setToOrtho(true);
      this.uiCamera = new OrthographicCamera(800.0F, 480.0F);
      this.uiCamera.setToOrtho(true);
      this.worldViewport = new StretchViewport(800.0F, 480.0F, this.worldCamera);
      this.uiViewport = new StretchViewport(800.0F, 480.0F, this.uiCamera);
      this.worldCamera.position.set(GameManager.screenWidth / 2, GameManager.screenHeight / 2, 0.0F);
      this.uiCamera.position.set(GameManager.screenWidth / 2, GameManager.screenHeight / 2, 0.0F);
      this.bounds = new Bounds();
      this.cameraShake = new CameraShakeEffect();
      // zoom starts at 0, so this call always passes the equality check; the CameraShakeEffect
      // constructor has just cleared shaking, so the direct camera path runs.
      this.applyZoom(1.0F);
      this.applyCameras();
   }

   public void drawText(int shakeId, int ticks, String source) {
      // The current zoom becomes the shake's base strength.
      this.cameraShake.start(shakeId, ticks, this.worldCamera, this.getZoom(), source);
   }

   public float getZoom() {
      return this.zoom;
   }

   public void applyCameras() {
      this.worldCamera.translate(this.clearColor);
      this.worldCamera.update(false);
      this.cameraShake.update(this.worldCamera);
   }

   public void updateZoom(float zoom) {
      this.applyZoom(zoom);
   }

   public void showMessage(int shakeId, String source) {
      // One tick means the shake animation plays once.
      this.drawText(shakeId, 1, source);
   }

   public final void setZoom(float zoom) {
      this.zoom = zoom;
   }

   public void applyZoom(float zoom) {
      // A value equal to the current zoom is a no-op.
      if (this.getZoom() != zoom) {
         this.setZoom(zoom);
         // While shaking, the shake effect applies the zoom itself.
         if (CameraShakeEffect.shaking) {
            this.cameraShake.setStrength(zoom);
         } else {
            this.worldCamera.zoom = 1.0F / zoom;
            this.worldCamera.update(false);
            // Bounds are only recomputed on this path, not when zoom changes during a shake.
            this.updateBounds();
         }
      }
   }

   /**
    * Sets the camera directly, leaving the zoom field and bounds unchanged.
    */
   public void setCameraZoom(float zoom) {
      this.worldCamera.zoom = 1.0F / zoom;
      this.worldCamera.update(false);
   }

   public final void updateBounds() {
      // With screen width 800 and camera zoom 0.5 (zoom 2), width is 400 and x is -(400 - 800) / 2
      // = 200, so the visible span is 200 to 600.
      this.bounds.x = -(GameManager.screenWidth * this.worldCamera.zoom - GameManager.screenWidth) / 2.0F;
      this.bounds.y = -(GameManager.screenHeight * this.worldCamera.zoom - GameManager.screenHeight) / 2.0F;
      this.bounds.width = GameManager.screenWidth * this.worldCamera.zoom;
      this.bounds.height = GameManager.screenHeight * this.worldCamera.zoom;
   }
}
