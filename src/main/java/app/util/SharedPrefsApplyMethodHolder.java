package app.util;

import android.content.SharedPreferences;

import java.lang.reflect.Method;

/**
 * Same lookup as SharedPrefsApplyHolder: holds Editor.apply() by reflection, or null if the method
 * is not found.
 */
public class SharedPrefsApplyMethodHolder {
    public static final Method applyMethod;
    static {
        Method tmpMethod = null;
        try {
            Class<?>[] sig = new Class[0];
            String name = "apply";
            tmpMethod = SharedPreferences.Editor.class.getMethod(name, sig);
        } catch (NoSuchMethodException ignored) {
        }
        applyMethod = tmpMethod;
    }
}
