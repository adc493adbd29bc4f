/*
 * Opens a writable SQLite database named after the app package and stores Apk records through a
 * generated DAO session. The constructor opens the database at once. Lookups and inserts pass only
 * records that are non-null and pass Apk.isValid.
 */
package com.jalrilio.moza.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.jalrilio.moza.storage.bean.Apk;
import com.jalrilio.moza.storage.bean.ApkDao;
import com.jalrilio.moza.storage.bean.DaoMaster;
import com.jalrilio.moza.storage.bean.DaoSession;

public class Database {

    private Context mContext;
    private DaoSession mDaoSession;


    public Database(Context context) {
        mContext = context;
        init();
    }

    private void init() {
        mDaoSession = new DaoMaster(getDatabase()).newSession();
    }

    private SQLiteDatabase getDatabase() {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(
                mContext,
                MyEnvironment.getDefaultDataBaseName(mContext));
        // Opens or creates the database on the calling thread.
        return helper.getWritableDatabase();
    }

    private void recover() {
    }

    public void clear() {
    }

    private static boolean isApkValid(Apk apk) {
        return apk != null && apk.isValid();
    }

    public Apk queryApkByVersionCode(int versionCode) {
        Apk apk = mDaoSession.queryBuilder(Apk.class)
                .where(ApkDao.Properties.VersionCode.eq(versionCode))
                .unique();
        // Returns null both when no row matches and when the stored row fails the validity check.
        return isApkValid(apk) ? apk : null;
    }

    public boolean insertOrReplaceApk(Apk apk) {
        // An invalid or null record is rejected with false, and nothing is written.
        if (isApkValid(apk)) {
            mDaoSession.insertOrReplace(apk);
            return true;
        }
        return false;
    }

    public Apk createApk(int versionCode, String versionName) {
        // Builds the record in memory only; it must go through insertOrReplaceApk to be stored.
        // The id is random and is not checked against existing rows.
        return new Apk(DatabaseUtils.generationId(), versionCode, versionName, MyEnvironment.openApkFile(mContext, versionName).getPath());
    }
}
