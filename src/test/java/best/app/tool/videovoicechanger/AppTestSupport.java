package best.app.tool.videovoicechanger;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import best.app.tool.videovoicechanger.SplashExit.Global.Globals;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import server.PromotedAppServer;

/**
 * What the tests and the start share: the stand-in server, waiting for the main thread, and the
 * machine's ffmpeg and sox.
 */
public class AppTestSupport {

    /** Starts the stand-in server on a free port of this machine and points Globals.strURL at it. */
    public static HttpServer startServer(File json) throws IOException {
        HttpServer server = PromotedAppServer.start(0, json);
        Globals.strURL = "http://127.0.0.1:" + server.getAddress().getPort() + "/applist/";
        return server;
    }

    /** Runs the main thread's queue until condition holds, for 30 seconds at most. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Runs a program and returns all it printed; fails when it fails. */
    public static String run(String... command) throws IOException, InterruptedException {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes());
        assertTrue(output, process.waitFor() == 0);
        return output;
    }

    /** A video of the given seconds whose sound is a 440 Hz tone for the first second, then silence. */
    public static File makeVideo(File file, int seconds) throws IOException, InterruptedException {
        file.getParentFile().mkdirs();
        run("ffmpeg", "-nostdin", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc=d=" + seconds + ":s=64x64:r=10",
                "-f", "lavfi", "-i", "aevalsrc=if(lt(t\\,1)\\,0.5*sin(2*PI*440*t)\\,0):d=" + seconds + ":s=44100",
                "-c:v", "mpeg4", "-c:a", "aac", "-shortest", file.getPath());
        return file;
    }
}
