/*
 * At process start, initializes the GDTADManager singleton with this application and an app id. It
 * then uses reflection on framework internals to mark the hidden-API warning as already shown.
 * Each reflective step sits in its own try block, so if one fails its exception is only printed,
 * and the other step and app startup still run.
 */
package zsz.com.enlighten;

import android.app.Application;

import com.qq.e.comm.managers.GDTADManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class CustomApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        GDTADManager.getInstance().initWith(this, "YOUR_GDT_APP_ID");
        closeAndroid10Dialog();
    }

    // Suppresses the hidden API warning dialog shown on Android 10
    private void closeAndroid10Dialog() {
        try {
            // Looks up the String constructor of the nested PackageParser$Package class and makes
            // it accessible; a missing class or member only reaches the catch below.
            Class aClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            // currentActivityThread is static, so invoking it with a null receiver returns the
            // process's ActivityThread instance.
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            // Writing true into this instance field makes the framework treat the warning dialog
            // as already shown.
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
