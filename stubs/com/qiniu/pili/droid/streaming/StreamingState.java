// Stand-in for Qiniu streaming's StreamingState.
package com.qiniu.pili.droid.streaming;

/**
 * Only part of the library's states; CONNECTING and IOERROR, for example, are absent.
 */
public enum StreamingState { READY, STREAMING, SHUTDOWN, OPEN_CAMERA_FAIL, INVALID_STREAMING_URL, UNAUTHORIZED_STREAMING_URL }
