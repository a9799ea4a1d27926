package com.renretec.yeswant;

public final class Manifest {
  public static final class permission {
    /**
     * Permission string for push messages; the value is scoped under the application id, so it
     * must change along with it.
     */
    public static final String JPUSH_MESSAGE="com.renretec.yeswant.permission.JPUSH_MESSAGE";
    /** Held only by apps signed like this one; the app's own receivers require it of senders. */
    public static final String BROADCAST="com.renretec.yeswant.permission.BROADCAST";
  }
}
