/*
 * Starts playback of the extra's file as soon as the screen is created. Leaving with back instead
 * of done gives the caller the default RESULT_CANCELED.
 */
package best.app.tool.videovoicechanger.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.VideoView;

import best.app.tool.videovoicechanger.R;

/**
 * Plays the saved video of the "path" extra; done returns RESULT_OK.
 */
public class PlayVideo extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video);
        VideoView video = findViewById(R.id.video);
        video.setVideoPath(getIntent().getStringExtra("path"));
        video.start();
        findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setResult has to come before finish for the caller's onActivityResult to receive
                // RESULT_OK.
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
