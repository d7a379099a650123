/*
 * On API 23 and above, checks whether the app can write external storage. If it cannot, requests
 * both read and write storage permissions with request code 1, and returns true only when a
 * request was made.
 */
package zsz.com.enlighten;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

public class LogUtil {
    // 没有权限时申请权限，返回是否发起了申请
    public static boolean checkPermissionREAD_EXTERNAL_STORAGE(
            Activity activity) {
        boolean flag = false;
        // 只有API 23及以上才需要去动态申请权限
        if (Build.VERSION.SDK_INT >= 23) {
            // 检测是否有写SD卡的权限
            int readSDcard = activity
                    .checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // 如果没有权限
            if (readSDcard != PackageManager.PERMISSION_GRANTED) {
                // The user's answer arrives later through the activity's permission-result
                // callback with request code 1; this method returns before the user decides.
                activity.requestPermissions(
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        1);
                flag = true;
            }
        }
        return flag;
    }

}
