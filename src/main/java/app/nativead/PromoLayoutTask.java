package app.nativead;

import app.consent.ads.AdLayout;
import app.consent.ads.spots.PromoSpot;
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
        	 AdLayout l = owner.adClasses.get(0);
        	 PromoSpot p = WebBridge.current;

             // Horizontal margin uses the vertical scale and vertical margin the horizontal one,
             // while sizes use their own axis.
             l.apply(p.marginX * NativeAdController.getScaleY(owner),
            		 p.marginY * NativeAdController.getScaleX(owner), 
            		 (NativeAdController.getRootBone(owner).getWidth() + p.insetX) * NativeAdController.getScaleX(owner), 
            		 (NativeAdController.getRootBone(owner).getHeight() + p.insetY) * NativeAdController.getScaleY(owner),
            		 p.spacing, NativeAdController.getButtonBone(owner) != null);
		}
    }
}
