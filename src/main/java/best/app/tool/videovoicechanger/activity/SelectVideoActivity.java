/*
 * Builds the device's video list once in onCreate, hands it with a shared ImageLoader to
 * SelectVideoAdapter, and narrows it through the adapter's filter as the search text changes.
 * callVideo is public and is not called in this class. It stores the chosen path in
 * Utils.video_path and runs FFmpeg to write the video's sound to a WAV in the cache directory. On
 * success it opens Dubbing_Effect with that WAV's path. When that screen returns RESULT_OK under
 * request 7001, this screen finishes as well.
 */
package best.app.tool.videovoicechanger.activity;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Toast;

import best.app.tool.videovoicechanger.R;
import best.app.tool.videovoicechanger.adapter.SelectVideoAdapter;
import best.app.tool.videovoicechanger.model.VideoData;
import best.app.tool.videovoicechanger.other.Utils;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Lists the device's videos, newest first, with a search box; a tapped video's sound is
 * extracted to a WAV and opened in the effects screen.
 */
public class SelectVideoActivity extends Activity {
    SelectVideoAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_video);
        ImageLoader imageLoader = ImageLoader.getInstance();
        // ImageLoader is a process-wide singleton, so it is initialised with default settings only
        // the first time this screen opens.
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
        }
        ArrayList<VideoData> videos = new ArrayList<>();
        // The columns are read by index in the order of this projection: 0 is the id, 1 the
        // display name, 2 the file path and 3 the duration in milliseconds.
        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION},
                null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
        // query can return null, and the grid is then shown empty.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                VideoData video = new VideoData();
                // The content URI is the collection URI with the row id appended.
                video.VideoUri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0));
                video.videoName = cursor.getString(1);
                video.videoPath = cursor.getString(2);
                long millis = cursor.getLong(3);
                // Minutes are not wrapped at 60, and seconds are the remainder. For example,
                // 3725000 ms gives 62 minutes and 3725 % 60 = 5 seconds, so "62:05".
                video.Duration = String.format(Locale.US, "%02d:%02d", millis / 60000, millis / 1000 % 60);
                videos.add(video);
            }
            cursor.close();
        }
        adapter = new SelectVideoAdapter(this, videos, imageLoader);
        ((GridView) findViewById(R.id.list_videos)).setAdapter(adapter);
        ((EditText) findViewById(R.id.search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, including when the box is cleared, leaving the matching
                // itself to the adapter.
                adapter.filter(s.toString());
            }
        });
    }

    public void callVideo(String path) {
        // Set before extraction starts, so the path is stored even when extraction then fails.
        Utils.video_path = path;
        // One fixed name in the cache directory, so each pick overwrites the last extraction; the
        // -y argument lets FFmpeg replace the file without asking.
        final File sound = new File(getCacheDir(), "sound.wav");
        try {
            // -vn drops the picture, and the sound is written as 16-bit little-endian PCM at 44100
            // Hz in two channels. execute returns at once and reports through the handler.
            FFmpeg.getInstance(getApplicationContext()).execute(new String[]{"-y", "-i", path, "-vn", "-acodec", "pcm_s16le", "-ar", "44100", "-ac", "2", sound.getAbsolutePath()}, new ExecuteBinaryResponseHandler() {
                @Override
                public void onSuccess(String s) {
                    Intent intent = new Intent(SelectVideoActivity.this, Dubbing_Effect.class);
                    intent.putExtra("File_path", sound.getAbsolutePath());
                    startActivityForResult(intent, 7001);
                }

                @Override
                public void onFailure(String s) {
                    // Every FFmpeg failure gets this message. A video without a sound track is one
                    // such case, since there is no stream to write.
                    Toast.makeText(SelectVideoActivity.this, "This video has no sound", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {
            // While another FFmpeg command is running, the tap only logs a stack trace.
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 7001 matches the request in onSuccess. Only RESULT_OK from the effect screen ends the
        // picker; a cancel keeps it open for another pick.
        if (requestCode == 7001 && resultCode == RESULT_OK) {
            finish();
        }
    }
}
