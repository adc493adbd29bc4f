package com.jalrilio.library.base;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.jalrilio.library.util.ApplicationUtils;
import com.jalrilio.library.util.CollectionUtils;
import com.jalrilio.library.util.Toast;

import java.util.Map;

public abstract class BaseApplication extends Application {
    private Map<Object, Object> mTags;
    private Toast mToast;

    @Override
    public void onCreate() {
        super.onCreate();
        init();
    }

    /**
     * 初始化操作，如果子类需要改变初始化操作的默认行为，请重载该方法。
     */
    protected void init() {
        // Tags exist only after onCreate(). Calling getTag earlier throws NullPointerException.
        mTags = CollectionUtils.newMap();
        mToast = new Toast(this);
    }

    /**
     * 获取当前进程的名字。
     *
     * @return 当前进程的名字。
     */
    public String getCurrentProcessName() {
        return ApplicationUtils.getCurrentProcessName(this);
    }

    /**
     * 用于更加方便地存放数据。
     *
     * @param k 键数据。
     * @return 对应的键值。
     */
    public Object getTag(Object k) {
        return mTags.get(k);
    }

    /**
     * 用于更加方便地存放数据。
     *
     * @param k    键数据。
     * @param defV 默认的键值。
     * @return 对应的键值。
     */
    public Object getTag(Object k, Object defV) {
        // A key stored with a null value returns defV, just like a missing key.
        return getTag(k) != null ? getTag(k) : defV;
    }

    /**
     * 用于更加方便地存放数据。
     *
     * @param k 键数据。
     * @param v 键值。
     * @return 对应的键值。
     */
    public Object putTag(Object k, Object v) {
        // Returns the value previously stored under k, or null if there was none.
        return mTags.put(k, v);
    }

    /**
     * 用于更加方便地存放数据。
     *
     * @param k 键数据。
     * @return 对应的键值。
     */
    public Object removeTag(Object k) {
        return mTags.remove(k);
    }

    /**
     * 方便获取SharedPreferences操作类的方法。
     *
     * @return 为此应用程序而生的SharedPreferences操作类。
     */
    public SharedPreferences getDefaultSharedPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(this);
    }

    public Toast getToast(){
        return mToast;
    }
}
