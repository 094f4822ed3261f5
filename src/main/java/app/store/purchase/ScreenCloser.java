package app.store.purchase;

import app.screens.ShopScreen;

// Opens the fruit packs panel when the player agrees to buy fruits
public final class ScreenCloser implements Runnable {

   @Override
   public void run() {
      // Runs as callbacks[0], the "Yes" action of the low-funds dialog.
      ShopScreen.setPanel(ShopScreen.fruitPacksPanel);
   }
}
