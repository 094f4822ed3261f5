/*
 * Runnable that flags the owner's impression as sent, then reports the payload to PromoTracker
 * tagged with the current ad's name, label and kind.
 */
package app.nativead;

import app.consent.ads.promo.AdInfo;
import app.consent.ads.spots.WebBridge;
import app.consent.tracking.PromoTracker;
import org.json.JSONObject;

public class PromoEventTask implements Runnable
{
    public final NativeAdController owner;
    public final JSONObject payload;

    public PromoEventTask(NativeAdController owner, JSONObject d)
    {
        this.owner = owner;
        this.payload = d;
    }

    @Override
    public void run()
    {
    	NativeAdController.setImpressionSent(owner, true);
    	
        String topic, logicalTopic, platform;
 		
        // Read once, so all three tags come from the same ad; null yields unknown for each.
        AdInfo p = WebBridge.currentAd;

        topic = (p != null ? p.label : "unknown");
        logicalTopic = (p != null ? p.name : "unknown");
        platform = (p != null ? p.kind : "unknown");

        PromoTracker.track(payload, logicalTopic, topic, platform);
    }
}
