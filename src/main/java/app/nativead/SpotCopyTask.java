/*
 * Runnable that loads a TextureAtlas from the source of each named ad that is not a transparent
 * web view into spots at that ad's index, then sets loadFinished.
 */
package app.nativead;

import app.consent.ads.promo.AdInfo;
import app.consent.ads.spots.WebBridge;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class SpotCopyTask implements Runnable
{
    public final NativeAdController owner;
    public final TextureAtlas[] spots;

    public SpotCopyTask(NativeAdController owner, TextureAtlas[] spots)
    {
        this.owner = owner;
        this.spots = spots;
    }

    @Override
    public void run()
    {
        // spots must be at least as long as WebBridge.ads; skipped indexes keep their old entries.
        for (int i = 0; i < WebBridge.ads.length; i++) 
        {
            AdInfo p = WebBridge.ads[i];

            if(p.name != null)
            {
            	if(p.type != AdInfo.SpotType.TRANSPARENT_WEB_VIEW)
            	{
            		spots[i] = new TextureAtlas(new FileHandle(p.source));
            	}
            }
        }
        
        // Reached only if no atlas load threw.
        NativeAdController.loadFinished = true;
    }
}
