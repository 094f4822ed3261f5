/*
 * libGDX response listener for PlatformService.fetchString. A response or a failure sets the
 * shared responseReady flag through setRequesting(true), which ends the caller's wait loop. The
 * callback then passes PlatformService's current body to the listener if one was given. On status
 * 200 that body is the response text; on any other status, or when handling throws, it is set to
 * null.
 */
package app.core;

import com.badlogic.gdx.Net.HttpResponse;
import com.badlogic.gdx.Net.HttpResponseListener;

/**
 * Callback handler for GET requests.
 *
 */
public final class ServerGetCallback implements HttpResponseListener {

    public final MessageListener listener;

    public ServerGetCallback(MessageListener listener) {
        this.listener = listener;
    }

    @Override
    public void handleHttpResponse(HttpResponse response) {
        // Stays -1 in the log tag if reading the status itself throws.
        int statusCode = -1;
        try {
            statusCode = response.getStatus().getStatusCode();

            if (statusCode == 200) {
                String result = response.getResultAsString();
                // The body is stored before the flag is set, so the woken caller reads the new
                // text and not the cleared null.
                PlatformService.setResponseBody(result);
                PlatformService.setRequesting(true);
                if (listener != null) {
                    listener.onMessage(PlatformService.getResponseBody());
                }
            } else {
                // release the waiting caller
                PlatformService.setResponseBody(null);
                // The listener is called here too, so a listener-based caller gets a callback on a
                // non-200 status.
                PlatformService.setRequesting(true);
                if (listener != null) {
                    listener.onMessage(PlatformService.getResponseBody());
                }
            }
        } catch (Exception e) {
            Log.logException("PlatformService->GetStringFromServerIN:" + statusCode, e);
            PlatformService.logErrorAsync("PlatformService->GetStringFromServerIN:" + statusCode, e);
            PlatformService.setResponseBody(null);
            PlatformService.setRequesting(true);
            if (listener != null) {
                listener.onMessage(PlatformService.getResponseBody());
            }
        }
    }

    /**
     * Leaves responseBody as fetchString cleared it before sending, so the listener and the caller
     * normally see null.
     */
    @Override
    public void failed(Throwable t) {
        PlatformService.setRequesting(true);
        if (listener != null) {
            listener.onMessage(PlatformService.getResponseBody());
        }
    }

    @Override
    public void cancelled() {
    }
}
