/*
 * Robolectric tests of the video picker and the My Creation list. The picker test fills
 * Robolectric's MediaStore with two videos and filters the grid by search text. It then makes a
 * real clip at the first row's path and expects a click to set Utils.video_path and to open
 * Dubbing_Effect with a PCM sound. The creation tests write one-byte files into the Video Voice
 * Changer folders on external storage. They then drive each row's image, share and delete views
 * and the muted tab.
 */
package best.app.tool.videovoicechanger.activity;

import static best.app.tool.videovoicechanger.AppTestSupport.makeVideo;
import static best.app.tool.videovoicechanger.AppTestSupport.run;
import static best.app.tool.videovoicechanger.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import best.app.tool.videovoicechanger.R;
import best.app.tool.videovoicechanger.model.VideoData;
import best.app.tool.videovoicechanger.other.Utils;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PickerAndCreationTest {

    @Test
    public void pickerListsSearchesAndOpensTheEffectsWithTheVideosSound() throws Exception {
        // Robolectric's MediaStore provider puts each video at <storage>/<relative path>/<name>.
        for (Object[] row : new Object[][]{{"Beach Trip.mp4", 1000L}, {"Birthday.mp4", 75000L}}) {
            // Each row is a display name and a duration in milliseconds; 1000 ms is checked below
            // as 00:01.
            ContentValues video = new ContentValues();
            video.put(MediaStore.Video.Media.DISPLAY_NAME, (String) row[0]);
            video.put(MediaStore.Video.Media.RELATIVE_PATH, "DCIM/");
            video.put(MediaStore.Video.Media.DURATION, (Long) row[1]);
            // Inserting through the app's content resolver puts the rows where the picker's query
            // finds them.
            RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, video);
        }
        SelectVideoActivity picker = Robolectric.setupActivity(SelectVideoActivity.class);
        GridView grid = picker.findViewById(R.id.list_videos);
        // Both inserted videos must appear before any search.
        assertEquals(2, grid.getAdapter().getCount());

        EditText search = picker.findViewById(R.id.search);
        // Empty search text must keep both videos listed.
        search.setText("");
        assertEquals(2, grid.getAdapter().getCount());
        // Matching ignores case: BEACH keeps only Beach Trip.mp4.
        search.setText("BEACH");
        assertEquals(1, grid.getAdapter().getCount());
        View row = grid.getAdapter().getView(0, null, grid);
        // 1000 ms is shown as minutes and seconds, 00:01.
        assertEquals("00:01", ((TextView) row.findViewById(R.id.duration)).getText().toString());

        // The MediaStore rows have no file behind them, so a 1-second clip is made at the path the
        // row's VideoData holds before the row is clicked.
        File beach = makeVideo(new File(((VideoData) grid.getAdapter().getItem(0)).videoPath), 1);
        row.performClick();
        // The click must set the static path at once, before the asynchronous step below.
        assertEquals(beach.getPath(), Utils.video_path);
        // The effects screen starts only after an asynchronous step, so the test waits for the
        // started activity.
        waitUntil(() -> shadowOf(picker).peekNextStartedActivityForResult() != null);
        Intent effects = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(Dubbing_Effect.class.getName(), effects.getComponent().getClassName());
        // The file passed as File_path must be one sox reports as Signed Integer PCM, the kind of
        // sound the effects tests feed the screen.
        assertTrue(run("sox", "--i", effects.getStringExtra("File_path")).contains("Signed Integer PCM"));

        // RESULT_OK from the effects screen must finish the picker.
        shadowOf(picker).receiveResult(effects, Activity.RESULT_OK, null);
        assertTrue(picker.isFinishing());
    }

    private static File saved(String folder, String name) throws Exception {
        // Builds Video Voice Changer/<folder>/<name> on external storage and makes the folder
        // first, since Files.write does not create it.
        File file = new File(Environment.getExternalStorageDirectory(), "Video Voice Changer/" + folder + "/" + name);
        file.getParentFile().mkdirs();
        // One byte is enough for the file to exist; its content is never read as video.
        Files.write(file.toPath(), new byte[]{0});
        return file;
    }

    @Test
    public void myCreationPlaysSharesAndDeletesDubbedVideos() throws Exception {
        // Two dubbed files whose names differ only in the time stamp; the 12:00 one must be the
        // first row.
        File first = saved("video_Dubbed", "video_Dubbed20261218T120000.mp4");
        saved("video_Dubbed", "video_Dubbed20261218T130000.mp4");
        MyCreationActivity creation = Robolectric.setupActivity(MyCreationActivity.class);
        RecyclerView list = creation.findViewById(R.id.list_creation);
        // This RecyclerView adds one child view per item when its adapter is set, so the child
        // count is the item count.
        assertEquals(2, list.getChildCount());
        // The title is Name, two spaces, a colon, two spaces, then the file name.
        assertEquals("Name  :  video_Dubbed20261218T120000.mp4", ((TextView) list.getChildAt(0).findViewById(R.id.cut_txtTitle)).getText().toString());

        list.getChildAt(0).findViewById(R.id.cut_iv_creationimage).performClick();
        Intent view = shadowOf(creation).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.fromFile(first), view.getData());

        // Tapping share must fire ACTION_SEND with the same Uri as EXTRA_STREAM.
        list.getChildAt(0).findViewById(R.id.cut_imgShare).performClick();
        Intent share = shadowOf(creation).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Uri.fromFile(first), share.getParcelableExtra(Intent.EXTRA_STREAM));

        // Delete must remove the file and rebuild the list, leaving only the second file's row.
        list.getChildAt(0).findViewById(R.id.cut_imgDelete).performClick();
        assertFalse(first.exists());
        assertEquals(1, list.getChildCount());
    }

    @Test
    public void myCreationMutedTabListsMutedVideos() throws Exception {
        // One file in each folder, so the muted tab must show only video_Mute1.mp4.
        saved("video_Dubbed", "video_Dubbed20261218T120000.mp4");
        saved("video_Mute", "video_Mute1.mp4");
        MyCreationActivity creation = Robolectric.setupActivity(MyCreationActivity.class);
        creation.findViewById(R.id.tab_muted).performClick();
        RecyclerView list = creation.findViewById(R.id.list_creation);
        assertEquals(1, list.getChildCount());
        // Muted rows carry their title in txtTitle, while dubbed rows use cut_txtTitle.
        assertEquals("Name  :  video_Mute1.mp4", ((TextView) list.getChildAt(0).findViewById(R.id.txtTitle)).getText().toString());
    }
}
