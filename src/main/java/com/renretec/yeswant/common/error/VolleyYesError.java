/*
 * Wraps a category and message in Volley's error type so network failures can travel as YesError.
 * The description adds a fixed label and, when present, the category, and a static check picks out
 * errors tagged as served from cache.
 */
package com.renretec.yeswant.common.error;

import com.android.volley.VolleyError;

public class VolleyYesError extends VolleyError implements YesError {

    private String category;

    private String message;

    /**
     * Stays 0 unless setErrorCode is called.
     */
    private int errorCode;

    public VolleyYesError(String category, String message) {
        this.category = category;
        this.message = message;
    }

    @Override public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    @Override public String getCategory() {
        return category;
    }

    @Override public String getDescription() {
        return buildDescription();
    }

    @Override public String getErrorText() {
        return message;
    }

    private String buildDescription() {
        StringBuilder sb = new StringBuilder();
        sb.append("VolleyYesError: ");

        // An empty category still adds ": ", giving "VolleyYesError: : text".
        if (category != null) {
            sb.append(category).append(": ");
        }

        sb.append(message);
        return sb.toString();
    }
    
	/**
	 * A null error also returns false, so true means a real error outside the cache category.
	 */
	public static boolean isNotFromCache(YesError error) {
		if (error == null
				|| "error_network_from_cache".equals(error.getCategory())) {
			return false;
		}
		return true;
	}
}
