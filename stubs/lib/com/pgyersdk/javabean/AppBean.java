package com.pgyersdk.javabean;

/**
 * Stand-in for the pgyer SDK's description of a published build (the SDK is not served).
 */
public class AppBean {

    private String mVersionCode;
    private String mVersionName;
    private String mDownloadURL;
    private String mReleaseNote;

    public String getVersionCode() {
        return mVersionCode;
    }

    public void setVersionCode(String versionCode) {
        mVersionCode = versionCode;
    }

    public String getVersionName() {
        return mVersionName;
    }

    public void setVersionName(String versionName) {
        mVersionName = versionName;
    }

    public String getDownloadURL() {
        return mDownloadURL;
    }

    public void setDownloadURL(String downloadURL) {
        mDownloadURL = downloadURL;
    }

    public String getReleaseNote() {
        return mReleaseNote;
    }

    public void setReleaseNote(String releaseNote) {
        mReleaseNote = releaseNote;
    }
}
