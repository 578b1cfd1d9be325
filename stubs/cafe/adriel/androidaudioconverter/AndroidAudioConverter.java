/*
 * Stand-in for AndroidAudioConverter (not served here): converts the file with Debian's ffmpeg,
 * through the FFmpeg stand-in, into a file of the same name with the format's extension.
 */
package cafe.adriel.androidaudioconverter;

import android.content.Context;

import cafe.adriel.androidaudioconverter.callback.IConvertCallback;
import cafe.adriel.androidaudioconverter.callback.ILoadCallback;
import cafe.adriel.androidaudioconverter.model.AudioFormat;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;

import java.io.File;
import java.io.IOException;

public class AndroidAudioConverter {
    private final Context context;
    private File audioFile;
    private AudioFormat format;
    private IConvertCallback callback;

    private AndroidAudioConverter(Context context) {
        this.context = context;
    }

    /** The ffmpeg program is the machine's own, so there is no binary to load. */
    public static void load(Context context, ILoadCallback callback) {
        callback.onSuccess();
    }

    public static AndroidAudioConverter with(Context context) {
        return new AndroidAudioConverter(context);
    }

    public AndroidAudioConverter setFile(File audioFile) {
        this.audioFile = audioFile;
        return this;
    }

    public AndroidAudioConverter setFormat(AudioFormat format) {
        this.format = format;
        return this;
    }

    public AndroidAudioConverter setCallback(IConvertCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Does not check that load was called or that the file exists and can be read, unlike the
     * library, which reports those through onFailure; here only ffmpeg's own failure does.
     */
    public void convert() {
        final File converted = new File(audioFile.getParent(), audioFile.getName().replaceAll("\\.[^.]*$", "") + "." + format.name().toLowerCase());
        try {
            FFmpeg.getInstance(context).execute(new String[]{"-y", "-i", audioFile.getPath(), converted.getPath()}, new ExecuteBinaryResponseHandler() {
                @Override
                public void onSuccess(String message) {
                    callback.onSuccess(converted);
                }

                @Override
                public void onFailure(String message) {
                    callback.onFailure(new IOException(message));
                }
            });
        } catch (Exception e) {
            callback.onFailure(e);
        }
    }
}
