/*
 * libGDX response listener for postString's POST requests. On status 200 it stores the response
 * text. On another status, or when handling throws, it logs and stores null. On a transport
 * failure it keeps the current body. Each of these paths then sets responseReady through
 * setRequesting(true), which releases a postString caller waiting without a listener. It also
 * hands the stored body to the listener when there is one.
 */
package app.core;

import com.badlogic.gdx.Net.HttpResponse;
import com.badlogic.gdx.Net.HttpResponseListener;

/**
 * Callback handler for POST request responses.
 *
 */
public final class ServerPostCallback implements HttpResponseListener {

    public final MessageListener listener;

    public ServerPostCallback(MessageListener listener) {
        this.listener = listener;
    }

    @Override
    public void handleHttpResponse(HttpResponse response) {
        // Stays -1 in the log tag if getStatus() throws.
        int statusCode = -1;
        try {
            statusCode = response.getStatus().getStatusCode();

            if (statusCode == 200) {
                String result = response.getResultAsString();
                // Stored before the flag is set, so a caller released by setRequesting reads this
                // text.
                PlatformService.setResponseBody(result);
                PlatformService.setRequesting(true);

                if (listener != null) {
                    listener.onMessage(PlatformService.getResponseBody());
                }
            } else {
                // A new Exception supplies a stack trace for the log, since a bad status throws
                // nothing by itself.
                Log.logException("PlatformService->Invalid Status code:" + statusCode, new Exception());
                PlatformService.logErrorAsync("PlatformService->Invalid Status code:" + statusCode, new Exception());
                PlatformService.setResponseBody(null);
                // Releases a blocked postString and passes the null body to the listener.
                PlatformService.setRequesting(true);
                if (listener != null) {
                    listener.onMessage(PlatformService.getResponseBody());
                }
            }
        } catch (Exception e) {
            Log.logException("PlatformService->GetStringFromServerPostIN:" + statusCode, e);
            PlatformService.logErrorAsync("PlatformService->GetStringFromServerPostIN:" + statusCode, e);
            PlatformService.setResponseBody(null);
            PlatformService.setRequesting(true);
            if (listener != null) {
                listener.onMessage(PlatformService.getResponseBody());
            }
        }
    }

    /**
     * Logs only the word "failed" and not the throwable; the body stays as postString cleared it.
     */
    @Override
    public void failed(Throwable t) {
        PlatformService.setRequesting(true);
        Log.log("failed");
        PlatformService.setRequesting(true);
        if (listener != null) {
            listener.onMessage(PlatformService.getResponseBody());
        }
    }

    @Override
    public void cancelled() {
    }
}
