/*
 * Feeds a searchable list of device videos to an AdapterView, each row showing a thumbnail, name
 * and duration from VideoData. Two lists hold the data: populatelist keeps everything given to the
 * constructor, and videoList holds the rows currently shown, which filter rebuilds from
 * populatelist. Thumbnails come from the supplied Universal Image Loader and are shrunk by
 * ScaleBitmapProcessor. A row tap passes the video's path to the hosting SelectVideoActivity.
 */
package best.app.tool.videovoicechanger.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import best.app.tool.videovoicechanger.R;
import best.app.tool.videovoicechanger.activity.SelectVideoActivity;
import best.app.tool.videovoicechanger.model.VideoData;
import best.app.tool.videovoicechanger.other.Utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

import java.util.ArrayList;
import java.util.Locale;

public class SelectVideoAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private final Context mContext;
    ImageLoader imgLoader;
    /**
     * These are the rows currently shown; getCount, getItem and getView read only this list, while
     * filter reads populatelist.
     */
    ArrayList<VideoData> videoList = new ArrayList<>();
    ArrayList<VideoData> populatelist=new ArrayList<>();

    /**
     * Both lists receive copies of the argument's elements, so later changes to the caller's list
     * are not seen here.
     */
    public SelectVideoAdapter(Context context, ArrayList<VideoData> list, ImageLoader imgLoader) {
        mContext = context;
        this.imgLoader = imgLoader;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        videoList.addAll(list);
        populatelist.addAll(list);
    }


    /**
     * Matching is a case-insensitive substring test on videoName. For example, with Trip.mp4 and
     * Party.mp4 the text TR becomes tr and keeps only Trip.mp4, and an empty string restores every
     * video. A null argument throws at toLowerCase.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        videoList.clear();
        if (charText.length() == 0) {
            videoList.addAll(populatelist);
        } else {
            for (VideoData data : populatelist) {
                if (data.videoName.toLowerCase(Locale.getDefault()).contains(charText)) {
                    videoList.add(data);
                }
            }
        }
        // Without this the AdapterView would keep drawing the old row count and could index past
        // the shortened list.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return videoList.size();
    }

    @Override
    public Object getItem(int position) {
        return videoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        ViewHolder holder;
        // A new row caches its child views in a ViewHolder stored as the view tag, so recycled
        // rows skip findViewById.
        if (v == null) {
            v = inflater.inflate(R.layout.row_video, null);
            holder = new ViewHolder();
            v.setTag(holder);
            holder.imagePreview = v.findViewById(R.id.image_preview);
            holder.fileName = v.findViewById(R.id.file_name);
            holder.icon = v.findViewById(R.id.ico);
            holder.mainLayout = v.findViewById(R.id.main);
            holder.duration = v.findViewById(R.id.duration);
        } else {
            holder = (ViewHolder) v.getTag();

        }

        String uri = videoList.get(position).VideoUri.toString();
        // The options cache each thumbnail in memory and on disk, and clear the view first so a
        // recycled row never shows an old image. They also wait 100 ms before loading and pass
        // each decoded bitmap through ScaleBitmapProcessor.
        DisplayImageOptions options = new DisplayImageOptions.Builder().showImageForEmptyUri(0).cacheInMemory(true).showStubImage(R.color.trans).cacheOnDisk(true).resetViewBeforeLoading(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.ARGB_8888).delayBeforeLoading(100).postProcessor(new ScaleBitmapProcessor()).displayer(new SimpleBitmapDisplayer()).build();
        imgLoader.displayImage(uri, holder.imagePreview, options);

        // The context must be a SelectVideoActivity; any other context makes the tap throw
        // ClassCastException.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SelectVideoActivity) mContext).callVideo(videoList.get(position).videoPath);
            }
        });

        String videoName = videoList.get(position).videoName;
        holder.fileName.setText("" + videoName);

        String duration = videoList.get(position).Duration;
        holder.duration.setText("" + duration);

        // Both font calls cast the context to Activity, so this adapter needs an Activity context
        // even without a tap.
        Utils.setFont((Activity) mContext, holder.fileName);
        Utils.setFont((Activity) mContext, holder.duration);

        return v;
    }

    private class ViewHolder {
        ImageView icon, imagePreview;
        LinearLayout mainLayout;
        TextView fileName, duration;
    }

    class ScaleBitmapProcessor implements BitmapProcessor {

        @Override
        public Bitmap process(Bitmap bmp) {
            // Output is always 100 by 100 pixels without filtering, so the aspect ratio is not
            // kept: a 320x180 frame is stretched into a square.
            return Bitmap.createScaledBitmap(bmp, 100, 100, false);
        }

    }
}
