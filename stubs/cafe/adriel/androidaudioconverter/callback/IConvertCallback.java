/*
 * Stand-in for AndroidAudioConverter (not served here): told of the converted file.
 */
package cafe.adriel.androidaudioconverter.callback;

import java.io.File;

public interface IConvertCallback {
    void onSuccess(File convertedFile);

    void onFailure(Exception error);
}
