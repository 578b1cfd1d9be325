/*
 * Lets the user audition voice effects on the audio file named by the "File_path" extra, then dubs
 * the chosen effect onto the video at Utils.video_path. onCreate opens the effects.dat asset, and
 * setUpInfo parses it into a grid, starts BASS and creates the DBMediaPlayer preview. Tapping a
 * tile calls onPlayEffect, which toggles the preview with that effect's settings. Done starts a
 * chain: DBTask renders a WAV, AndroidAudioConverter turns it into an MP3, SaveTask calls make,
 * and FFmpeg muxes the MP3 with the video before PlayVideo opens. The paths pass between steps
 * through the static Utils fields and the mOutPutFile and dubbedVideoPath fields.
 */
package best.app.tool.videovoicechanger.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import best.app.tool.videovoicechanger.R;
import best.app.tool.videovoicechanger.adapter.Dubbing_EffectAdapter;
import best.app.tool.videovoicechanger.basseffect.DBMediaPlayer;
import best.app.tool.videovoicechanger.basseffect.IDBMediaListener;
import best.app.tool.videovoicechanger.basseffect.StringUtils;
import best.app.tool.videovoicechanger.model.Dubbing_Modal_Effects;
import best.app.tool.videovoicechanger.other.Dubbing_Get_Json;
import best.app.tool.videovoicechanger.other.Dubbing_MediaPlayer;
import best.app.tool.videovoicechanger.other.Utils;

import cafe.adriel.androidaudioconverter.AndroidAudioConverter;
import cafe.adriel.androidaudioconverter.callback.IConvertCallback;
import cafe.adriel.androidaudioconverter.callback.ILoadCallback;
import cafe.adriel.androidaudioconverter.model.AudioFormat;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.un4seen.bass.BASS;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * The adapter reports taps on effect tiles through OnEffectListener, which is the only route by
 * which onPlayEffect is called.
 */
public class Dubbing_Effect extends Activity implements Dubbing_EffectAdapter.OnEffectListener {

    /**
     * Matches any single character other than an ASCII letter, digit or underscore.
     */
    public static final String REGEX_SPECIAL_CHARACTER = "[^a-zA-Z0-9_]";
    ImageView done, back;
    /**
     * Makes onInitAudioDevice run BASS_Init once per activity. It is set back to false when init
     * fails, so a later call tries again.
     */
    boolean isInit = false;
    /**
     * Opened on effects.dat in onCreate and read to the end and closed by readStringFromAsset. It
     * stays null if the open fails.
     */
    InputStream is;
    BufferedReader reader;
    StringBuilder str_builder;
    String readLine;
    /**
     * A new instance is built for every save, and DBTask uses it off the main thread.
     */
    Dubbing_MediaPlayer savePlayer;
    /**
     * The audio source for both the preview player and the rendered WAV, taken from the
     * "File_path" extra.
     */
    String get_file_path;
    ArrayList<Dubbing_Modal_Effects> effects_list;
    GridView lst_effects;
    Dubbing_EffectAdapter adapter;
    /**
     * The video's duration in milliseconds, read from the metadata of Utils.video_path in
     * onCreate.
     */
    long timeInMillisec;
    File parentFile;
    /**
     * The preview player. It is null when the path is empty or setUpInfo never ran, so every use
     * checks for null first.
     */
    private DBMediaPlayer mDBMedia;
    /**
     * The effect tapped last. onShareEffect refuses to save until it is set.
     */
    private Dubbing_Modal_Effects mEffectObject;
    File mOutPutFile;
    RelativeLayout header;

    private FFmpeg ffmpeg;

    /**
     * Set by make before FFmpeg starts, and handed to PlayVideo when FFmpeg succeeds.
     */
    String dubbedVideoPath;
    /**
     * The activity-level dialog. The SaveTask constructor creates and shows it, and the FFmpeg
     * success and failure callbacks dismiss it.
     */
    ProgressDialog pd = null;
    private String Music_file_path, Final_file_name;
    private File folder_final_path, folder, file_final_video_directory;
    private RelativeLayout ll_Ad_Progress;
    SaveTask task;
    TextView title;
    private InterstitialAd interstitialAd;

    /**
     * Skipped for an empty path. setUpInfo calls this only after onInitAudioDevice, because the
     * player's audio depends on BASS being initialised. The listener refreshes the grid when
     * playback ends.
     */
    private void createDBMedia() {
        if (!StringUtils.isEmptyString(get_file_path)) {
            mDBMedia = new DBMediaPlayer(get_file_path);
            mDBMedia.prepareAudio();
            mDBMedia.setOnDBMediaListener(new MediaCompletionListener());
        }
    }

    /**
     * Deletes the source audio file for a non-empty path. Any exception is printed and not
     * rethrown.
     */
    private void deleteMainFile() {
        if (!get_file_path.equals("")) {
            try {
                new File(get_file_path).delete();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs the command asynchronously. On success the dialog closes and PlayVideo opens. On
     * failure the dialog closes and the output is only logged. If a command is already running,
     * the exception is swallowed and no callback fires.
     */
    private void execFFmpegBinary(final String[] command) {
        try {
            ffmpeg.execute(command, new ExecuteBinaryResponseHandler() {

                @Override
                public void onFailure(String s) {
                    pd.dismiss();

                    Log.e(" FFMPEG Failed :", s);
                }

                @Override
                public void onSuccess(String s) {
                    pd.dismiss();

                    Intent intent = new Intent(Dubbing_Effect.this, PlayVideo.class);
                    intent.putExtra("path", dubbedVideoPath);
                    // Request code 7000 is the one onActivityResult watches to pass a result back.
                    startActivityForResult(intent, 7000);

                }

                @Override
                public void onProgress(String s) {

                    Log.e(" FFMPEG onProgress :", s);
                }

                @Override
                public void onStart() {
                    Log.e(" FFMPEG onStart :", "data");
                }

                @Override
                public void onFinish() {
                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {
        }
    }

    /**
     * The preview channel is released before BASS_PluginFree(0), which frees every plugin, and
     * before BASS_Free tears down the device. Clearing every isPlaying flag leaves no tile marked
     * as playing.
     */
    private void onDestroyMedia() {

        try {
            if (mDBMedia != null) {
                mDBMedia.releaseAudio();
            }

            BASS.BASS_PluginFree(0);
            BASS.BASS_Free();

            if (effects_list != null && effects_list.size() > 0) {
                for (Dubbing_Modal_Effects effects : effects_list) {
                    effects.setPlaying(false);
                }
            }

        } catch (Exception e) {

            e.printStackTrace();

        }
    }

    /**
     * Needs is to be open. It appends a newline after every line, including the last one. A read
     * error is printed and the loop goes on, and the reader is closed once readLine returns null.
     */
    private String readStringFromAsset() {

        reader = new BufferedReader(new InputStreamReader(is));
        str_builder = new StringBuilder();


        while (true) {
            try {
                if ((readLine = reader.readLine()) == null) break;
                str_builder.append(readLine).append("\n");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return str_builder.toString();


    }

    /**
     * Only pauses the preview and leaves the effect's isPlaying flag set, which is what lets
     * onResume start the same preview again.
     */
    private void resetStateAudio() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (mDBMedia != null && mDBMedia.isPlaying()) {
            mDBMedia.pauseAudio();
        }
    }

    /**
     * The adapter, BASS and the preview player are set up only when the parsed list is non-empty.
     * Otherwise a toast appears and mDBMedia stays null.
     */
    private void setUpInfo() {

        effects_list = new Dubbing_Get_Json().parsingListEffectObject(readStringFromAsset());
        if (effects_list != null && effects_list.size() > 0) {

            Log.e("hi","size"+effects_list.size());
            adapter = new Dubbing_EffectAdapter(Dubbing_Effect.this, effects_list);
            adapter.setOnEffectListener(Dubbing_Effect.this);
            lst_effects.setAdapter(adapter);
            onInitAudioDevice();
            createDBMedia();
        } else {

            Toast.makeText(getApplicationContext(), "null", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the interstitial as soon as it loads, hiding the progress overlay first. On a load
     * error the overlay is hidden two seconds later. onCreate also hides it after five seconds in
     * every case.
     */
    private void showFbFullAd() {
        interstitialAd = new InterstitialAd(Dubbing_Effect.this, getString(R.string.fb_interstitial));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {

                Log.e("hik", "onError:n " + adError.getErrorCode() + " " + adError.getErrorMessage());

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ll_Ad_Progress.setVisibility(View.GONE);
                    }
                }, 2000);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    ll_Ad_Progress.setVisibility(View.GONE);
                    interstitialAd.show();
                }

            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });

        interstitialAd.loadAd();
    }

    /**
     * Runs from SaveTask.doInBackground. It builds a timestamped output path under the app-name
     * folder and hands an FFmpeg mux command to execFFmpegBinary.
     */
    void make(String Video_File_Path, String Audio_File_Path) {

        Log.e("qq", "inmake");
        Log.e("qq", "video=" + Video_File_Path);
        Log.e("qq", "audio=" + Audio_File_Path);

        String timeLog = new SimpleDateFormat("yyyyMMdd'T'HHmmss").format(new Date());
        File storage = Environment.getExternalStorageDirectory();

        // mkdirs also creates the app-name folder when it is missing.
        File dubbedFolder = new File(storage, getString(R.string.app_name) + "/video_Dubbed");
        if (!dubbedFolder.exists()) {
            dubbedFolder.mkdirs();
        }

        // The timestamp has eight date digits, a literal T, then six time digits, so saves made in
        // different seconds get different names. dubbedVideoPath must be set before execFFmpegBinary
        // runs, because its success callback passes it to PlayVideo.
        dubbedVideoPath = dubbedFolder.getAbsolutePath() + "/video_Dubbed" + timeLog + ".mp4";
        folder = new File(Environment.getExternalStorageDirectory().toString() + "/Test Directory/");
        if (!folder.exists()) {
            folder.mkdirs();
        }

        Final_file_name = System.currentTimeMillis() + ".mp4";
        file_final_video_directory = new File(folder, Final_file_name);


        // -y overwrites the output, "0:v" takes video from the first input and "1:a" audio from
        // the second, copy keeps both streams without re-encoding, and -shortest ends the file at
        // whichever stream runs out first.
        final String[] complexCommand = {"-y", "-i", Video_File_Path, "-i", Audio_File_Path, "-map", "0:v", "-map", "1:a", "-c", "copy", "-shortest", dubbedVideoPath};

        if (complexCommand.length != 0) {
            execFFmpegBinary(complexCommand);
        } else {
            Toast.makeText(getApplicationContext(), "Command Empty", Toast.LENGTH_LONG).show();
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from PlayVideo is relayed: this activity returns RESULT_OK to its
        // caller and finishes. Any other result leaves the effect grid open.
        if (requestCode == 7000) {

            if (resultCode == RESULT_OK) {

                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();

    }

    /**
     * Order matters here: the ad overlay and converter load come first, then the FFmpeg instance
     * and views, then the extras and video duration. The asset is opened last, just before
     * setUpInfo reads it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.all_effects);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        title = findViewById(R.id.title);
        Utils.setFont(Dubbing_Effect.this, title);


        ll_Ad_Progress = findViewById(R.id.ll_Ad_Progress);
        ll_Ad_Progress.setVisibility(View.VISIBLE);
        // Hides the ad overlay after five seconds whether or not an ad ever loads.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ll_Ad_Progress.setVisibility(View.GONE);
            }
        }, 5000);
        showFbFullAd();


        // Loads the converter that DBTask uses for WAV-to-MP3 conversion. Either outcome is only
        // logged, so a failed load shows up later through the conversion's onFailure.
        AndroidAudioConverter.load(this, new ILoadCallback() {

            @Override
            public void onSuccess() {

                Log.e("aa", "load");
            }

            @Override
            public void onFailure(Exception e) {
                Log.e("aa", "load fail");
            }
        });


        // FFmpeg.getInstance hands back the library's shared instance, which execFFmpegBinary
        // later uses.
        if (ffmpeg == null) {
            ffmpeg = FFmpeg.getInstance(getApplicationContext());
        }

        lst_effects = findViewById(R.id.list_effects);

        back = findViewById(R.id.back);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();


            }
        });

        done = findViewById(R.id.done);

        done.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.e("qq", "clicked");
                onShareEffect();
            }
        });

        Bundle bundle_data = getIntent().getExtras();
        get_file_path = bundle_data.getString("File_path");

        final MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        Log.e("hi","file="+get_file_path);
        Log.e("hi","video="+Utils.video_path);
        // Requires Utils.video_path to have been set before this activity starts. extractMetadata
        // returns null when the key is absent, and Long.parseLong then throws.
        retriever.setDataSource(Utils.video_path);
        String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

        timeInMillisec = Long.parseLong(time);

        // Since API 29 release() declares IOException.
        try {
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }

        parentFile = new File(get_file_path).getParentFile();


        // Opened here and consumed in setUpInfo. If the open fails, is stays null.
        try {
            is = getAssets().open("effects.dat");
        } catch (IOException e) {
            e.printStackTrace();
        }


        // setUpInfo runs only for an existing regular file. Otherwise no adapter is attached, so
        // no tile can be tapped and mDBMedia stays null.
        if (!get_file_path.equals("")) {

            File audioFile = new File(get_file_path);

            if (audioFile.exists() && audioFile.isFile()) {
                setUpInfo();
            } else {
                Toast.makeText(getApplicationContext(), "File Not Found", Toast.LENGTH_SHORT).show();
            }


        } else {
            Toast.makeText(getApplicationContext(), "File Not Found", Toast.LENGTH_SHORT).show();
        }


        header = findViewById(R.id.header);


    }

    /**
     * BASS_Init uses device -1 (the default output), 44100 Hz and no flags. BASS_PluginLoad
     * signals failure by returning 0, not by throwing, so a missing plugin goes past the catch.
     */
    public void onInitAudioDevice() {
        if (!isInit) {
            isInit = true;
            if (!BASS.BASS_Init(-1, 44100, 0)) {
                new Exception("TAG Can't initialize device").printStackTrace();
                isInit = false;
                return;
            }
            String libraryDir = getApplicationInfo().nativeLibraryDir;
            try {

                BASS.BASS_PluginLoad(libraryDir + "/libbass_fx.so", 0);
                BASS.BASS_PluginLoad(libraryDir + "/libbassenc.so", 0);
                BASS.BASS_PluginLoad(libraryDir + "/libbassmix.so", 0);
                BASS.BASS_PluginLoad(libraryDir + "/libbasswv.so", 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Media is released before super.onDestroy so BASS is freed while the activity is still alive.
     */
    @Override
    protected void onDestroy() {
        onDestroyMedia();
        super.onDestroy();
    }

    /**
     * Pauses the preview when the activity leaves the foreground. The effect stays marked as
     * playing for onResume.
     */
    @Override
    protected void onPause() {

        super.onPause();

        if (mDBMedia != null) {
            resetStateAudio();
        }

    }

    /**
     * Toggles the tapped effect. A playing effect is paused. Otherwise all seven settings are
     * applied and audio starts, and only the tapped effect's flag changes. If audio was already
     * playing, the position restarts first: at the end for reverse effects, since reverse runs
     * backward, and at 0 otherwise.
     */
    @Override
    public void onPlayEffect(Dubbing_Modal_Effects mObject) {
        mEffectObject = mObject;
        if (mObject.isPlaying()) {
            mObject.setPlaying(false);
            if (mDBMedia != null) {
                mDBMedia.pauseAudio();
            }
        } else {
            mObject.setPlaying(true);
            if (mDBMedia != null) {
                mDBMedia.setReverse(mObject.isReverse());
                mDBMedia.setAudioPitch(mObject.getPitch());
                mDBMedia.setAudioRate(mObject.getRate());
                mDBMedia.setAudioReverb(mObject.getReverb());
                mDBMedia.setAudioEQ(mObject.getEq());
                mDBMedia.setFlangerEffect(mObject.isFlanger());
                mDBMedia.setAudioEcho(mObject.isEcho());
                if (mDBMedia.isPlaying()) {
                    if (mObject.isReverse())
                        mDBMedia.seekTo(mDBMedia.getDuration());
                    else mDBMedia.seekTo(0);
                }
                mDBMedia.startAudio();
            }
        }
        adapter.notifyDataSetChanged();
    }


    @Override
    protected void onResume() {

        super.onResume();
        // The preview that onPause paused plays on while its effect is still chosen.
        if (mDBMedia != null && mEffectObject != null && mEffectObject.isPlaying()) {
            mDBMedia.startAudio();
        }
    }


    /**
     * Pauses any preview first, so it does not play over the render. Without a selected effect it
     * only shows a toast.
     */
    public void onShareEffect() {
        if (mDBMedia != null) {
            resetStateAudio();
        }
        if (mEffectObject != null) {
            Log.e("qq", "in");
            saveEffect(mEffectObject);
        } else {
            Log.e("qq", "inElse");
            Toast.makeText(Dubbing_Effect.this, "First select sound", Toast.LENGTH_LONG).show();
        }


    }

    /**
     * Called from onShareEffect with mEffectObject itself, so mObject and mEffectObject are the
     * same effect here. Rendering reads the source file again through its own player, separate
     * from the preview.
     */
    protected void saveEffect(Dubbing_Modal_Effects mObject) {
        Log.e("qq", "inEff");

        if (mEffectObject.isPlaying()) {
            mEffectObject.setPlaying(false);
            if (mDBMedia != null) {
                mDBMedia.pauseAudio();
            }
        }

        // Every save writes to this one fixed path in the storage root. The previous render is
        // deleted first, so a failed render leaves no file behind.
        mOutPutFile = new File(Environment.getExternalStorageDirectory().toString() + "/audio1.wav");
        mOutPutFile.delete();

        savePlayer = new Dubbing_MediaPlayer(get_file_path);

        // addObj has to come before execute, since doInBackground reads EffectObject.
        DBTask mTask = new DBTask();
        mTask.addObj(mObject);
        mTask.execute();

    }

    class MediaCompletionListener implements IDBMediaListener {
        @Override
        public void onMediaError() {

        }

        @Override
        public void onMediaCompletion() {

            adapter.notifyDataSetChanged();
        }
    }

    /**
     * onPreExecute shows a blocking dialog, doInBackground renders the effect into the fixed WAV
     * path, and onPostExecute converts that WAV to MP3 and starts SaveTask.
     */
    public class DBTask extends AsyncTask<Void, Void, Void> {
        Dubbing_Modal_Effects EffectObject;
        /**
         * This shadows the activity's pd. A missing WAV or the conversion's result dismisses this
         * dialog.
         */
        ProgressDialog pd;

        /**
         * Stores the effect to render and returns that same object.
         */
        public Object addObj(Dubbing_Modal_Effects mObject) {
            EffectObject = mObject;
            return EffectObject;
        }


        @Override
        protected Void doInBackground(Void... params) {

            // If savePlayer is null or initMediaToSave fails, nothing is written and onPostExecute
            // takes the failure branch.
            if (savePlayer != null) {
                // Effects are applied only after initMediaToSave succeeds. If it fails, no WAV is
                // written and onPostExecute closes the dialog and says so.
                if (savePlayer.initMediaToSave()) {
                    savePlayer.setReverse(EffectObject.isReverse());
                    savePlayer.setAudioPitch(EffectObject.getPitch());
                    savePlayer.setAudioRate(EffectObject.getRate());
                    savePlayer.setAudioReverb(EffectObject.getReverb());
                    savePlayer.setFlangerEffect(EffectObject.isFlanger());
                    savePlayer.setAudioEcho(EffectObject.isEcho());
                    savePlayer.setAudioEQ(EffectObject.getEq());
                    // The settings above must be set before saveToFile. The player is released
                    // only after the file is written.
                    savePlayer.saveToFile(mOutPutFile.getAbsolutePath());
                    savePlayer.releaseAudio();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            mOutPutFile = new File(Environment.getExternalStorageDirectory().toString() + "/audio1.wav");

            // The path is rebuilt here, so the check looks at whatever is on disk at the fixed
            // path. saveEffect deleted the earlier WAV, so only this render's file passes.
            if (mOutPutFile.exists() && mOutPutFile.isFile()) {
                // Stored statically as the rendered WAV path. The FFmpeg step reads audio_path2
                // instead.
                Utils.audio_path = mOutPutFile.getAbsolutePath();

                Log.e("qq", "indbtask");

                File wavFile = new File(Environment.getExternalStorageDirectory().toString() + "/audio1.wav");

                // On success, the MP3 path goes into Utils.audio_path2 for SaveTask to read. This
                // task's dialog closes, and then SaveTask's constructor opens the activity's own
                // dialog, so one dialog stays visible throughout.
                IConvertCallback callback = new IConvertCallback() {
                    @Override
                    public void onSuccess(File convertedFile) {
                        Log.e("aaa", "success");

                        Utils.audio_path2 = convertedFile.getAbsolutePath();

                        if (!convertedFile.exists()) {
                            convertedFile.mkdirs();
                        }
                        if (convertedFile.exists() && convertedFile.isFile()) {
                            if (pd != null) {
                                pd.dismiss();
                            }

                            task = new SaveTask();
                            task.execute();

                        }
                    }

                    @Override
                    public void onFailure(Exception error) {
                        pd.dismiss();
                        Toast.makeText(Dubbing_Effect.this, "Save failed", Toast.LENGTH_LONG).show();
                    }
                };


                // Converts the fixed-path WAV to MP3 asynchronously. The result arrives through
                // the callback above.
                AndroidAudioConverter.with(Dubbing_Effect.this)
                        .setFile(wavFile)
                        .setFormat(AudioFormat.MP3)
                        .setCallback(callback)
                        .convert();


            } else {
                pd.dismiss();
                Toast.makeText(Dubbing_Effect.this, "Save failed", Toast.LENGTH_LONG).show();
            }
        }

        /**
         * Runs on the main thread before the render and shows a dialog that neither touches nor
         * back can dismiss.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(Dubbing_Effect.this);
            pd.setMessage("loading...");
            pd.setCanceledOnTouchOutside(false);
            pd.setCancelable(false);
            pd.show();
        }
    }

    /**
     * Its constructor runs on the creating thread, the conversion callback here, and shows the
     * activity's pd. Completion is not handled in onPostExecute but in the FFmpeg callbacks, which
     * dismiss pd.
     */
    private class SaveTask extends AsyncTask<Void, Void, Void> {

        public SaveTask() {
            pd = new ProgressDialog(Dubbing_Effect.this);
            pd.setMessage("Loading...");
            pd.setCancelable(false);
            pd.setCanceledOnTouchOutside(false);
            pd.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Muxes the original video with the converted MP3, both taken from static Utils paths
            // set earlier in the chain.
            make(Utils.video_path, Utils.audio_path2);
            return null;

        }

        @Override
        protected void onPostExecute(Void aVoid) {
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }
}
