/*
 * Opens yeswant_v2.db at version 1 and does no schema work at create or upgrade. Instead, each
 * model class gets its table lazily, when getDao is first asked for that class.
 */
package com.renretec.yeswant.db;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.renretec.yeswant.ApplicationManager;

import java.sql.SQLException;

/**
 * The app's database. A model's table is made the first time a DAO for it is asked for.
 */
public class V2_SQLiteHelperOrm extends OrmLiteSqliteOpenHelper {
    private static final String DB_NAME = "yeswant_v2.db";
    private static final int DB_VERSION = 1;

    public V2_SQLiteHelperOrm() {
        // Needs ApplicationManager already initialised, since the context passed is the
        // application it holds.
        super(ApplicationManager.getInstance().getYesApplication(), DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource cs) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource cs, int oldVersion, int newVersion) {
    }

    @Override
    public <D extends Dao<T, ?>, T> D getDao(Class<T> clazz) throws SQLException {
        // Creating a table that already exists is skipped, so repeat calls for a class only check
        // for it. A failure throws SQLException before any DAO is returned.
        TableUtils.createTableIfNotExists(getConnectionSource(), clazz);
        return super.getDao(clazz);
    }
}
