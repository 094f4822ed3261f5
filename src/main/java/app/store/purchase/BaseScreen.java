/*
 * Manages a popup overlay drawn from a Spine skeleton (`stage`), with a hit map (`ui`) built on
 * top of it. `draw` and `act` advance and paint the skeleton first, then call the subclass hooks
 * `render` and `update`. Input calls pass straight to the abstract handlers. Animation steps come
 * back through `onStep`: the entry step runs `enter()`, which stashes the selector's targets and
 * switches it to the popup's own hit boxes. The exit step runs `unload()`, which restores the
 * stashed targets and removes the overlay.
 */
package app.store.purchase;

import app.core.CursorIterator;
import app.core.ItemList;
import app.core.Log;
import app.core.PlatformService;
import app.core.SpineAnimation;
import app.core.ValueListener;
import app.game.Gauge;
import app.game.TargetManager;
import app.nativead.MapView;
import app.screens.ShopScreen;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

public abstract class BaseScreen implements ValueListener {

   /**
    * Static, so every popup instance shares this one slot: `enter()` overwrites it and `unload()`
    * restores whatever the most recent `enter()` stored.
    */
   public static Gauge currentBox;

   public int state;

   public SpineAnimation stage;
   public MapView ui;

   public int[] stateIds;

   {
      // Hashed ids of the entry, idle and exit animations. Their order matches the state values 0,
      // 1 and 2 used by `setState`, and `onStep` compares incoming step ids against these same
      // entries.
      stateIds = new int[] {

            PlatformService.hashAndStore("entry"),
            PlatformService.hashAndStore("idle"),
            PlatformService.hashAndStore("exit")
      };
   }

   /**
    * Holds the selector targets that `enter()` takes away, so that `unload()` can put them back.
    */
   public ItemList<Gauge> boxQueue = new ItemList<>();

   public int screenId;

   // game menu screen
   public app.screens.BaseScreen game ;

   public BaseScreen(int id, app.screens.BaseScreen screen) {

      screenId = id;
      game = screen;
   }

   /**
    * The skeleton is drawn before `render()`, so anything a subclass draws lands on top of it.
    */
   public void draw(PolygonSpriteBatch gfx) {

      // draw the render state
      SpineAnimation.applyAnimation( gfx, stage.skeleton) ;

      render( gfx );
   }

   public void act() {

      // `ui.initMap()` runs after this, so the hit map is built from the skeleton as just updated.
      stage.update();

      // update hit boxes
      ui.initMap();

      // update the internal screen logic
      update();
   }

   public void handleHitBox(int pointer, int x, int y) {

      onHitBox(pointer, x, y);
   }

   public void handlePointerUp(int x, int y, int orientation) {

      onPointerUp(x, y, orientation);
   }

   public void handleRangeEvent(int id, int entryCount, int properties) {

      onRangeEvent(id, entryCount, properties);
   }

   public void setState(int state) {

      // set the state
      this.state = state;

      // Only 0 to 2 touch the animation, which keeps `stateIds[state]` in range; other values are
      // only stored. For example, `setState(1)` calls `stage.setLoop(idleId, true)`, while 0 and 2
      // pass false.
      switch(state) {

         case 0:
         case 1:
            setChildVisible(stateIds[state], state == 0 ? false : true);
            break;

         case 2:
            setChildVisible(stateIds[state], false);
            break;

         default:
            break;
      }
   }

   public final void setChildVisible(int childId, boolean visible) {

      // The flag goes straight to `setLoop` as its second argument.
      stage.setLoop(childId, visible);
   }

   @Override
   public void onStep(int step) {

      // The entry step runs `enter()` and then starts the idle loop. The exit step runs `unload()`
      // and drops the overlay. The idle step is ignored. Any other id, such as a button press
      // animation, goes to `onPress`.
      if(step == stateIds[0]){
         // enter store screen
         enter();

         setChildVisible(stateIds[1], true);
      }

      else if(step == stateIds[2]){

         // free resources
         unload();

         // remove sub-menu
         ShopScreen.setOverlay( (BaseScreen) null );
      }

      else if(step != stateIds[1]){
         // handle hit box event
         onPress(step);
      }
   }

   @Override
   public void onEvent(int id, float x, String y) {

      onValueEvent(id, x, y);
   }

   public abstract void onPress(int animation);

   public abstract void onValueEvent(int id, float x, String text);

   public abstract void onPointerUp(int x, int y, int orientation);

   public abstract void render(PolygonSpriteBatch gfx);

   public abstract void update();

   public abstract void onDismiss(int result);

   public abstract void onRangeEvent(int id, int entryCount, int properties);

   public abstract void onHitBox(int pointer, int x, int y);

   // Stores the boxes and clears the main selector's targets
   public final void enter() {
      // Queue and target sizes are logged before the copy, after it, and after the rebuild.
      Log.log(boxQueue.size() + "\t" + TargetManager.targets.size());
      // pre-fetch the queued boxes
      CursorIterator<Gauge> taps = TargetManager.targets.iterator();
      // The targets must be copied, and the active one saved, before `clearTargets()` below;
      // otherwise nothing would remain to restore.
      while ( taps.advance() ) {
         boxQueue.add(taps.current());
      }

      // select the last active box
      currentBox = TargetManager.getActiveTarget();
      Log.log(boxQueue.size() + "\t" + TargetManager.targets.size());

      // clear the lane
      TargetManager.clearTargets();

      // detect the box input events for the hit boxes
      TargetManager.addStageTargets(ui, false);

      // auto-center the hit boxes
      CursorIterator<Gauge> boxes = TargetManager.targets.iterator();
      // Every target whose `toString()` is `"buybox"` is selected and centered; if several match,
      // the last one visited stays selected.
      while ( boxes.advance() ) {

         Gauge box = boxes.current();

         if(box.toString().equals("buybox")){

            TargetManager.selectAndCenter( box );
         }
      }
      Log.log(boxQueue.size() + "\t" + TargetManager.targets.size());
   }

   // reload origin screen's current focus
   public final void unload() {

      // reset the taps
      TargetManager.clearTargets();

      // load in the queued taps
      CursorIterator<Gauge> queued = boxQueue.iterator();
      // The stashed targets go back in their stashed order, after the clear.
      while ( queued.advance() ) {
         TargetManager.getTargets().add(queued.current());
      }

      // restore the last selected tap
      if(currentBox != null){

         TargetManager.selectAndCenter(currentBox);
      }
   }
}
