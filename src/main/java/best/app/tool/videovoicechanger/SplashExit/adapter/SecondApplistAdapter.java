/*
 * Binds AppList entries to card items, each about 1/3.4 of the screen width, showing the app name
 * and an icon fetched with Glide, and opens the entry's link when its card is tapped. The adapter
 * holds the caller's list and context. The holder constructor does all the one-time setup (card
 * size, font, click handling), and onBindViewHolder sets only the text and image for each
 * position. Positions index straight into the list, so it must not change without the adapter
 * being notified.
 */
package best.app.tool.videovoicechanger.SplashExit.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import best.app.tool.videovoicechanger.R;
import best.app.tool.videovoicechanger.SplashExit.Global.Globals;
import best.app.tool.videovoicechanger.SplashExit.modal.AppList;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class SecondApplistAdapter extends RecyclerView.Adapter<SecondApplistAdapter.AppListViewHolder> {
    /**
     * The constructor replaces this with the list passed in, sharing it rather than copying it.
     */
    ArrayList<AppList> appLists = new ArrayList<>();
    Context context;
    LayoutInflater layoutInflater;
    /**
     * Refers only to the item view inflated most recently.
     */
    View view;
    /**
     * Set by each holder's constructor from the display metrics just before the card is sized.
     */
    private int width;

    public SecondApplistAdapter(Context context, ArrayList<AppList> appLists) {
        this.context = context;
        this.appLists = appLists;
        layoutInflater = LayoutInflater.from(context);
    }

    public int getItemCount() {
        return appLists.size();
    }

    public void onBindViewHolder(AppListViewHolder holder, int position) {
        holder.nameText.setText(appLists.get(position).getAppName());
        // Glide shows the launcher icon until the bitmap loads, crops it to fill the image view,
        // and drops any earlier request on that view when a holder is reused.
        Glide.with(context).asBitmap().load(appLists.get(position).getAppImage()).apply(new RequestOptions().centerCrop().placeholder(R.mipmap.ic_launcher)).into(holder.logoImage);
    }

    public AppListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent only provides layout params here; the RecyclerView attaches the item view
        // itself.
        view = layoutInflater.inflate(R.layout.ad_second_splash_list_item, parent, false);
        return new AppListViewHolder(view);
    }

    class AppListViewHolder extends RecyclerView.ViewHolder {
        LinearLayout cardApp;
        FrameLayout cardMain;
        FrameLayout cardSecondary;
        ImageView logoImage;
        TextView nameText;

        public AppListViewHolder(View itemView) {
            super(itemView);
            width = context.getResources().getDisplayMetrics().widthPixels;
            cardMain = itemView.findViewById(R.id.cv_main);
            // The width on a 1080 px screen is 1080 / 3.4 = 317.6, truncated to 317 px.
            cardMain.setLayoutParams(new FrameLayout.LayoutParams((int) (width / 3.4), FrameLayout.LayoutParams.WRAP_CONTENT));
            cardSecondary = itemView.findViewById(R.id.cv_main2);
            nameText = itemView.findViewById(R.id.txtName);
            nameText.setTypeface(Globals.setFont(context));
            // Selection is needed for a marquee defined in the layout to scroll long names.
            nameText.setSelected(true);
            logoImage = itemView.findViewById(R.id.imgLogo);
            cardApp = itemView.findViewById(R.id.card_view);
            // The click looks up its entry through getAdapterPosition when it fires, so it still
            // opens the right link after the holder is rebound.
            cardApp.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        // When no activity can handle the ACTION_VIEW link, the toast below
                        // replaces the crash.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appLists.get(getAdapterPosition()).getAppUrl())));
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }
}
