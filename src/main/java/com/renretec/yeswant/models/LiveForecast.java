/*
 * Plain, non-persisted holder pairing a list of Trailer items with one int date_timestamp.
 */
package com.renretec.yeswant.models;

import java.util.List;

public class LiveForecast extends BaseData {
    List<Trailer> list;
    /**
     * An int reaches at most 2147483647, which is enough for epoch seconds but not for epoch
     * milliseconds.
     */
    int date_timestamp;
    public List<Trailer> getList() {
        return list;
    }

    public void setList(List<Trailer> list) {
        this.list = list;
    }

    public int getDate_timestamp() {
        return date_timestamp;
    }

    public void setDate_timestamp(int date_timestamp) {
        this.date_timestamp = date_timestamp;
    }

}
