/*
 * Home screen that fetches the same splash/ list as the launcher and shows it through
 * SecondApplistAdapter. Its two buttons open the video picker and the saved-creations screen.
 * Neither button finishes this screen, so both return here. The back key is turned into a start of
 * the exit screen.
 */
package best.app.tool.videovoicechanger.SplashExit.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import best.app.tool.videovoicechanger.R;
import best.app.tool.videovoicechanger.SplashExit.adapter.SecondApplistAdapter;
import best.app.tool.videovoicechanger.SplashExit.modal.AppList;
import best.app.tool.videovoicechanger.SplashExit.parser.AppListJSONParser;
import best.app.tool.videovoicechanger.activity.MyCreationActivity;
import best.app.tool.videovoicechanger.activity.SelectVideoActivity;

import java.util.ArrayList;

/**
 * Home: the promoted apps, the video picker and My Creation; back opens the exit screen.
 */
public class SecondSplashActivity extends Activity implements AppListJSONParser.AppListListener {
    RecyclerView listApps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_splash);
        listApps = findViewById(R.id.list_apps);
        findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker finishes itself after a saved effect, and the user lands back on this
                // screen.
                startActivity(new Intent(SecondSplashActivity.this, SelectVideoActivity.class));
            }
        });
        findViewById(R.id.btn_creation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SecondSplashActivity.this, MyCreationActivity.class));
            }
        });
        new AppListJSONParser().SelectAllApps(this, "splash/", false);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so this screen stays open under the exit screen. The
        // exit screen's back button returns here, and its exit button closes the task.
        startActivity(new Intent(this, ExitActivity.class));
    }

    @Override
    public void OnAppListReceived(ArrayList<AppList> arrayList, boolean isExit) {
        // Same null guard as the launcher: a failed fetch leaves the list without an adapter.
        if (arrayList != null) {
            listApps.setAdapter(new SecondApplistAdapter(this, arrayList));
        }
    }
}
