package com.pgyersdk.update;

import com.pgyersdk.javabean.AppBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the pgyer SDK's update listener (the SDK is not served): the two callbacks and the
 * parser of the update service's JSON answer ({"versionCode","versionName","downloadURL","releaseNote"}).
 */
public abstract class UpdateManagerListener {

    public abstract void onNoUpdateAvailable();

    public abstract void onUpdateAvailable(String result);

    public static AppBean getAppBeanFromString(String result) {
        AppBean appBean = new AppBean();
        try {
            JSONObject json = new JSONObject(result);
            appBean.setVersionCode(json.optString("versionCode"));
            appBean.setVersionName(json.optString("versionName"));
            appBean.setDownloadURL(json.optString("downloadURL"));
            appBean.setReleaseNote(json.optString("releaseNote"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return appBean;
    }
}
