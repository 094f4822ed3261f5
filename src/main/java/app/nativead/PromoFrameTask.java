/*
 * Runnable that moves the owner's first ad class to the owner's image and bone coordinates, doing
 * nothing if the list is empty or its first entry is null.
 */
package app.nativead;

import app.consent.ads.AdClass;

public class PromoFrameTask implements Runnable
{
    public final NativeAdController owner;

    public PromoFrameTask(NativeAdController owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        if (owner.adClasses.size() > 0 && owner.adClasses.get(0) != null)
		{
        	 AdClass l = owner.adClasses.get(0);
        	 
             l.setPosition(NativeAdController.getImageX(owner), NativeAdController.getImageY(owner),
            		                       NativeAdController.getBoneX(owner), NativeAdController.getBoneY(owner));
		}
    }
}
