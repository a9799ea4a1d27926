/*
 * Tasks order by priority: 1 when this priority is greater or equal, else -1, so lower values
 * leave a priority queue first.
 */
package com.renretec.yeswant.common.queue;

public abstract class YesTask implements Comparable {
                                           
	public int priority = 1;
	@Override
	public int compareTo(Object another) {
		return comparePriority((YesTask)another);
	}
	
	public int comparePriority(YesTask task) {
		return this.priority >= task.priority ? 1 : -1;
	}
	
	public abstract void execute();

}
