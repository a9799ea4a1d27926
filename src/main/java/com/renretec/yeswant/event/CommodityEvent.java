/*
 * Holds an Action fixed at construction plus numeric fields and a path string, each with a getter
 * and setter.
 */
package com.renretec.yeswant.event;

public class CommodityEvent {
    public enum Action{FINISHCOMMODITYUPLOAD, SELECTED, REFRESH, DELETE}
    /**
     * These fields are package-private, so classes in this package can also read and write them
     * without the setters.
     */
    int count;
    int index;
    int total;
    int progress;
    int offset;

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    int size;
    String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

     /**
      * Sets only the action; count, index, total, progress, offset and size stay 0 and path stays
      * null until a setter assigns them.
      */
     public CommodityEvent(Action a){
        action=a;
    }

    private Action action;

    public Action getAction() {
        return action;
    }
}
