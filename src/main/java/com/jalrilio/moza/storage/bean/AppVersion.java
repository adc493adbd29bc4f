/*
 * Immutable holder of the newest offered version: its version code, version name, package download
 * URL and release note. The constructor sets all four, and nothing shown changes them afterwards;
 * the getters only read them back.
 */
package com.jalrilio.moza.storage.bean;

/**
 * The newest version that the update service offers.
 */
public class AppVersion {

    private int mVersionCode;
    private String mVersionName;
    private String mDownloadUrl;
    private String mReleaseNote;

    public AppVersion(int versionCode, String versionName, String downloadUrl, String releaseNote) {
        mVersionCode = versionCode;
        mVersionName = versionName;
        mDownloadUrl = downloadUrl;
        mReleaseNote = releaseNote;
    }

    public int getVersionCode() {
        return mVersionCode;
    }

    public String getVersionName() {
        return mVersionName;
    }

    public String getDownloadUrl() {
        return mDownloadUrl;
    }

    public String getReleaseNote() {
        return mReleaseNote;
    }
}
