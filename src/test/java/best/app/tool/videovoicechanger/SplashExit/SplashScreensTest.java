/*
 * Robolectric tests of the three promoted-app screens and of the list parser. Before each test, a
 * local HTTP server is started on stubs/server/applist.json and Globals.strURL is pointed at it.
 * The screens fetch in the background, so each check first calls servedList, which runs the main
 * looper until three rows exist. After each click, the test reads the next started intent from the
 * activity's shadow. The parser test swaps the served file to check the null reports and the
 * cached reply.
 */
package best.app.tool.videovoicechanger.SplashExit;

import static best.app.tool.videovoicechanger.AppTestSupport.startServer;
import static best.app.tool.videovoicechanger.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;


import best.app.tool.videovoicechanger.R;
import best.app.tool.videovoicechanger.SplashExit.Global.Globals;
import best.app.tool.videovoicechanger.SplashExit.activity.ExitActivity;
import best.app.tool.videovoicechanger.SplashExit.activity.FirstSplashActivity;
import best.app.tool.videovoicechanger.SplashExit.activity.SecondSplashActivity;
import best.app.tool.videovoicechanger.SplashExit.modal.AppList;
import best.app.tool.videovoicechanger.SplashExit.parser.AppListJSONParser;
import best.app.tool.videovoicechanger.activity.MyCreationActivity;
import best.app.tool.videovoicechanger.activity.SelectVideoActivity;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashScreensTest {
    /**
     * The parser test replaces this server, so After stops whichever server is current.
     */
    private HttpServer server;

    @Before
    public void startStandInServer() throws Exception {
        // startServer also resets the static Globals.strURL to the new port and the /applist/
        // path, so one test's change of the URL does not carry into the next.
        server = startServer(new File("stubs/server/applist.json"));
    }

    @After
    public void stopStandInServer() {
        server.stop(0);
    }

    /** Waits for the screen's list of the served apps and checks its first row. */
    private RecyclerView servedList(Activity screen) throws InterruptedException {
        RecyclerView list = screen.findViewById(R.id.list_apps);
        // Three rows is the number of apps in the served file. The first row's name checks that
        // the reply's order is kept.
        waitUntil(() -> list.getChildCount() == 3);
        assertEquals("Photo Collage Maker", ((TextView) list.getChildAt(0).findViewById(R.id.txtName)).getText().toString());
        return list;
    }

    private static String started(Activity screen) {
        // Each call takes one started intent off the shadow's queue, so calls must follow the
        // clicks in order.
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void launcherShowsServedAppsOpensALinkAndStarts() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Confirms the manifest's launcher is the first splash screen before that screen is built
        // directly.
        assertEquals(FirstSplashActivity.class.getName(), launch.getComponent().getClassName());

        FirstSplashActivity splash = Robolectric.setupActivity(FirstSplashActivity.class);
        // The second row's card starts an ACTION_VIEW intent whose data is that app's store link.
        servedList(splash).getChildAt(1).findViewById(R.id.card_view).performClick();
        Intent view = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("market://details?id=com.example.slowmotion", view.getDataString());

        splash.findViewById(R.id.btn_start).performClick();
        assertEquals(SecondSplashActivity.class.getName(), started(splash));
        // The launcher finishes after starting home, as its start button requires.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void homeShowsServedAppsAndLeadsToPickerCreationAndExit() throws Exception {
        SecondSplashActivity home = Robolectric.setupActivity(SecondSplashActivity.class);
        servedList(home).getChildAt(0).findViewById(R.id.card_view).performClick();
        assertEquals("market://details?id=com.example.photocollage", shadowOf(home).getNextStartedActivity().getDataString());

        home.findViewById(R.id.btn_start).performClick();
        assertEquals(SelectVideoActivity.class.getName(), started(home));
        home.findViewById(R.id.btn_creation).performClick();
        assertEquals(MyCreationActivity.class.getName(), started(home));
        // Back is called directly; it starts the exit screen instead of closing home.
        home.onBackPressed();
        assertEquals(ExitActivity.class.getName(), started(home));
    }

    @Test
    public void exitCachesItsListToastsWithoutAStoreAndLeavesOrGoesBack() throws Exception {
        ExitActivity exit = Robolectric.setupActivity(ExitActivity.class);
        RecyclerView list = servedList(exit);
        assertTrue(exit.getSharedPreferences(exit.getPackageName(), 0).getString("exit_json", "").contains("Ringtone Cutter"));

        // With activity checking on, starting an intent that no activity handles throws. The toast
        // checked next is the row's response to that.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        list.getChildAt(2).findViewById(R.id.cvApp).performClick();
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());

        exit.findViewById(R.id.btn_back).performClick();
        assertTrue(exit.isFinishing());
        // A second exit screen is built because the first is already finishing after its back
        // button.
        ExitActivity leaving = Robolectric.setupActivity(ExitActivity.class);
        leaving.findViewById(R.id.btn_exit).performClick();
        assertTrue(leaving.isFinishing());
    }

    /** A Context that the parser reports to, as the screens are. */
    static class Listener extends ContextWrapper implements AppListJSONParser.AppListListener {
        /**
         * reported is set even when the list is null, which lets waitUntil end on a failed fetch.
         */
        boolean reported;
        ArrayList<AppList> apps;

        Listener() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public void OnAppListReceived(ArrayList<AppList> arrayList, boolean isExit) {
            reported = true;
            apps = arrayList;
        }
    }

    @Test
    public void parserReportsNullOnServerErrorAndOnReplyWithoutData() throws Exception {
        Listener missing = new Listener();
        // Only the path changes, to one the test expects the server to refuse; the empty path
        // argument adds nothing to it.
        Globals.strURL = Globals.strURL.replace("/applist/", "/missing/");
        new AppListJSONParser().SelectAllApps(missing, "", false);
        waitUntil(() -> missing.reported);
        assertNull(missing.apps);

        File reply = File.createTempFile("reply", ".json");
        Files.write(reply.toPath(), "{\"privacy_link\":\"p\",\"ac_link\":\"a\"}".getBytes());
        server.stop(0);
        // startServer points Globals.strURL at the new port and back at /applist/.
        server = startServer(reply);
        Listener noData = new Listener();
        new AppListJSONParser().SelectAllApps(noData, "splash/", false);
        waitUntil(() -> noData.reported);
        assertNull(noData.apps);
        // Even with no app list, the reply's links are stored in Globals and the raw reply is
        // cached under splash_json.
        assertEquals("p", Globals.privacyPolicy);
        assertTrue(noData.getSharedPreferences(noData.getPackageName(), 0).getString("splash_json", "").contains("ac_link"));
    }
}
