package best.app.tool.videovoicechanger.model;

import android.net.Uri;

/**
 * One video of the device, as MediaStore lists it; Duration is shown as it is, "mm:ss".
 */
public class VideoData {
    public String videoName;
    public Uri VideoUri;
    public String videoPath;
    public String Duration;
}
