/*
 * Concurrent FIFO of Account objects that the message handler fills while the robot worker drains
 * it.
 */
package com.renretec.yeswant.presenters;

import com.renretec.yeswant.models.Account;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Queue operations
 */
public class RobotQueueManager {

    private ConcurrentLinkedQueue<Account> queue = new ConcurrentLinkedQueue<>();

    public void enqueue(Account account) {
        if (account != null) {
            queue.add(account);
        }
    }

    public Account poll() {
        // Returns null when empty, which makes the LiveHelper worker exit.
        return queue.poll();
    }
}
