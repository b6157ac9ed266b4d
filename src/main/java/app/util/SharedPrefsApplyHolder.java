/*
 * Looks up SharedPreferences.Editor.apply once by reflection when the class loads and keeps it in
 * applyMethod. If the lookup fails the field is null, so callers must check it before invoking.
 */
package app.util;

import android.content.SharedPreferences;

import java.lang.reflect.Method;

public class SharedPrefsApplyHolder {
    public static final Method applyMethod;
    static {
        Method tmpMethod = null;
        try {
            tmpMethod = SharedPreferences.Editor.class.getMethod("apply");
        } catch (NoSuchMethodException ignored) {}
        applyMethod = tmpMethod;
    }
}
