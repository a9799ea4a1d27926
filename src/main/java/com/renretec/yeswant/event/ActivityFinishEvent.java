/*
 * Read-only holder of an Action set in the constructor; FINISH is the only value.
 */
package com.renretec.yeswant.event;

public class ActivityFinishEvent {
	public enum Action {
		FINISH
	}

	private Action action;

	public ActivityFinishEvent(Action action) {
		this.action = action;
	}

	public Action getAction() {
		return action;
	}

}
