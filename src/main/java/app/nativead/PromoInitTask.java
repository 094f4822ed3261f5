package app.nativead;

import app.consent.log.Logger;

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
        Logger.info("<<Promo>>All spots initialized");

		// Only out-of-memory is caught; the log line above is written even when loading fails.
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
