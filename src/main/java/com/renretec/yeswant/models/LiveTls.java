/*
 * ORMLite table "livetls" with a single string column, group_number; Live also stores LiveTls
 * objects serialized inside its own rows.
 */
package com.renretec.yeswant.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "livetls")
public class LiveTls extends BaseData {

    @DatabaseField
    private String group_number;


    public String getGroup_number() {
        return group_number;
    }

    public void setGroup_number(String group_number) {
        this.group_number = group_number;
    }
}
