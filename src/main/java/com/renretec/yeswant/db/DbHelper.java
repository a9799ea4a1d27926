/*
 * Wraps ORMLite DAO calls for entity type T with key type ID so that no SQLException reaches the
 * caller. Each method opens its own V2_SQLiteHelperOrm, gets the DAO for the entity class, runs
 * one operation and closes the helper in a finally block, so calls share no connection state.
 * Failures are logged and turned into a sentinel: -1 for counts, an empty list for list queries,
 * null for single lookups.
 */
package com.renretec.yeswant.db;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.Dao.CreateOrUpdateStatus;
import com.j256.ormlite.stmt.QueryBuilder;
import com.renretec.yeswant.utils.Logger;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DbHelper<T, ID> {
	private final static String TAG = "DbHelper";

	
	/**
	 * Inserts or updates by id and returns the rows changed that ORMLite reports, or -1 if the
	 * lookup or write fails.
	 */
	public int createOrUpdate2(T t) {
		V2_SQLiteHelperOrm helper = new V2_SQLiteHelperOrm();
		int rows = -1;
		try {
			Dao dao = helper.getDao(t.getClass());
			CreateOrUpdateStatus status = dao.createOrUpdate(t);
			rows = status.getNumLinesChanged();
		} catch (SQLException e) {
			Logger.errorWithThrowable(TAG, "createOrUpdate", e);
		}finally{
			helper.close();
		}
		return rows;
	}
	
	/**
	 * The DAO comes from the first element's class, so the list must be non-empty. Line counts are
	 * summed, e.g. one new row plus one updated row gives 2.
	 */
	public int createOrUpdateAll(List<T> list) {
		int rows = -1;
		V2_SQLiteHelperOrm helper = new V2_SQLiteHelperOrm();
		try {
			Dao dao = helper.getDao(list.get(0).getClass());
			rows = 0;
			for(T t:list){
				CreateOrUpdateStatus status = dao.createOrUpdate(t);
				rows += status.getNumLinesChanged();
			}
		} catch (SQLException e) {
			// A failure partway through reports -1 even though elements written earlier in the
			// loop may already be saved.
			rows = -1;
			Logger.errorWithThrowable(TAG, "createOrUpdate", e);
		}finally{
			helper.close();
		}
		return rows;
	}

	public int delete2(T t) {
		V2_SQLiteHelperOrm helper = new V2_SQLiteHelperOrm();
		try {
			Dao dao = helper.getDao(t.getClass());
			return dao.delete(t);
		} catch (SQLException e) {
			Logger.errorWithThrowable(TAG, "remove", e);
		}finally{
			if(helper != null){
				helper.close();
			}
		}
		return -1;
	}

	public int deleteAll(Collection<T> list) {
		int rows = -1;
		
		V2_SQLiteHelperOrm helper = new V2_SQLiteHelperOrm();
		try {
			// Null or empty input returns -1 without touching the database, and the finally block
			// still closes the helper.
			if (list == null) {
				return rows;
			}
			if (list.isEmpty()) {
				return rows;
			}
			Dao dao = helper.getDao(list.iterator().next().getClass());
			// Deletes the whole collection in one DAO call.
			rows = dao.delete(list);
		} catch (SQLException e) {
			Logger.errorWithThrowable(TAG, "remove", e);
		}finally{
			if(helper != null){
				helper.close();
			}
		}
		return rows;
	}

	/**
	 * An empty list comes back both on failure and when nothing matches, so callers cannot tell
	 * the two apart.
	 */
	public List<T> queryWhereEq(Class<T> claz, String columnName, Object columnValue) {
		V2_SQLiteHelperOrm helper = new V2_SQLiteHelperOrm();
		try {
			Dao<T, Integer> dao = helper.getDao(claz);
			QueryBuilder<T, Integer> queryBuilder = dao.queryBuilder();
			queryBuilder.where().eq(columnName, columnValue);
			List<T> list = dao.query(queryBuilder.prepare());
			return list;
		} catch (SQLException e) {
			Logger.errorWithThrowable(TAG, "queryForAllOrderby", e);
		}finally{
			if(helper != null){
				helper.close();
			}
		}
		return new ArrayList<T>();
	}
	
	/**
	 * The order in which orderBy and where are set on the builder does not change the resulting
	 * query.
	 */
	public List<T> queryWhereEqOrderBy(Class<T> claz, String columnName, Object columnValue, String orderName, boolean ascending) {
		V2_SQLiteHelperOrm helper = new V2_SQLiteHelperOrm();
		try {
			Dao<T, Integer> dao = helper.getDao(claz);
			QueryBuilder<T, Integer> queryBuilder = dao.queryBuilder();
			queryBuilder.orderBy(orderName, ascending);
			queryBuilder.where().eq(columnName, columnValue);
			List<T> list = dao.query(queryBuilder.prepare());
			return list;
		} catch (SQLException e) {
			Logger.errorWithThrowable(TAG, "queryForAllOrderby", e);
		}finally{
			if(helper != null){
				helper.close();
			}
		}
		return new ArrayList<T>();
	}

	public List<T> queryAll(Class<T> claz) {
		V2_SQLiteHelperOrm helper = new V2_SQLiteHelperOrm();
		try {
			Dao<T, Integer> dao = helper.getDao(claz);
			List<T> list = dao.queryForAll();
			return list;
		} catch (SQLException e) {
			Logger.errorWithThrowable(TAG, "queryForAll", e);
		}finally{
			if(helper != null){
				helper.close();
			}
		}
		return new ArrayList<T>();
	}

	/**
	 * Returns the first row whose column equals the value, or null.
	 */
	public T query(Class<T> claz, String columnName, Object columnValue) {
		// With no ordering applied, "first" is whichever matching row the database returns first.
		List<T> list = queryWhereEq(claz, columnName, columnValue);
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * Null comes back both when no row has this id and when the lookup fails.
	 */
	public T queryById(Class<T> claz, ID id) {
		V2_SQLiteHelperOrm helper = new V2_SQLiteHelperOrm();
		try {
			Dao<T, ID> dao = helper.getDao(claz);
			return dao.queryForId(id);
		} catch (SQLException e) {
			Logger.errorWithThrowable(TAG, "queryById", e);
		}finally{
			helper.close();
		}
		return null;
	}

	public int remove(Class<T> claz, ID id) {
		V2_SQLiteHelperOrm helper = new V2_SQLiteHelperOrm();
		try {
			Dao<T, ID> dao = helper.getDao(claz);
			return dao.deleteById(id);
		} catch (SQLException e) {
			Logger.errorWithThrowable(TAG, "remove", e);
		}finally{
			helper.close();
		}
		return -1;
	}
}
