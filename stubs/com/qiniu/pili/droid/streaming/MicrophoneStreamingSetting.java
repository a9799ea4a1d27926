// Stand-in for Qiniu streaming's MicrophoneStreamingSetting.
package com.qiniu.pili.droid.streaming;

/**
 * Stores the SCO flag.
 */
public class MicrophoneStreamingSetting {
    boolean bluetoothSCO;

    public MicrophoneStreamingSetting setBluetoothSCOEnabled(boolean enabled) {
        bluetoothSCO = enabled;
        return this;
    }
}
