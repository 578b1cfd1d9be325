/*
 * Shows a list of AppList entries as cards, each sized to a fraction of the screen width with a
 * name and a Glide-loaded icon, and opens the entry's link when a card is tapped. The constructor
 * keeps the caller's list and context. onCreateViewHolder inflates the item layout, and the
 * holder's constructor sizes the card, sets the font and wires the click once. onBindViewHolder
 * only fills in the text and image for a position. Both binding and clicking read the list by
 * index, so the adapter must be notified whenever the list changes.
 */
package best.app.tool.videovoicechanger.SplashExit.adapter;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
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

public class ExitApplistAdapter extends RecyclerView.Adapter<ExitApplistAdapter.AppListViewHolder> {

    /**
     * The constructor replaces this with the caller's own list, not a copy, so later changes to
     * that list appear here once the adapter is notified.
     */
    ArrayList<AppList> appLists = new ArrayList<>();
    Context context;

    LayoutInflater layoutInflater;
    /**
     * Screen width in pixels, written again by each new view holder just before it sizes its card.
     */
    private int width;
    /**
     * Holds only the most recently inflated item view.
     */
    View view;

    public ExitApplistAdapter(Context context, ArrayList<AppList> appLists) {
        this.context = context;
        this.appLists = appLists;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return appLists.size();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBindViewHolder(final AppListViewHolder holder, int position) {

        holder.nameText.setText(appLists.get(position).getAppName());

        // Glide loads the icon as a bitmap cropped to fill the view and shows the launcher icon
        // until it arrives; a new load into the same view replaces the earlier one, so a recycled
        // holder does not keep the old icon.
        Glide.with(context)
                .asBitmap()
                .load(appLists.get(position).getAppImage())
                .apply(new RequestOptions().centerCrop().placeholder(R.mipmap.ic_launcher))
                .into(holder.logoImage);

    }

    @Override
    public AppListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // With attachToRoot false the item gets layout params from the RecyclerView but is not
        // added to it; the RecyclerView attaches it itself.
        view = layoutInflater.inflate(R.layout.ad_exit_list_item, parent, false);

        return new AppListViewHolder(view);
    }


    class AppListViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        ImageView logoImage;
        LinearLayout cardApp;
        FrameLayout cardMain, cardSecondary;

        public AppListViewHolder(View itemView) {
            super(itemView);


            width = context.getResources().getDisplayMetrics().widthPixels;

            cardMain = itemView.findViewById(R.id.cv_main);
            // On a 1080 px screen the card width is 1080 / 3.2 = 337.5, cast down to 337 px, so
            // about three cards fit across.
            cardMain.setLayoutParams(new FrameLayout.LayoutParams((int) (width / 3.2), FrameLayout.LayoutParams.WRAP_CONTENT));

            cardSecondary = itemView.findViewById(R.id.cv_main2);

            nameText = itemView.findViewById(R.id.txtName);
            nameText.setTypeface(Globals.setFont(context));
            // Selecting the text is what lets a marquee set in the layout scroll long names.
            nameText.setSelected(true);

            logoImage = itemView.findViewById(R.id.imgLogo);

            cardApp = itemView.findViewById(R.id.cvApp);

            // The listener is set once per holder and looks up the entry through
            // getAdapterPosition at click time, so it follows the holder when it is rebound to
            // another position.
            cardApp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        // The link opens with ACTION_VIEW; when no installed activity can handle
                        // it, a toast is shown instead of the app crashing.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appLists.get(getAdapterPosition()).getAppUrl())));
                    } catch (ActivityNotFoundException anfe) {

                        Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                }
            });

        }
    }
}
