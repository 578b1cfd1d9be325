/*
 * Stand-in for BASS, the native audio engine (not served here): only the members this app calls.
 * Streams, attributes, effects and syncs are plain state. There is no sound device: playing is a
 * state whose position follows the clock, and the end sync fires when it reaches the end. A
 * file's format is read, and a stream is rendered with its effects (BASSenc), by Debian's sox.
 */
package com.un4seen.bass;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BASS {
    public static final int BASS_ERROR_FILEOPEN = 2, BASS_ERROR_HANDLE = 5, BASS_ERROR_INIT = 8,
            BASS_ERROR_ALREADY = 14, BASS_ERROR_DECODE = 38, BASS_ERROR_ENDED = 45;
    public static final int BASS_STREAM_DECODE = 0x200000;
    public static final int BASS_POS_BYTE = 0;
    public static final int BASS_ACTIVE_STOPPED = 0, BASS_ACTIVE_PLAYING = 1, BASS_ACTIVE_PAUSED = 3;
    public static final int BASS_SYNC_END = 2;
    public static final int BASS_FX_DX8_ECHO = 3, BASS_FX_DX8_FLANGER = 4, BASS_FX_DX8_PARAMEQ = 7, BASS_FX_DX8_REVERB = 8;

    public interface SYNCPROC {
        void SYNCPROC(int handle, int channel, int data, Object user);
    }

    public static class BASS_DX8_PARAMEQ {
        public float fCenter, fBandwidth, fGain;
    }

    public static class BASS_DX8_REVERB {
        public float fInGain, fReverbMix, fReverbTime, fHighFreqRTRatio;
    }

    /** A file's stream, or a BASS_FX stream over another (source). Positions are in bytes. */
    static class Channel {
        String file;
        Channel source;
        int flags, bytesPerSecond, frame;
        long length, position, playingSince = -1;
        boolean paused;
        final Map<Integer, Float> attributes = new HashMap<>();
        final List<Fx> effects = new ArrayList<>();
        SYNCPROC endSync;
        Object syncUser;
        int syncHandle;
        TimerTask endTask;
    }

    static class Fx {
        final int type;
        Object params;

        Fx(int type) {
            this.type = type;
        }
    }

    static final Map<Integer, Object> handles = new HashMap<>();
    private static final Timer clock = new Timer("BASS", true);
    private static int nextHandle = 1, error;
    private static boolean init;

    static synchronized int add(Object object) {
        handles.put(nextHandle, object);
        return nextHandle++;
    }

    static synchronized Channel channel(int handle) {
        Object object = handles.get(handle);
        return object instanceof Channel ? (Channel) object : null;
    }

    static int fail(int code) {
        error = code;
        return 0;
    }

    /**
     * Returns the last failure and never resets it, unlike BASS, where each thread has its own
     * code and a call that succeeds sets it back to BASS_OK.
     */
    public static int BASS_ErrorGetCode() {
        return error;
    }

    public static synchronized boolean BASS_Init(int device, int freq, int flags) {
        if (init) {
            return fail(BASS_ERROR_ALREADY) != 0;
        }
        return init = true;
    }

    /**
     * Returns true even when BASS_Init was never called, where BASS fails with BASS_ERROR_INIT.
     */
    public static synchronized boolean BASS_Free() {
        for (Object object : handles.values()) {
            if (object instanceof Channel && ((Channel) object).endTask != null) {
                ((Channel) object).endTask.cancel();
            }
        }
        handles.clear();
        init = false;
        return true;
    }

    /** BASS_FX and BASSenc are part of this stand-in, so there is no plugin to load. */
    public static int BASS_PluginLoad(String file, int flags) {
        // Always fails with BASS_ERROR_FILEOPEN, so callers get handle 0, where BASS returns a
        // handle for a plugin it loads.
        return fail(BASS_ERROR_FILEOPEN);
    }

    public static boolean BASS_PluginFree(int handle) {
        return true;
    }

    /** The whole file (offset and length are not used): its format as `sox --i` reports it. */
    public static int BASS_StreamCreateFile(String file, long offset, long length, int flags) {
        if (!init) {
            return fail(BASS_ERROR_INIT);
        }
        Channel channel = new Channel();
        channel.file = file;
        channel.flags = flags;
        try {
            Process sox = new ProcessBuilder("sox", "--i", file).redirectErrorStream(true).start();
            StringBuilder info = new StringBuilder();
            BufferedReader reader = new BufferedReader(new InputStreamReader(sox.getInputStream()));
            for (String line; (line = reader.readLine()) != null; ) {
                info.append(line).append('\n');
            }
            Matcher channels = Pattern.compile("Channels\\s*: (\\d+)").matcher(info);
            Matcher rate = Pattern.compile("Sample Rate\\s*: (\\d+)").matcher(info);
            Matcher samples = Pattern.compile("= (\\d+) samples").matcher(info);
            if (sox.waitFor() != 0 || !channels.find() || !rate.find() || !samples.find()) {
                return fail(BASS_ERROR_FILEOPEN);
            }
            // Takes 2-byte samples whatever the flags, while BASS gives 4-byte samples when
            // BASS_SAMPLE_FLOAT is set.
            channel.frame = 2 * Integer.parseInt(channels.group(1));
            channel.bytesPerSecond = channel.frame * Integer.parseInt(rate.group(1));
            channel.length = channel.frame * Long.parseLong(samples.group(1));
        } catch (Exception e) {
            return fail(BASS_ERROR_FILEOPEN);
        }
        return add(channel);
    }

    /** A BASS_FX stream over a decoding channel. */
    static int fxStream(int chan, int flags) {
        Channel source = channel(chan);
        if (source == null || (source.flags & BASS_STREAM_DECODE) == 0) {
            return fail(source == null ? BASS_ERROR_HANDLE : BASS_ERROR_DECODE);
        }
        Channel channel = new Channel();
        channel.source = source;
        channel.file = source.file;
        channel.flags = flags;
        channel.frame = source.frame;
        channel.bytesPerSecond = source.bytesPerSecond;
        channel.length = source.length;
        return add(channel);
    }

    public static synchronized boolean BASS_StreamFree(int handle) {
        Channel channel = channel(handle);
        if (channel == null) {
            return fail(BASS_ERROR_HANDLE) != 0;
        }
        // Down the chain of streams for as long as each was made with BASS_FX_FREESOURCE.
        for (Channel c = channel; c != null; c = (c.flags & BASS_FX.BASS_FX_FREESOURCE) != 0 ? c.source : null) {
            if (c.endTask != null) {
                c.endTask.cancel();
            }
            handles.values().remove(c);
        }
        return true;
    }

    public static boolean BASS_ChannelSetAttribute(int handle, int attrib, float value) {
        Channel channel = channel(handle);
        if (channel == null) {
            return fail(BASS_ERROR_HANDLE) != 0;
        }
        channel.attributes.put(attrib, value);
        return true;
    }

    /** The value of attrib on the channel or the streams under it, else 0. */
    static float attribute(Channel channel, int attrib) {
        for (Channel c = channel; c != null; c = c.source) {
            if (c.attributes.containsKey(attrib)) {
                return c.attributes.get(attrib);
            }
        }
        return 0;
    }

    static boolean reversed(Channel channel) {
        return attribute(channel, BASS_FX.BASS_ATTRIB_REVERSE_DIR) < 0;
    }

    public static int BASS_ChannelSetFX(int handle, int type, int priority) {
        // Any type is taken and priority is ignored, where BASS fails with BASS_ERROR_ILLTYPE for
        // a type it does not know.
        Channel channel = channel(handle);
        if (channel == null) {
            return fail(BASS_ERROR_HANDLE);
        }
        Fx fx = new Fx(type);
        channel.effects.add(fx);
        return add(fx);
    }

    public static synchronized boolean BASS_ChannelRemoveFX(int handle, int fx) {
        Channel channel = channel(handle);
        if (channel == null || !channel.effects.remove(handles.remove(fx))) {
            return fail(BASS_ERROR_HANDLE) != 0;
        }
        return true;
    }

    public static synchronized boolean BASS_FXSetParameters(int handle, Object params) {
        Object fx = handles.get(handle);
        if (!(fx instanceof Fx)) {
            return fail(BASS_ERROR_HANDLE) != 0;
        }
        ((Fx) fx).params = params;
        return true;
    }

    /** Only BASS_SYNC_END is kept: it is called on the clock's thread when playing reaches the end. */
    public static int BASS_ChannelSetSync(int handle, int type, long param, SYNCPROC proc, Object user) {
        // type and param are ignored, and a new sync replaces the earlier one, where BASS keeps
        // every sync set on a channel.
        Channel channel = channel(handle);
        if (channel == null) {
            return fail(BASS_ERROR_HANDLE);
        }
        channel.endSync = proc;
        channel.syncUser = user;
        return channel.syncHandle = add(proc);
    }

    public static long BASS_ChannelGetLength(int handle, int mode) {
        Channel channel = channel(handle);
        return channel == null ? fail(BASS_ERROR_HANDLE) - 1 : channel.length;
    }

    public static double BASS_ChannelBytes2Seconds(int handle, long pos) {
        Channel channel = channel(handle);
        return channel == null ? fail(BASS_ERROR_HANDLE) - 1 : (double) pos / channel.bytesPerSecond;
    }

    public static long BASS_ChannelSeconds2Bytes(int handle, double pos) {
        Channel channel = channel(handle);
        return channel == null ? fail(BASS_ERROR_HANDLE) - 1 : (long) (pos * channel.bytesPerSecond) / channel.frame * channel.frame;
    }

    static synchronized long position(Channel channel) {
        long position = channel.position;
        if (channel.playingSince >= 0) {
            long moved = (System.nanoTime() - channel.playingSince) * channel.bytesPerSecond / 1000000000L;
            position += reversed(channel) ? -moved : moved;
        }
        return Math.max(0, Math.min(channel.length, position));
    }

    static boolean ended(Channel channel) {
        return reversed(channel) ? position(channel) <= 0 : position(channel) >= channel.length;
    }

    public static synchronized boolean BASS_ChannelSetPosition(int handle, long pos, int mode) {
        Channel channel = channel(handle);
        if (channel == null) {
            return fail(BASS_ERROR_HANDLE) != 0;
        }
        boolean playing = channel.playingSince >= 0;
        stop(channel);
        // A position past the end is clamped to the length and mode is ignored, where BASS fails
        // with BASS_ERROR_POSITION.
        channel.position = Math.max(0, Math.min(channel.length, pos));
        if (playing) {
            play(channel);
        }
        return true;
    }

    public static synchronized int BASS_ChannelIsActive(int handle) {
        Channel channel = channel(handle);
        if (channel == null || ended(channel)) {
            return BASS_ACTIVE_STOPPED;
        }
        if ((channel.flags & BASS_STREAM_DECODE) != 0 || channel.playingSince >= 0) {
            return BASS_ACTIVE_PLAYING;
        }
        return channel.paused ? BASS_ACTIVE_PAUSED : BASS_ACTIVE_STOPPED;
    }

    /** Plays on from the position, or from the start (the end when reversed) of a stream that ended. */
    public static synchronized boolean BASS_ChannelPlay(int handle, boolean restart) {
        Channel channel = channel(handle);
        if (channel == null || (channel.flags & BASS_STREAM_DECODE) != 0) {
            return fail(channel == null ? BASS_ERROR_HANDLE : BASS_ERROR_DECODE) != 0;
        }
        stop(channel);
        if (restart || ended(channel)) {
            channel.position = reversed(channel) ? channel.length : 0;
        }
        play(channel);
        return true;
    }

    public static synchronized boolean BASS_ChannelPause(int handle) {
        Channel channel = channel(handle);
        if (channel == null || channel.playingSince < 0) {
            // A channel that is not playing gives BASS_ERROR_HANDLE here, where BASS reports
            // BASS_ERROR_NOPLAY.
            return fail(BASS_ERROR_HANDLE) != 0;
        }
        stop(channel);
        channel.paused = true;
        return true;
    }

    private static void play(final Channel channel) {
        channel.paused = false;
        channel.playingSince = System.nanoTime();
        long left = reversed(channel) ? channel.position : channel.length - channel.position;
        channel.endTask = new TimerTask() {
            @Override
            public void run() {
                synchronized (BASS.class) {
                    channel.position = reversed(channel) ? 0 : channel.length;
                    channel.playingSince = -1;
                }
                if (channel.endSync != null) {
                    // The channel argument is always 0, while BASS passes the channel's handle.
                    channel.endSync.SYNCPROC(channel.syncHandle, 0, 0, channel.syncUser);
                }
            }
        };
        clock.schedule(channel.endTask, left * 1000 / channel.bytesPerSecond);
    }

    private static void stop(Channel channel) {
        channel.position = position(channel);
        channel.playingSince = -1;
        if (channel.endTask != null) {
            channel.endTask.cancel();
        }
    }

    /** Moves a decoding channel's position on by up to length bytes (back, when reversed). */
    public static synchronized int BASS_ChannelGetData(int handle, ByteBuffer buffer, int length) {
        // The buffer is never written, unlike BASS, which fills it with sample data.
        Channel channel = channel(handle);
        if (channel == null || (channel.flags & BASS_STREAM_DECODE) == 0) {
            return fail(channel == null ? BASS_ERROR_HANDLE : BASS_ERROR_DECODE) - 1;
        }
        if (ended(channel)) {
            return fail(BASS_ERROR_ENDED) - 1;
        }
        long left = reversed(channel) ? channel.position : channel.length - channel.position;
        int moved = (int) Math.min(length, left);
        channel.position += reversed(channel) ? -moved : moved;
        return moved;
    }
}
