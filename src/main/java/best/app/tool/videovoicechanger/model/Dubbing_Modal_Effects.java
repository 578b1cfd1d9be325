package best.app.tool.videovoicechanger.model;

/**
 * One voice effect of assets/effects.dat: its settings, and whether its preview is playing.
 */
public class Dubbing_Modal_Effects {
    /**
     * pitch is in semitones and rate is the tempo change in percent; reverb holds the DX8 reverb's
     * in-gain (dB), mix (dB), time (ms) and high-frequency ratio, eq the centre (Hz), bandwidth
     * (semitones) and gain (dB) of one equalizer band; either is null when the effect has none.
     */
    private final int pitch, rate;
    private final float[] reverb, eq;
    private final boolean flanger, echo, reverse;
    private boolean isPlaying;

    public Dubbing_Modal_Effects(int pitch, int rate, float[] reverb, float[] eq, boolean flanger, boolean echo, boolean reverse) {
        this.pitch = pitch;
        this.rate = rate;
        this.reverb = reverb;
        this.eq = eq;
        this.flanger = flanger;
        this.echo = echo;
        this.reverse = reverse;
    }

    public int getPitch() {
        return pitch;
    }

    public int getRate() {
        return rate;
    }

    public float[] getReverb() {
        return reverb;
    }

    public float[] getEq() {
        return eq;
    }

    public boolean isFlanger() {
        return flanger;
    }

    public boolean isEcho() {
        return echo;
    }

    public boolean isReverse() {
        return reverse;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }
}
