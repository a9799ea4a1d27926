/*
 * Posts parameters to a URL and delivers the string reply to ApiCallbacks as a typed result. Relay
 * is the listener given to the superclass: it parses the reply into type and reports success or an
 * ApiError, always with the request that carried it. send builds, fills and enqueues an uncached
 * request.
 */
package com.renretec.yeswant.network;

import com.renretec.yeswant.common.error.VolleyYesError;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.network.request.YesHttpPostRequest;

import java.util.Map;

/**
 * A signed API post whose envelope data reaches ApiCallbacks as the typed result.
 */
public class ServerApiRequest extends YesHttpPostRequest {

    public interface ApiCallbacks<T> {
        void onApiSuccess(ServerApiRequest request, T result);

        void onApiFailure(ServerApiRequest request, ApiError error);
    }

    private static class Relay implements HttpManager.IResponseListener<String> {
        final Class<?> type;
        final ApiCallbacks callbacks;
        ServerApiRequest request;

        Relay(Class<?> type, ApiCallbacks<?> callbacks) {
            this.type = type;
            this.callbacks = callbacks;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onResult(String data, YesError error) {
            if (callbacks == null) return;
            // A reply is parsed when there is no error or when isNotFromCache is false for it; any
            // other error goes straight to onApiFailure.
            if (error == null || !VolleyYesError.isNotFromCache(error)) {
                try {
                    callbacks.onApiSuccess(request, ServerApiManager.parse(data, type, false));
                    return;
                } catch (RuntimeException e) {
                    // A reply that parse rejects becomes an error_response_format failure;
                    // String.valueOf turns a null message into the text "null".
                    error = new VolleyYesError("error_response_format", String.valueOf(e.getMessage()));
                }
            }
            callbacks.onApiFailure(request, ApiError.from(error));
        }
    }

    private ServerApiRequest(String url, Relay relay) {
        super(HttpManager.getContext(), url, relay);
        // The relay has to exist before the superclass constructor runs, so it can only be linked
        // to its request here.
        relay.request = this;
    }

    public ServerApiRequest(String url, Class<?> type, ApiCallbacks<?> callbacks) {
        this(url, new Relay(type, callbacks));
    }

    static ServerApiRequest send(String url, Map<String, String> params, Class<?> type, ApiCallbacks<?> callbacks) {
        ServerApiRequest request = new ServerApiRequest(url, type, callbacks);
        request.setParams(params);
        request.setShouldCache(false);
        request.enqueue(HttpManager.getRequestQueue());
        return request;
    }
}
