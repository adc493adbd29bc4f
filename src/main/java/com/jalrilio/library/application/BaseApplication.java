/*
 * Base Application that, on onCreate, records itself as the static instance and creates a tag map
 * and a ToastPlus. getInstance, the tag methods and getToast depend on init() having run, because
 * the map and toast stay null until then.
 */
package com.jalrilio.library.application;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.jalrilio.library.util.ApplicationUtils;
import com.jalrilio.library.util.CollectionUtils;
import com.jalrilio.library.util.ToastPlus;

import java.util.Map;

public abstract class BaseApplication extends Application {
    
    /**
     * Assigned in init(); getInstance returns null before the application's onCreate.
     */
    private static BaseApplication sInstance;
    
    private Map<Object, Object> mTags;
    private ToastPlus mToast;
    
    public String getCurrentProcessName() {
        return ApplicationUtils.getCurrentProcessName(this);
    }
    
    public Object getTag(Object key) {
        return mTags.get(key);
    }
    
    /**
     * defaultValue is returned when the key is missing and also when it maps to null.
     */
    public Object getTag(Object key, Object defaultValue) {
        return getTag(key) != null ? getTag(key) : defaultValue;
    }
    
    public Object putTag(Object key, Object value) {
        return mTags.put(key, value);
    }
    
    public Object removeTag(Object key) {
        return mTags.remove(key);
    }
    
    public SharedPreferences getDefaultSharedPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(this);
    }
    
    public ToastPlus getToast() {
        return mToast;
    }
    
    /**
     * Unchecked cast to the caller's chosen subclass; a wrong type fails with ClassCastException
     * at the call site.
     */
    @SuppressWarnings("unchecked")
    public static <T extends BaseApplication> T getInstance() {
        return (T) sInstance;
    }
    
    @Override
    public void onCreate() {
        super.onCreate();
        init();
    }
    
    /**
     * Subclasses overriding this must call super, or the instance, tag map and toast stay unset.
     */
    protected void init() {
        sInstance = this;
        mTags = CollectionUtils.newMap();
        mToast = new ToastPlus(this);
    }
}
