/*
 * Every playback, seek, pitch, tempo and DX8 effect call works on mChannel, the handle that
 * createChannel returns at the top of the stream chain. Each setter acts on the live handles at
 * once, so settings must be applied after prepareAudio or createChannel has succeeded. The
 * end-of-stream sync runs on a BASS thread and is posted to the main looper, so onMediaCompletion
 * reaches the listener on the UI thread. releaseAudio frees the chain and sets mChannel to 0.
 */
package best.app.tool.videovoicechanger.basseffect;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.un4seen.bass.BASS;
import com.un4seen.bass.BASS_FX;

/**
 * Plays an audio file through BASS: the file's stream feeds a BASS_FX reverse stream, which feeds
 * the BASS_FX tempo stream that plays, carries the pitch and tempo and holds the DX8 effects. The
 * BASS device must be initialised first.
 */
public class DBMediaPlayer {
    private static final String TAG = "DBMediaPlayer";

    protected final String mMediaPath;
    /**
     * Handle of the top tempo stream, protected so that a subclass can decode from it; 0 means no
     * stream.
     */
    protected int mChannel;
    private int mReverseChannel;
    /**
     * DX8 effect handles on mChannel, each 0 while its effect is off; replaceFx keeps them
     * current.
     */
    private int mFxReverb, mFxEQ, mFxFlanger, mFxEcho;
    /**
     * Last direction applied by setReverse; it starts false, matching the forward direction that
     * createChannel sets.
     */
    private boolean mReverse;
    private IDBMediaListener mListener;

    public DBMediaPlayer(String mediaPath) {
        mMediaPath = mediaPath;
    }

    public boolean prepareAudio() {
        return createChannel(0);
    }

    /**
     * flags is 0 for a stream that plays, BASS_STREAM_DECODE for one that is read with
     * BASS_ChannelGetData.
     */
    protected boolean createChannel(int flags) {
        // The file stream is always decode-only because the reverse stream reads from it and it is
        // never played itself.
        int source = BASS.BASS_StreamCreateFile(mMediaPath, 0, 0, BASS.BASS_STREAM_DECODE);
        if (source == 0) {
            Log.e(TAG, "Can't open " + mMediaPath + ", BASS error " + BASS.BASS_ErrorGetCode());
            return false;
        }
        // 2f is the reverse stream's block length in seconds. BASS_FX_FREESOURCE makes freeing
        // this stream free the file stream too.
        mReverseChannel = BASS_FX.BASS_FX_ReverseCreate(source, 2f, BASS.BASS_STREAM_DECODE | BASS_FX.BASS_FX_FREESOURCE);
        // The reverse stream starts in the forward direction, so a player with no settings sounds
        // as recorded.
        BASS.BASS_ChannelSetAttribute(mReverseChannel, BASS_FX.BASS_ATTRIB_REVERSE_DIR, BASS_FX.BASS_FX_RVS_FORWARD);
        // The caller's flags reach only the top stream, so one chain either plays or is decoded
        // for rendering.
        mChannel = BASS_FX.BASS_FX_TempoCreate(mReverseChannel, flags | BASS_FX.BASS_FX_FREESOURCE);
        // The listener is read when the posted runnable runs, so a listener set after preparing
        // still hears the end.
        BASS.BASS_ChannelSetSync(mChannel, BASS.BASS_SYNC_END, 0, new BASS.SYNCPROC() {
            @Override
            public void SYNCPROC(int handle, int channel, int data, Object user) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) {
                            mListener.onMediaCompletion();
                        }
                    }
                });
            }
        }, null);
        // Only the tempo handle is checked; a failure lower in the chain shows up as a zero handle
        // here.
        return mChannel != 0;
    }

    public void setOnDBMediaListener(IDBMediaListener listener) {
        mListener = listener;
    }

    public void startAudio() {
        // With restart false, play resumes from the current position after a pause. A failure is
        // reported to the listener at once, on the caller's thread.
        if (!BASS.BASS_ChannelPlay(mChannel, false) && mListener != null) {
            mListener.onMediaError();
        }
    }

    public void pauseAudio() {
        BASS.BASS_ChannelPause(mChannel);
    }

    public boolean isPlaying() {
        return BASS.BASS_ChannelIsActive(mChannel) == BASS.BASS_ACTIVE_PLAYING;
    }

    public void seekTo(int millis) {
        // Milliseconds become seconds, then a byte offset in the tempo stream; for example, 1500
        // becomes 1.5 seconds.
        BASS.BASS_ChannelSetPosition(mChannel, BASS.BASS_ChannelSeconds2Bytes(mChannel, millis / 1000.0), BASS.BASS_POS_BYTE);
    }

    public int getDuration() {
        // The reverse of seekTo: the length in bytes is converted to seconds and scaled to
        // milliseconds, and the int cast drops any fraction.
        return (int) (BASS.BASS_ChannelBytes2Seconds(mChannel, BASS.BASS_ChannelGetLength(mChannel, BASS.BASS_POS_BYTE)) * 1000);
    }

    /**
     * A change of direction moves to where the new direction starts: the end when reversed.
     */
    public void setReverse(boolean reverse) {
        // The attribute is set on every call, but the seek happens only when the direction really
        // changes, so repeating the same direction keeps the position.
        BASS.BASS_ChannelSetAttribute(mReverseChannel, BASS_FX.BASS_ATTRIB_REVERSE_DIR, reverse ? BASS_FX.BASS_FX_RVS_REVERSE : BASS_FX.BASS_FX_RVS_FORWARD);
        if (reverse != mReverse) {
            mReverse = reverse;
            // Seeking to getDuration puts a reversed stream at its end, from where it plays
            // towards the start.
            seekTo(reverse ? getDuration() : 0);
        }
    }

    public void setAudioPitch(int semitones) {
        BASS.BASS_ChannelSetAttribute(mChannel, BASS_FX.BASS_ATTRIB_TEMPO_PITCH, semitones);
    }

    public void setAudioRate(int tempoPercent) {
        BASS.BASS_ChannelSetAttribute(mChannel, BASS_FX.BASS_ATTRIB_TEMPO, tempoPercent);
    }

    public void setAudioReverb(float[] reverb) {
        // A null array removes the reverb. Otherwise the array must hold at least four values,
        // read in the order of the fields below.
        mFxReverb = replaceFx(mFxReverb, reverb != null, BASS.BASS_FX_DX8_REVERB);
        if (reverb != null) {
            BASS.BASS_DX8_REVERB params = new BASS.BASS_DX8_REVERB();
            params.fInGain = reverb[0];
            params.fReverbMix = reverb[1];
            params.fReverbTime = reverb[2];
            params.fHighFreqRTRatio = reverb[3];
            BASS.BASS_FXSetParameters(mFxReverb, params);
        }
    }

    public void setAudioEQ(float[] eq) {
        // A null array removes the band. Otherwise the array must hold at least three values:
        // centre, bandwidth and gain.
        mFxEQ = replaceFx(mFxEQ, eq != null, BASS.BASS_FX_DX8_PARAMEQ);
        if (eq != null) {
            BASS.BASS_DX8_PARAMEQ params = new BASS.BASS_DX8_PARAMEQ();
            params.fCenter = eq[0];
            params.fBandwidth = eq[1];
            params.fGain = eq[2];
            BASS.BASS_FXSetParameters(mFxEQ, params);
        }
    }

    /**
     * The flanger and the echo keep DX8's default settings.
     */
    public void setFlangerEffect(boolean on) {
        mFxFlanger = replaceFx(mFxFlanger, on, BASS.BASS_FX_DX8_FLANGER);
    }

    public void setAudioEcho(boolean on) {
        mFxEcho = replaceFx(mFxEcho, on, BASS.BASS_FX_DX8_ECHO);
    }

    private int replaceFx(int fx, boolean on, int type) {
        // The old effect is removed before a new one is added, so calling a setter twice never
        // stacks two effects of one type; turning an effect off returns 0 for the stored handle.
        if (fx != 0) {
            BASS.BASS_ChannelRemoveFX(mChannel, fx);
        }
        return on ? BASS.BASS_ChannelSetFX(mChannel, type, 0) : 0;
    }

    /**
     * Frees the tempo stream and, through BASS_FX_FREESOURCE, the streams under it.
     */
    public void releaseAudio() {
        BASS.BASS_StreamFree(mChannel);
        // With mChannel at 0, later calls act on an invalid handle until prepareAudio runs again.
        mChannel = 0;
    }
}
