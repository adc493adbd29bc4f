/*
 * Maps Apk objects to rows of the APK table; the greenDAO base class calls the overridden hooks
 * during insert, update, load and refresh. bindValues writes an entity into a prepared statement,
 * and readEntity rebuilds one from a cursor. Column order 0 to 3 is shared by Properties, the
 * table definition, the bind indices and the cursor offsets, so changing a column means changing
 * all four.
 */
package com.jalrilio.moza.storage.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "APK".
*/
public class ApkDao extends AbstractDao<Apk, Long> {

    /**
     * Unquoted table name; createTable and dropTable spell it again in quotes, so all three must
     * change together.
     */
    public static final String TABLENAME = "APK";

    /**
     * Properties of entity Apk.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, field name, primary-key flag and column name; the
         * ordinal is the offset readEntity adds to its base offset.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        /**
         * VERSION_CODE is UNIQUE in the table, so inserting a second Apk with the same versionCode
         * fails with a constraint error.
         */
        public final static Property VersionCode = new Property(1, int.class, "versionCode", false, "VERSION_CODE");
        public final static Property VersionName = new Property(2, String.class, "versionName", false, "VERSION_NAME");
        public final static Property ApkPath = new Property(3, String.class, "apkPath", false, "APK_PATH");
    };


    public ApkDao(DaoConfig config) {
        super(config);
    }
    
    public ApkDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, calling this on a database that already has the table does
        // nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"APK\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ," + // 0: id
                "\"VERSION_CODE\" INTEGER NOT NULL UNIQUE ," + // 1: versionCode
                "\"VERSION_NAME\" TEXT," + // 2: versionName
                "\"APK_PATH\" TEXT);"); // 3: apkPath
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"APK\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Apk entity) {
        // Statements are reused across entities and null fields are skipped below, so without
        // clearing, a null versionName would keep the previous entity's value instead of being
        // written as NULL.
        stmt.clearBindings();
 
        // Bind indices are 1-based, one more than the property ordinal: id goes to 1, apkPath to
        // 4.
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getVersionCode());
 
        String versionName = entity.getVersionName();
        if (versionName != null) {
            stmt.bindString(3, versionName);
        }
 
        String apkPath = entity.getApkPath();
        if (apkPath != null) {
            stmt.bindString(4, apkPath);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Apk entity) {
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getVersionCode());
 
        String versionName = entity.getVersionName();
        if (versionName != null) {
            stmt.bindString(3, versionName);
        }
 
        String apkPath = entity.getApkPath();
        if (apkPath != null) {
            stmt.bindString(4, apkPath);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets the entity's columns start part-way through a wider row; the key is the
        // first of them.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Apk readEntity(Cursor cursor, int offset) {
        // The NOT NULL columns are read directly; the two nullable TEXT columns are read only
        // after an isNull check.
        Apk entity = new Apk( //
            cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // versionCode
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // versionName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // apkPath
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Apk entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
        entity.setVersionCode(cursor.getInt(offset + 1));
        entity.setVersionName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setApkPath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Apk entity, long rowId) {
        // Copies the row id SQLite assigned into the entity, so after insert the object holds its
        // own key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Apk entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(Apk entity) {
        // Always throws, whatever the entity.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
