/*
 * Looks up resources by id through a Context: colors and color state lists via ContextCompat,
 * strings, arrays and drawables via Resources, bitmaps decoded from the raw resource bytes,
 * animations and animators via their inflaters, and layouts via LayoutInflater. The two constants
 * are the standard namespace URIs for android: and app: attributes, for use as the nameSpace
 * argument of findAttrValue, which reads XML attribute values by name or by attribute id.
 */
package com.jalrilio.library.util;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.StateListAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import java.io.InputStream;

/**
 * 针对android资源(res)文件夹的一些功能整合类
 */
public class ResourcesUtils {

    public final static String NAME_SPACE_ANDROID = "http://schemas.android.com/apk/res/android";
    public final static String NAME_SPACE_APP = "http://schemas.android.com/apk/res-auto";

    public static int findColorById(Context context, int id) {
        // ContextCompat picks the color lookup that fits the running API level.
        return ContextCompat.getColor(context, id);
    }
    public static ColorStateList findColorStateListById(Context context, int id) {
        return ContextCompat.getColorStateList(context, id);
    }

    public static String findStringById(Context context, int id) {
        return context.getResources().getString(id);
    }

    public static String[] findStringArrayById(Context context, int id) {
        return context.getResources().getStringArray(id);
    }

    public static int[] findIntArrayById(Context context, int id) {
        return context.getResources().getIntArray(id);
    }


    public static Drawable findDrawableById(Context context, int id) {
        return context.getResources().getDrawable(id);
    }

    public static Bitmap findBitmapById(Context context, int id) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;
        //获取资源图片
        InputStream is = context.getResources().openRawResource(id);
        // The whole raw resource is read into memory through IOUtils and decoded from that byte
        // array.
        byte[] bytes = IOUtils.streamToByte(is);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public static Animation findAnimationById(Context context, int id) {
        return AnimationUtils.loadAnimation(context, id);
    }

    public static Animator findAnimatorById(Context context, int id) {
        return AnimatorInflater.loadAnimator(context, id);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static StateListAnimator findStateListAnimatorById(Context context, int id) {
        return AnimatorInflater.loadStateListAnimator(context, id);
    }

    public static View findLayoutById(Context context, int id) {
        // A null root means the view comes back unattached, and the XML root's layout_ attributes
        // have no parent to apply to.
        return LayoutInflater.from(context).inflate(id, null);
    }

    // 根据自定义属性名获取值
    public static String findAttrValue(AttributeSet attrs, String nameSpace, String name) {
        // Returns null when the attribute is not present under that namespace.
        return attrs.getAttributeValue(nameSpace, name);
    }

    // 根据自定义属性的ID,获取值
    public static String findAttrValue(AttributeSet attrs, String nameSpace, Context context, int attrId) {
        // Resolves the attribute id to its entry name first, e.g. an attr declared as radius gives
        // "radius", then looks that name up; an unknown id throws Resources.NotFoundException.
        return findAttrValue(attrs, nameSpace, findAttrNameById(context, attrId));
    }

    public static String findAttrNameById(Context context, int attrId) {
        return context.getResources().getResourceEntryName(attrId);
    }

}
