/*
 * Wraps a YesError's category, text and code in a VolleyYesError subtype; the constructor sets the
 * code after super, and from copies all three fields across.
 */
package com.renretec.yeswant.network;

import com.renretec.yeswant.common.error.VolleyYesError;
import com.renretec.yeswant.common.error.YesError;

/**
 * The failure handed to ServerApiRequest.ApiCallbacks: the YesError of the request as a value.
 */
public class ApiError extends VolleyYesError {

    public ApiError(String category, String message, int errorCode) {
        super(category, message);
        setErrorCode(errorCode);
    }

    public static ApiError from(YesError error) {
        return new ApiError(error.getCategory(), error.getErrorText(), error.getErrorCode());
    }
}
