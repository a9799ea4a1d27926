// Stand-in for Tencent IM's TIMMessageListener: told of each message sent in this process.
package com.tencent;

import java.util.List;

public interface TIMMessageListener {
    boolean onNewMessages(List<TIMMessage> msgs);
}
