/*
 * Data holder for a live income record that extends BaseData with string target_num, diamond_num
 * and title fields and its own created_at.
 */
package com.renretec.yeswant.models.wallet;

import com.renretec.yeswant.models.BaseData;

public class LiveIncomeInfo extends BaseData {

    /**
     * The overridden getCreated_at and setCreated_at below read and write this field, so calls
     * through a BaseData reference use it rather than any state BaseData keeps.
     */
    private long created_at;
    private String target_num;
    private String diamond_num;
    private String title;

    @Override
    public long getCreated_at() {
        return created_at;
    }

    @Override
    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }

    public String getTarget_num() {
        return target_num;
    }

    public void setTarget_num(String target_num) {
        this.target_num = target_num;
    }

    public String getDiamond_num() {
        return diamond_num;
    }

    public void setDiamond_num(String diamond_num) {
        this.diamond_num = diamond_num;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
