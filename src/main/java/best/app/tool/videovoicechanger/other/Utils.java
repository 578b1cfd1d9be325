package best.app.tool.videovoicechanger.other;

import android.app.Activity;
import android.widget.TextView;

import best.app.tool.videovoicechanger.SplashExit.Global.Globals;

/**
 * What the video screens hand on to each other: the chosen video, the rendered WAV and its MP3.
 */
public class Utils {
    public static String video_path = "";
    public static String audio_path = "";
    public static String audio_path2 = "";

    public static void setFont(Activity activity, TextView textView) {
        textView.setTypeface(Globals.setFont(activity));
    }
}
