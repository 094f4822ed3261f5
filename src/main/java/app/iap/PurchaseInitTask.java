/*
 * Runs on the render thread: it loads the scene and updates it once before setting SHOWING, so
 * paint never meets an unloaded scene.
 */
package app.iap;

import app.dynamicconfig.iapsync.Product;
import app.dynamicconfig.iapsync.Product.ProductState;

public class PurchaseInitTask implements Runnable {

    public final IapPack owner;
    public final Product pack;

    public PurchaseInitTask(IapPack owner, Product pack) {
        this.owner = owner;
        this.pack = pack;
    }

    @Override
    public void run() {
        // On failure the state is left unchanged, so the pack is never shown.
        try {
            IapPack.initialize( owner );
            IapPack.getScene( owner ).update();
            pack.state = ProductState.SHOWING;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
