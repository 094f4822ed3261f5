package app.nativead;

import app.consent.ads.AdClass;
import app.consent.ads.promo.AdInfo;
import app.consent.ads.spots.WebBridge;

public class PromoLayoutTask implements Runnable
{
    public final NativeAdController owner;

    public PromoLayoutTask(NativeAdController owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        // A non-null root bone is the only guard; the layout list and the current spot are assumed
        // present.
        if (NativeAdController.getRootBone(owner) != null)
		{
        	 AdClass l = owner.adClasses.get(0);
        	 AdInfo p = WebBridge.currentAd;

             // Horizontal margin uses the vertical scale and vertical margin the horizontal one,
             // while the root bone's place uses its own axis.
             l.layoutAd(p.marginX * NativeAdController.getScaleY(owner),
            		 p.marginY * NativeAdController.getScaleX(owner), 
            		 (NativeAdController.getRootBone(owner).getWorldX() + p.insetX) * NativeAdController.getScaleX(owner), 
            		 (NativeAdController.getRootBone(owner).getWorldY() + p.insetY) * NativeAdController.getScaleY(owner),
            		 p.sizeOverrides, NativeAdController.getButtonBone(owner) != null);
		}
    }
}
