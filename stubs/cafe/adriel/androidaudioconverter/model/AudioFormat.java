/*
 * Stand-in for AndroidAudioConverter (not served here): the format converted to, its name being
 * the file extension.
 */
package cafe.adriel.androidaudioconverter.model;

public enum AudioFormat {
    MP3
}
