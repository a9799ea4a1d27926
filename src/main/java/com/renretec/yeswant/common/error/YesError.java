/*
 * Common accessors for an error's code, category, description and display text.
 */
package com.renretec.yeswant.common.error;

public interface YesError {
    int getErrorCode();

    String getCategory();

    String getDescription();

    String getErrorText();
}
