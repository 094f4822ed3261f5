package app.nativead;

public class ViewportManager {
   public c.c.a.e.j_2 worldCamera;
   public c.c.a.i.c.b_2 worldViewport;
   public c.c.a.e.j_2 uiCamera;
   public c.c.a.i.c.b_2 uiViewport;
   public float zoom;
   public Bounds bounds;
   public boolean dirty = false;
   public CameraShakeEffect cameraShake;
   public c.c.a.f.f_2 clearColor;

   public ViewportManager(c.c.a.e.a.a_2 context) {
      this.clearColor = c.c.a.f.f_2.c_4;
      // Both cameras use a fixed 800 by 480 virtual size and are centered on the screen.
      this.worldCamera = new c.c.a.e.j_2(800.0F, 480.0F);
      this.worldCamera.a(true);
      this.uiCamera = new c.c.a.e.j_2(800.0F, 480.0F);
      this.uiCamera.a(true);
      this.worldViewport = new c.c.a.i.c.b_2(800.0F, 480.0F, this.worldCamera);
      this.uiViewport = new c.c.a.i.c.b_2(800.0F, 480.0F, this.uiCamera);
      this.worldCamera.a.d(GameManager.screenWidth / 2, GameManager.screenHeight / 2, 0.0F);
      this.uiCamera.a.d(GameManager.screenWidth / 2, GameManager.screenHeight / 2, 0.0F);
      this.bounds = new Bounds();
      this.cameraShake = new CameraShakeEffect();
      // zoom starts at 0, so applyZoom(1) always takes effect here.
      this.applyZoom(1.0F);
      this.applyCameras();
   }

   /**
    * Starts a camera shake despite its name, using the current zoom as the shake strength.
    */
   public void drawText(int shakeId, int ticks, String source) {
      this.cameraShake.start(shakeId, ticks, this.worldCamera, this.getZoom(), source);
   }

   public float getZoom() {
      return this.zoom;
   }

   public void applyCameras() {
      this.worldCamera.a(this.clearColor);
      this.worldCamera.b(false);
      this.cameraShake.update(this.worldCamera);
   }

   public void updateZoom(float zoom) {
      this.applyZoom(zoom);
   }

   public void showMessage(int shakeId, String source) {
      this.drawText(shakeId, 1, source);
   }

   public final void setZoom(float zoom) {
      this.zoom = zoom;
   }

   public void applyZoom(float zoom) {
      // Setting the same zoom again does nothing, so bounds are not recomputed.
      if (this.getZoom() != zoom) {
         this.setZoom(zoom);
         // While shaking, the shake effect applies the zoom itself.
         if (CameraShakeEffect.shaking) {
            this.cameraShake.setStrength(zoom);
         } else {
            // The camera zoom value is the inverse of the zoom. Example: zoom 2 gives 0.5.
            this.worldCamera.o = 1.0F / zoom;
            this.worldCamera.b(false);
            this.updateBounds();
         }
      }
   }

   public void setCameraZoom(float zoom) {
      this.worldCamera.o = 1.0F / zoom;
      this.worldCamera.b(false);
   }

   public final void updateBounds() {
      // Visible world rectangle around the screen center. Example: width 800, camera zoom 0.5
      // gives x 200 and width 400.
      this.bounds.x = -(GameManager.screenWidth * this.worldCamera.o - GameManager.screenWidth) / 2.0F;
      this.bounds.y = -(GameManager.screenHeight * this.worldCamera.o - GameManager.screenHeight) / 2.0F;
      this.bounds.width = GameManager.screenWidth * this.worldCamera.o;
      this.bounds.height = GameManager.screenHeight * this.worldCamera.o;
   }
}
