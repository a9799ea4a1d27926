/*
 * Counts and lists one account's MsgNotification rows through ORMLite, split into official
 * notifications and all the others. The public methods only choose flags for count and query.
 * Those open a fresh V2_SQLiteHelperOrm, apply the shared where filter and close the helper in
 * finally. Errors are logged and reported as 0 or an empty list.
 */
package com.renretec.yeswant.models.dao;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.Where;
import com.renretec.yeswant.db.DbHelper;
import com.renretec.yeswant.db.V2_SQLiteHelperOrm;
import com.renretec.yeswant.models.MsgNotification;
import com.renretec.yeswant.utils.Logger;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The stored notifications of an account. Official ones are those whose publisher type is "official".
 */
public class MsgNotificationDao {
    private static final String TAG = "MsgNotificationDao";
    private static final String PUBLISHER_TYPE = "msg_publisher_type";
    private static final String OFFICIAL = "official";

    public long unreadNotificationCount(String aid) {
        return count(aid, false);
    }

    public long unreadOfficialNotificationCount(String aid) {
        return count(aid, true);
    }

    public List<MsgNotification> queryUnreadNotifications(String aid, boolean ascending) {
        // Non-official notifications only; official ones are reached through the official variants
        // instead.
        return query(aid, false, true, ascending);
    }

    public List<MsgNotification> queryUnreadOfficialNotifications(String aid, boolean ascending) {
        return query(aid, true, true, ascending);
    }

    /**
     * Returns read and unread official notifications alike, because unreadOnly is false here.
     */
    public List<MsgNotification> queryOfficialNotifications(String aid, boolean ascending) {
        return query(aid, true, false, ascending);
    }

    public int createOrUpdate(List<MsgNotification> list) {
        return list == null || list.isEmpty() ? 0 : new DbHelper<MsgNotification, String>().createOrUpdateAll(list);
    }

    /**
     * Unlike createOrUpdate, there is no guard here: a null or empty list goes straight to
     * DbHelper.deleteAll.
     */
    public int remove(List<MsgNotification> list) {
        return new DbHelper<MsgNotification, String>().deleteAll(list);
    }

    private void where(QueryBuilder<MsgNotification, String> qb, String aid, boolean official, boolean unreadOnly) throws SQLException {
        Where<MsgNotification, String> w = qb.where();
        if (official) {
            w.eq(PUBLISHER_TYPE, OFFICIAL);
        } else {
            // In SQL a NULL publisher type fails the ne test, because comparisons with NULL are
            // never true, so isNull is ORed in to keep untyped notifications in the non-official
            // set.
            w.or(w.isNull(PUBLISHER_TYPE), w.ne(PUBLISHER_TYPE, OFFICIAL));
        }
        // Example: with official false and unreadOnly true the filter is (type IS NULL OR type <>
        // 'official') AND aid = ? AND isRead = false.
        w.and().eq("aid", new SelectArg(aid));
        if (unreadOnly) {
            w.and().eq("isRead", false);
        }
    }

    private long count(String aid, boolean official) {
        V2_SQLiteHelperOrm helper = new V2_SQLiteHelperOrm();
        try {
            Dao<MsgNotification, String> dao = helper.getDao(MsgNotification.class);
            // setCountOf(true) turns the select into a COUNT, and count always passes unreadOnly
            // as true, so read rows are never counted.
            QueryBuilder<MsgNotification, String> qb = dao.queryBuilder().setCountOf(true);
            where(qb, aid, official, true);
            return dao.countOf(qb.prepare());
        } catch (SQLException e) {
            Logger.errorWithThrowable(TAG, "count", e);
        } finally {
            helper.close();
        }
        return 0;
    }

    private List<MsgNotification> query(String aid, boolean official, boolean unreadOnly, boolean ascending) {
        V2_SQLiteHelperOrm helper = new V2_SQLiteHelperOrm();
        try {
            Dao<MsgNotification, String> dao = helper.getDao(MsgNotification.class);
            // Sorts by created_at ascending when ascending is true and descending otherwise.
            QueryBuilder<MsgNotification, String> qb = dao.queryBuilder().orderBy("created_at", ascending);
            where(qb, aid, official, unreadOnly);
            return dao.query(qb.prepare());
        } catch (SQLException e) {
            Logger.errorWithThrowable(TAG, "query", e);
        } finally {
            helper.close();
        }
        return new ArrayList<MsgNotification>();
    }
}
