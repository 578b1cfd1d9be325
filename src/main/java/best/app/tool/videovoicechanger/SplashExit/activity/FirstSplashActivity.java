/*
 * Launcher screen that fetches the splash/ promoted-app list and shows it through
 * FirstApplistAdapter once it arrives. Its start button opens the home screen. The fetch and the
 * button are independent, so the user can move on before the list has loaded.
 */
package best.app.tool.videovoicechanger.SplashExit.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import best.app.tool.videovoicechanger.R;
import best.app.tool.videovoicechanger.SplashExit.adapter.FirstApplistAdapter;
import best.app.tool.videovoicechanger.SplashExit.modal.AppList;
import best.app.tool.videovoicechanger.SplashExit.parser.AppListJSONParser;

import java.util.ArrayList;

/**
 * The launcher: shows the promoted apps and goes on to the second splash screen.
 */
public class FirstSplashActivity extends Activity implements AppListJSONParser.AppListListener {
    RecyclerView listApps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_splash);
        listApps = findViewById(R.id.list_apps);
        findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FirstSplashActivity.this, SecondSplashActivity.class));
                // Finishing here takes the launcher off the back stack, so later navigation never
                // returns to it.
                finish();
            }
        });
        new AppListJSONParser().SelectAllApps(this, "splash/", false);
    }

    @Override
    public void OnAppListReceived(ArrayList<AppList> arrayList, boolean isExit) {
        // A null report from a failed or empty fetch leaves the list empty instead of setting an
        // adapter.
        if (arrayList != null) {
            listApps.setAdapter(new FirstApplistAdapter(this, arrayList));
        }
    }
}
