package best.app.tool.videovoicechanger.SplashExit.Global;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Settings and helpers of the promoted-app screens.
 */
public class Globals {
    /**
     * Base address of the promoted-app list: the stand-in server on this machine (README.md).
     */
    public static String strURL = "http://127.0.0.1:8765/applist/";
    public static String APP_ID = "best.app.tool.videovoicechanger";
    public static String privacyPolicy = "";
    public static String accountLink = "";

    public static void setPrefString(Context context, String key, String value) {
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static Typeface setFont(Context context) {
        return Typeface.DEFAULT;
    }
}
