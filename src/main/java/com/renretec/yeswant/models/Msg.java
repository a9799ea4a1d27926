package com.renretec.yeswant.models;

import com.j256.ormlite.table.DatabaseTable;

/**
 * A pushed message in the message list; it has the columns of MsgComment in a table of its own.
 */
@DatabaseTable(tableName = "push_msg")
public class Msg extends MsgComment {
}
