package best.app.tool.videovoicechanger.basseffect;

/**
 * Told on the main thread when DBMediaPlayer's sound cannot start or has played to its end.
 */
public interface IDBMediaListener {
    void onMediaError();

    void onMediaCompletion();
}
