/*
 * Wraps an IM message for a chat row and decides two things shared by every subclass: whether a
 * time row shows above it, and which side of the row holds the bubble. setHasTime must run before
 * getBubbleView, because hasTime otherwise stays false and no time shows.
 */
package com.renretec.yeswant.models;

import android.content.Context;
import android.view.View;

import com.renretec.yeswant.utils.DateUtil;
import com.renretec.yeswant.views.adapters.C2CMsgAdapter;
import com.tencent.TIMMessage;
import com.tencent.TIMUserProfile;

/**
 * A chat message wrapping an IM message; subclasses fill in a row of C2CMsgAdapter.
 */
public abstract class Message {
    /** Messages more than this many seconds apart get a time row between them. */
    private static final long TIME_GAP = 300;

    /**
     * Subclasses set this field, and it must be non-null before isSelf, setHasTime or
     * getBubbleView run.
     */
    protected TIMMessage message;
    protected boolean hasTime;

    public TIMMessage getMessage() { return message; }

    public boolean isSelf() { return message.isSelf(); }

    /**
     * The time row shows for the first message (previous null) and after a gap of TIME_GAP seconds.
     */
    public void setHasTime(TIMMessage previous) {
        // Math.abs makes the order of the two messages irrelevant. Timestamps 1000 and 1250 differ
        // by 250, so no time row shows; 1000 and 1301 differ by 301 and get one; a gap of exactly
        // 300 does not.
        hasTime = previous == null || Math.abs(message.timestamp() - previous.timestamp()) > TIME_GAP;
    }

    /**
     * Shows the time row when due and the sender's side of the row, hiding the other side; returns
     * the shown side's panel.
     */
    public View getBubbleView(C2CMsgAdapter.ViewHolder holder, int position) {
        holder.timeView.setVisibility(hasTime ? View.VISIBLE : View.GONE);
        if (hasTime) {
            holder.timeView.setText(DateUtil.formatChatTime(message.timestamp()));
        }
        boolean self = isSelf();
        holder.leftPanel.setVisibility(self ? View.GONE : View.VISIBLE);
        holder.rightPanel.setVisibility(self ? View.VISIBLE : View.GONE);
        return self ? holder.rightPanel : holder.leftPanel;
    }

    public abstract void showMessage(C2CMsgAdapter.ViewHolder holder, Context context, int position, TIMUserProfile profile);

    public abstract String getSummary();

    public abstract void save();
}
