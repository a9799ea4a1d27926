/*
 * Reads and writes MsgComment rows through ORMLite. Each read opens a fresh V2_SQLiteHelperOrm,
 * builds a query filtered by aid and the isRead flag, and closes the helper in finally, even when
 * the try block returns. Failures are logged and turned into 0 or an empty list, so callers cannot
 * tell an error from having no data.
 */
package com.renretec.yeswant.models.dao;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.renretec.yeswant.db.DbHelper;
import com.renretec.yeswant.db.V2_SQLiteHelperOrm;
import com.renretec.yeswant.models.MsgComment;
import com.renretec.yeswant.utils.Logger;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The stored comment messages of an account.
 */
public class MsgCommentDao {
    private static final String TAG = "MsgCommentDao";

    public long unreadCommentCount(String aid) {
        V2_SQLiteHelperOrm helper = new V2_SQLiteHelperOrm();
        try {
            Dao<MsgComment, String> dao = helper.getDao(MsgComment.class);
            QueryBuilder<MsgComment, String> qb = dao.queryBuilder();
            // SelectArg binds aid as a parameter instead of splicing it into SQL, and setCountOf
            // makes this a COUNT over the unread rows of that account.
            qb.setCountOf(true).where().eq("aid", new SelectArg(aid)).and().eq("isRead", false);
            return dao.countOf(qb.prepare());
        } catch (SQLException e) {
            Logger.errorWithThrowable(TAG, "unreadCommentCount", e);
        } finally {
            helper.close();
        }
        return 0;
    }

    public List<MsgComment> queryUnreadComments(String aid, boolean ascending) {
        V2_SQLiteHelperOrm helper = new V2_SQLiteHelperOrm();
        try {
            Dao<MsgComment, String> dao = helper.getDao(MsgComment.class);
            QueryBuilder<MsgComment, String> qb = dao.queryBuilder();
            qb.orderBy("created_at", ascending).where().eq("aid", new SelectArg(aid)).and().eq("isRead", false);
            return dao.query(qb.prepare());
        } catch (SQLException e) {
            Logger.errorWithThrowable(TAG, "queryUnreadComments", e);
        } finally {
            helper.close();
        }
        return new ArrayList<MsgComment>();
    }

    public int createOrUpdate(List<MsgComment> list) {
        // A null or empty list returns 0 without touching the database; otherwise the result is
        // whatever DbHelper.createOrUpdateAll reports.
        return list == null || list.isEmpty() ? 0 : new DbHelper<MsgComment, String>().createOrUpdateAll(list);
    }
}
