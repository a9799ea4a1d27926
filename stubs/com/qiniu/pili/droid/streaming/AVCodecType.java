// Stand-in for Qiniu streaming's AVCodecType.
package com.qiniu.pili.droid.streaming;

/**
 * Only two of the library's codec types; its hardware ones are absent.
 */
public enum AVCodecType { SW_VIDEO_CODEC, SW_VIDEO_WITH_SW_AUDIO_CODEC }
