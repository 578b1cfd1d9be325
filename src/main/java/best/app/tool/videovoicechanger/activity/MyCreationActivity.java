/*
 * Lists the files of one of two folders under the external storage root and hands their sorted
 * absolute paths to the adapter for that folder. The folder names are built from the app_name
 * string. Both adapters call back here with a row position, which indexes the videos list.
 * showFolder rebuilds that list and the adapter on each tab tap and after each delete.
 */
package best.app.tool.videovoicechanger.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import best.app.tool.videovoicechanger.R;
import best.app.tool.videovoicechanger.adapter.Dubbed_Video_MycreationAdapter;
import best.app.tool.videovoicechanger.adapter.Mute_Video_MycreationAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * My Creation: the saved videos of <app_name>/video_Dubbed or, after the muted tab, of
 * <app_name>/video_Mute, each to play, share or delete.
 */
public class MyCreationActivity extends Activity implements Dubbed_Video_MycreationAdapter.OnrvgalleyItemClick, Mute_Video_MycreationAdapter.OnrvgalleyItemClick {
    RecyclerView listCreation;
    ArrayList<String> videos = new ArrayList<>();
    /**
     * Remembers which folder is shown, so a delete reloads the same tab.
     */
    boolean showMuted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);
        listCreation = findViewById(R.id.list_creation);
        findViewById(R.id.tab_dubbed).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFolder(false);
            }
        });
        findViewById(R.id.tab_muted).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFolder(true);
            }
        });
        showFolder(false);
    }

    void showFolder(boolean muted) {
        showMuted = muted;
        // Cleared and refilled rather than replaced, so later position callbacks read the paths of
        // the folder listed last.
        videos.clear();
        File[] files = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name) + (muted ? "/video_Mute" : "/video_Dubbed")).listFiles();
        // listFiles returns null when the folder does not exist yet or cannot be read, which
        // leaves an empty list. Arrays.sort orders the files by their path names.
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                videos.add(file.getAbsolutePath());
            }
        }
        listCreation.setAdapter(muted ? new Mute_Video_MycreationAdapter(this, this, videos) : new Dubbed_Video_MycreationAdapter(this, this, videos));
    }

    @Override
    public void OnGalleyImageItemClick(int position) {
    }

    @Override
    public void OnGalleyShareItemClick(int position) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("video/*");
        // The position picks the path from the folder currently shown.
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(videos.get(position))));
        startActivity(share);
    }

    @Override
    public void OnGalleyDeleteItemClick(int position) {
        // The result of delete is not checked. Reloading the folder afterwards lists what is
        // really on disk, so a file that could not be deleted keeps its row.
        new File(videos.get(position)).delete();
        showFolder(showMuted);
    }

    @Override
    public void OnGalleySetAsItemClick(int position) {
    }
}
