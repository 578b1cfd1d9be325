package best.app.tool.videovoicechanger.other;

import best.app.tool.videovoicechanger.basseffect.DBMediaPlayer;

import com.un4seen.bass.BASS;
import com.un4seen.bass.BASSenc;

import java.nio.ByteBuffer;

/**
 * Renders an audio file with the effect settings into a WAV: the same streams as the preview,
 * decoded instead of played, with BASSenc writing what is read.
 */
public class Dubbing_MediaPlayer extends DBMediaPlayer {

    public Dubbing_MediaPlayer(String mediaPath) {
        super(mediaPath);
    }

    public boolean initMediaToSave() {
        return createChannel(BASS.BASS_STREAM_DECODE);
    }

    public void saveToFile(String path) {
        int encoder = BASSenc.BASS_Encode_Start(mChannel, path, BASSenc.BASS_ENCODE_PCM, null, null);
        ByteBuffer buffer = ByteBuffer.allocateDirect(20000);
        while (BASS.BASS_ChannelGetData(mChannel, buffer, buffer.capacity()) > 0) {
            buffer.clear();
        }
        BASSenc.BASS_Encode_Stop(encoder);
    }
}
