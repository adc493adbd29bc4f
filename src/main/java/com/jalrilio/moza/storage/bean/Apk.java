package com.jalrilio.moza.storage.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Unique;

import java.io.File;

/**
 * A downloaded installation package of one app version, kept so that a version is fetched once.
 */
@Entity
public class Apk {

    @Id
    private long id;
    @Unique
    private int versionCode;
    private String versionName;
    private String apkPath;

    public Apk(long id, int versionCode, String versionName, String apkPath) {
        this.id = id;
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.apkPath = apkPath;
    }

    public Apk() {
    }

    /**
     * Valid while its package file is on disk; a row whose file was removed is downloaded again.
     */
    public boolean isValid() {
        return apkPath != null && new File(apkPath).isFile();
    }

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getVersionCode() {
        return this.versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return this.versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getApkPath() {
        return this.apkPath;
    }

    public void setApkPath(String apkPath) {
        this.apkPath = apkPath;
    }
}
