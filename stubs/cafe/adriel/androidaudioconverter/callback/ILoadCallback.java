/*
 * Stand-in for AndroidAudioConverter (not served here): told whether the converter can be used.
 */
package cafe.adriel.androidaudioconverter.callback;

public interface ILoadCallback {
    void onSuccess();

    void onFailure(Exception error);
}
