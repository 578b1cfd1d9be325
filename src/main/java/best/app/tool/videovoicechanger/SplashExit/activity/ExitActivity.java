/*
 * Shows the promoted apps fetched under the exit/ path in a RecyclerView, with one button that
 * ends the whole app and one that closes only this screen. onCreate starts the fetch with this
 * activity as the listener. OnAppListReceived fills the list when the reply comes in.
 */
package best.app.tool.videovoicechanger.SplashExit.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import best.app.tool.videovoicechanger.R;
import best.app.tool.videovoicechanger.SplashExit.adapter.ExitApplistAdapter;
import best.app.tool.videovoicechanger.SplashExit.modal.AppList;
import best.app.tool.videovoicechanger.SplashExit.parser.AppListJSONParser;

import java.util.ArrayList;

/**
 * The exit screen: the promoted apps, one control that leaves the app and one that goes back.
 */
public class ExitActivity extends Activity implements AppListJSONParser.AppListListener {
    RecyclerView listApps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        listApps = findViewById(R.id.list_apps);
        findViewById(R.id.btn_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finishAffinity closes this activity and the activities below it in the task that
                // share its affinity, so the app ends; the back button's finish closes only this
                // screen.
                finishAffinity();
            }
        });
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The fetch reports later on the main thread, so the list starts empty. The tests show the
        // reply for exit/ is also cached in shared preferences under exit_json.
        new AppListJSONParser().SelectAllApps(this, "exit/", true);
    }

    @Override
    public void OnAppListReceived(ArrayList<AppList> arrayList, boolean isExit) {
        // The parser reports null when the request fails or the reply has no data; the list then
        // stays without an adapter.
        if (arrayList != null) {
            listApps.setAdapter(new ExitApplistAdapter(this, arrayList));
        }
    }
}
