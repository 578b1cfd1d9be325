/*
 * Stand-in for the BASSenc add-on (not served here): only a PCM encoder writing a WAV file. When
 * it stops, Debian's sox renders the channel's file with the channel's settings into that file:
 * reverse, tempo, pitch, then the DX8 effects in the order they were set.
 */
package com.un4seen.bass;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BASSenc {
    public static final int BASS_ENCODE_PCM = 64;

    static class Encoder {
        BASS.Channel channel;
        String file;
    }

    public static int BASS_Encode_Start(int handle, String cmdline, int flags, Object proc, Object user) {
        BASS.Channel channel = BASS.channel(handle);
        if (channel == null || (flags & BASS_ENCODE_PCM) == 0) {
            return BASS.fail(BASS.BASS_ERROR_HANDLE);
        }
        Encoder encoder = new Encoder();
        encoder.channel = channel;
        encoder.file = cmdline;
        return BASS.add(encoder);
    }

    public static boolean BASS_Encode_Stop(int handle) {
        Object encoder;
        synchronized (BASS.class) {
            encoder = BASS.handles.remove(handle);
        }
        if (!(encoder instanceof Encoder)) {
            return BASS.fail(BASS.BASS_ERROR_HANDLE) != 0;
        }
        BASS.Channel channel = ((Encoder) encoder).channel;
        List<String> sox = new ArrayList<>(Arrays.asList("sox", channel.file, "-b", "16", ((Encoder) encoder).file));
        if (BASS.reversed(channel)) {
            sox.add("reverse");
        }
        float tempo = BASS.attribute(channel, BASS_FX.BASS_ATTRIB_TEMPO);
        if (tempo != 0) {
            sox.addAll(Arrays.asList("tempo", String.valueOf(1 + tempo / 100)));
        }
        float pitch = BASS.attribute(channel, BASS_FX.BASS_ATTRIB_TEMPO_PITCH);
        if (pitch != 0) {
            sox.addAll(Arrays.asList("pitch", String.valueOf(pitch * 100)));
        }
        for (BASS.Fx fx : channel.effects) {
            if (fx.type == BASS.BASS_FX_DX8_ECHO) {
                // DX8's defaults: half wet, half fed back, 500 ms.
                sox.addAll(Arrays.asList("echo", "0.8", "0.7", "500", "0.5"));
            } else if (fx.type == BASS.BASS_FX_DX8_FLANGER) {
                sox.add("flanger");
            } else if (fx.type == BASS.BASS_FX_DX8_PARAMEQ && fx.params != null) {
                BASS.BASS_DX8_PARAMEQ eq = (BASS.BASS_DX8_PARAMEQ) fx.params;
                sox.addAll(Arrays.asList("equalizer", String.valueOf(eq.fCenter), eq.fBandwidth / 12 + "o", String.valueOf(eq.fGain)));
            } else if (fx.type == BASS.BASS_FX_DX8_REVERB && fx.params != null) {
                BASS.BASS_DX8_REVERB reverb = (BASS.BASS_DX8_REVERB) fx.params;
                // DX8's reverb time of up to 3000 ms as sox's reverberance of up to 100 %.
                sox.addAll(Arrays.asList("reverb", String.valueOf(Math.min(100, reverb.fReverbTime / 30)), "50", "100", "100", "0",
                        String.valueOf(Math.max(-10, reverb.fReverbMix))));
            }
        }
        try {
            return new ProcessBuilder(sox).inheritIO().start().waitFor() == 0;
        } catch (Exception e) {
            return BASS.fail(BASS.BASS_ERROR_HANDLE) != 0;
        }
    }
}
