/*
 * Builds and sends app broadcasts and reads them back. sendBroadCast sets the action from a
 * ReceiverAction, stores a ReceiverOperation under one fixed extra key and copies the params into
 * extras as key/value pairs. parseOperation pulls that operation back out of a received Intent.
 * Both methods are static synchronized, so they lock on the class and never run at the same time.
 */
package com.renretec.yeswant.receiver;

import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

public class ReceiverCenter {

    private static final String KEY_RECEIVER_OPERATION = "KEY_RECEIVER_OPERATION";

    public static synchronized <T extends Serializable> void sendBroadCast(Context context, ReceiverAction aciton,
            ReceiverOperation operation, T... params) {

        if (context == null) {
            return;
        }

        Intent intent = new Intent();
        intent.setAction(aciton.getValue());
        intent.putExtra(KEY_RECEIVER_OPERATION, operation);

        if (params != null) {
            // A single param cannot form a pair and is dropped; for params a, 1, b the intent gets
            // only the extra a=1.
            if (params.length >= 2) {
                // params are key/value pairs; a trailing unpaired key is ignored
                for (int i = 0; i < params.length && i + 1 < params.length; ) {
                    // Keys go through String.valueOf, so any Serializable can serve as a key,
                    // while values are stored as Serializable extras.
                    String key = String.valueOf(params[i]);
                    Serializable value = params[i + 1];
                    intent.putExtra(key, value);
                    i += 2;
                }
            }
        }

        context.sendBroadcast(intent);

    }

    public static synchronized ReceiverOperation parseOperation(Intent intent) {

        if (intent == null) {
            return ReceiverOperation.UNKNOWN;
        }

        Serializable extra = intent.getSerializableExtra(KEY_RECEIVER_OPERATION);

        // A missing extra or one of another type maps to UNKNOWN, so this method never returns
        // null.
        if (extra != null && extra instanceof ReceiverOperation) {
            return (ReceiverOperation) extra;
        }
        return ReceiverOperation.UNKNOWN;
    }

}
