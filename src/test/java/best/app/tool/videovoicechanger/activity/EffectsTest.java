/*
 * Robolectric tests of the effects screen and of PlayVideo. They open the screen on a sound path,
 * preview effects by tapping grid icons, save a dubbed video with Done and hand it to PlayVideo,
 * and cover two failed saves. Before each test, makeVideoAndSound makes a fresh 2-second clip and
 * its WAV. It also sets the static Utils.video_path, which playVideoDoneReturnsOk reads. Several
 * checks pass ffmpeg, ffprobe and sox command lines to run and read what they print.
 */
package best.app.tool.videovoicechanger.activity;

import static best.app.tool.videovoicechanger.AppTestSupport.makeVideo;
import static best.app.tool.videovoicechanger.AppTestSupport.run;
import static best.app.tool.videovoicechanger.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import best.app.tool.videovoicechanger.R;
import best.app.tool.videovoicechanger.basseffect.DBMediaPlayer;
import best.app.tool.videovoicechanger.other.Utils;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EffectsTest {
    /**
     * WAV of the current clip, passed as the File_path extra; aFailedSaveClosesItsDialogAndSaysSo
     * renames it away and back.
     */
    private File sound;

    /** A 2-second video and its sound as a WAV, as the video picker hands them on. */
    @Before
    public void makeVideoAndSound() throws Exception {
        File video = makeVideo(new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4"), 2);
        sound = new File(video.getParent(), "sound.wav");
        // -vn drops the picture, pcm_s16le with -ac 2 gives 16-bit stereo PCM, -y overwrites the
        // file an earlier test left, and -nostdin keeps ffmpeg off standard input.
        run("ffmpeg", "-nostdin", "-v", "error", "-y", "-i", video.getPath(), "-vn", "-acodec", "pcm_s16le", "-ac", "2", sound.getPath());
        // Robolectric's retriever answers only metadata registered for a path, so the duration is
        // given by hand: 2000 ms for the 2-second clip.
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        // No picker runs in these tests, so the path it would set is set here.
        Utils.video_path = video.getPath();
    }

    private static Dubbing_Effect open(String soundPath) {
        // setup() takes the activity through create, start, resume and visible, so the screen is
        // live with the sound path in the File_path extra, the key the picker test also checks.
        return Robolectric.buildActivity(Dubbing_Effect.class, new Intent().putExtra("File_path", soundPath)).setup().get();
    }

    /** Taps the effect's icon in the grid, as a user does. */
    private static void tap(Dubbing_Effect screen, int effect) {
        // A fresh row from the adapter (convertView null) is clicked on its img view, so the row's
        // own click handling runs; effect is the index into effects_list.
        screen.lst_effects.getAdapter().getView(effect, null, screen.lst_effects).findViewById(R.id.img).performClick();
    }

    @Test
    public void effectsScreenShowsTwelveEffectsAndDropsTheAdOverlay() {
        Dubbing_Effect screen = open(sound.getPath());
        assertEquals(12, screen.lst_effects.getAdapter().getCount());
        // Index 10 is the reversed effect, the one the save test taps.
        assertTrue(screen.effects_list.get(10).isReverse());
        // Advancing the main looper by 3 seconds runs posted and delayed work, after which the ad
        // progress overlay must be gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, screen.findViewById(R.id.ll_Ad_Progress).getVisibility());

        // A path to a file that does not exist must give the File Not Found toast.
        open(new File(sound.getParent(), "none.wav").getPath());
        assertEquals("File Not Found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tapPreviewsAnEffectAndASecondTapPausesIt() throws Exception {
        ActivityController<Dubbing_Effect> controller = Robolectric.buildActivity(Dubbing_Effect.class, new Intent().putExtra("File_path", sound.getPath())).setup();
        Dubbing_Effect screen = controller.get();
        // mDBMedia is private, so reflection fetches the player the previews use.
        Field field = Dubbing_Effect.class.getDeclaredField("mDBMedia");
        field.setAccessible(true);
        DBMediaPlayer player = (DBMediaPlayer) field.get(screen);

        // A first tap sets both the effect's playing flag and the player going; a second tap on
        // the same effect stops both.
        tap(screen, 0);
        assertTrue(screen.effects_list.get(0).isPlaying());
        assertTrue(player.isPlaying());
        tap(screen, 0);
        assertFalse(screen.effects_list.get(0).isPlaying());
        assertFalse(player.isPlaying());

        // Leaving the screen pauses the preview, coming back plays it on, and closing releases it.
        tap(screen, 0);
        controller.pause();
        assertFalse(player.isPlaying());
        controller.resume();
        assertTrue(player.isPlaying());
        // The player reference was taken before destroy, so the final check asks the same object
        // after the screen is gone.
        controller.pause().stop().destroy();
        assertFalse(player.isPlaying());
    }

    /** sox's RMS amplitude of a part of a sound file. */
    private static double loudness(File file, String start, String length) throws Exception {
        // sox's stat effect on the slice from start for length seconds prints an RMS amplitude
        // line, whose number the group captures; start and length are sox times such as 1.2 and
        // 0.8.
        Matcher rms = Pattern.compile("RMS\\s+amplitude:\\s+([0-9.]+)").matcher(run("sox", file.getPath(), "-n", "trim", start, length, "stat"));
        // No RMS line, for example because sox could not read the file, fails the test here.
        assertTrue(rms.find());
        return Double.parseDouble(rms.group(1));
    }

    @Test
    public void doneSavesTheVideoWithTheChosenVoiceAndPlaysIt() throws Exception {
        Dubbing_Effect screen = open(sound.getPath());
        // Done with no effect chosen must only show the First select sound toast.
        screen.done.performClick();
        assertEquals("First select sound", ShadowToast.getTextOfLatestToast());

        tap(screen, 10);
        screen.done.performClick();
        // The save finishes asynchronously, so the test waits for the started activity before
        // reading it.
        waitUntil(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        Intent play = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(PlayVideo.class.getName(), play.getComponent().getClassName());
        File saved = new File(play.getStringExtra("path"));
        // The file must land in Video Voice Changer/video_Dubbed on external storage, named
        // video_Dubbed plus eight digits, T and six digits, as in video_Dubbed20261218T120000.mp4.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Video Voice Changer/video_Dubbed"), saved.getParentFile());
        assertTrue(saved.getName().matches("video_Dubbed\\d{8}T\\d{6}\\.mp4"));
        // ffprobe prints each stream's codec_type on its own line, so the file must hold exactly
        // one video stream and then one audio stream.
        assertEquals("video\naudio\n", run("ffprobe", "-v", "error", "-show_entries", "stream=codec_type", "-of", "csv=p=0", saved.getPath()));

        // The tone of the first second now ends the reversed sound.
        File rendered = new File(Environment.getExternalStorageDirectory(), "audio1.wav");
        // On the 2-second render, 0 to 0.8 s must be near silent (RMS below 0.01) and 1.2 to 2.0 s
        // loud (above 0.1); the skipped 0.8 to 1.2 s keeps the switch at 1 s out of both windows.
        assertTrue(loudness(rendered, "0", "0.8") < 0.01);
        assertTrue(loudness(rendered, "1.2", "0.8") > 0.1);

        // RESULT_OK coming back from PlayVideo must finish the effects screen.
        shadowOf(screen).receiveResult(play, Activity.RESULT_OK, null);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aFailedSaveClosesItsDialogAndSaysSo() throws Exception {
        Dubbing_Effect screen = open(sound.getPath());
        // An effect is chosen first so that Done gets past the First select sound check.
        tap(screen, 0);

        // The render finds no sound to read.
        File moved = new File(sound.getPath() + ".moved");
        // The screen already holds the old path, so only the render meets the missing file.
        assertTrue(sound.renameTo(moved));
        screen.done.performClick();
        // This waits for the test's first toast, which must be Save failed with the progress
        // dialog already closed.
        waitUntil(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("Save failed", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The sound is put back, so the second save fails only because of the folder.
        assertTrue(moved.renameTo(sound));

        // The MP3 can't be written where a folder of its name stands.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "audio1.mp3").mkdirs());
        // The count reaches 2 only with this second failure's toast.
        screen.done.performClick();
        waitUntil(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("Save failed", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Neither failed save may have started PlayVideo.
        assertNull(shadowOf(screen).peekNextStartedActivityForResult());
    }

    @Test
    public void playVideoDoneReturnsOk() {
        // PlayVideo opens directly on the clip; its Done must set RESULT_OK and finish, the result
        // the effects screen waits for.
        PlayVideo player = Robolectric.buildActivity(PlayVideo.class, new Intent().putExtra("path", Utils.video_path)).setup().get();
        player.findViewById(R.id.done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(player).getResultCode());
        assertTrue(player.isFinishing());
    }
}
