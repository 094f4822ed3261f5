/*
 * Runnable that logs spot setup, then loads the owner's assets, catching only OutOfMemoryError so
 * that failure is printed rather than thrown.
 */
package app.nativead;

import app.core.Log;

public class PromoInitTask implements Runnable
{
    public final NativeAdController owner;

    public PromoInitTask(NativeAdController owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        Log.log("<<Promo>>All spots initialized");

		try 
        {
			NativeAdController.loadAssetsFor(owner);
		} 
        catch (OutOfMemoryError e) 
        {
			e.printStackTrace();
		}
    }
}
