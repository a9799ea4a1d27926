/*
 * Wraps a TIMMessage according to the type of its first element: Text and Face give a TextMessage,
 * Custom gives a CustomMessage, and any other type returns null.
 */
package com.renretec.yeswant.models;

import com.tencent.TIMMessage;

public class MessageFactory {
    private MessageFactory(){}

    public static Message getMessage(TIMMessage message){
        Message mmsg = null;
        // Only element 0 is inspected; later elements do not affect the choice.
        switch (message.getElement(0).getType()){
            case Text:
            case Face:
                mmsg = new TextMessage(message);
                break;
            case Custom:
                mmsg = new CustomMessage(message);
                break;
        }
        return mmsg;
    }
}
