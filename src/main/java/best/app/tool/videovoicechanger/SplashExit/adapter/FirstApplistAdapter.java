/*
 * Fills a RecyclerView with cards for AppList entries, each a quarter of the screen wide, with the
 * app name and an icon loaded by Glide, and opens the entry's link on tap. The constructor stores
 * the caller's list and context. Each new holder reads the screen width, sizes its card, sets the
 * font and attaches a click listener once. Binding then only sets the name and image. The list is
 * indexed by position when binding and clicking, so changes to it must be followed by a notify
 * call.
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

public class FirstApplistAdapter extends RecyclerView.Adapter<FirstApplistAdapter.AppListViewHolder> {

    /**
     * The constructor overwrites this with the caller's list itself, so both share the same data.
     */
    ArrayList<AppList> appLists = new ArrayList<>();
    Context context;
    LayoutInflater layoutInflater;
    /**
     * Written by every holder constructor from the current display metrics before it sizes its
     * card.
     */
    private int width;
    /**
     * Keeps only the last item view inflated.
     */
    View view;

    public FirstApplistAdapter(Context context, ArrayList<AppList> appLists) {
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

        // The launcher icon stays as a placeholder until the bitmap arrives; loading into a reused
        // view cancels its previous request, so a stale icon is not shown.
        Glide.with(context)
                .asBitmap()
                .load(appLists.get(position).getAppImage())
                .apply(new RequestOptions().centerCrop().placeholder(R.mipmap.ic_launcher))
                .into(holder.logoImage);
    }

    @Override
    public AppListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The parent supplies layout params without the item being attached; RecyclerView adds the
        // item itself later.
        view = layoutInflater.inflate(R.layout.ad_first_splash_list_item, parent, false);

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
            // Integer division gives a quarter of the screen: 1080 / 4 = 270 px on a 1080 px wide
            // display, and 1081 / 4 rounds down to 270 as well.
            cardMain.setLayoutParams(new FrameLayout.LayoutParams(width / 4, FrameLayout.LayoutParams.WRAP_CONTENT));

            cardSecondary = itemView.findViewById(R.id.cv_main2);

            nameText = itemView.findViewById(R.id.txtName);
            nameText.setTypeface(Globals.setFont(context));
            // Marks the text as selected so that a marquee set in the layout can scroll a long
            // name.
            nameText.setSelected(true);

            logoImage = itemView.findViewById(R.id.imgLogo);

            cardApp = itemView.findViewById(R.id.card_view);

            // The position is read when the click happens rather than when the holder is built, so
            // the click opens the entry currently bound to this holder.
            cardApp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        // ACTION_VIEW lets the system pick an app for the link; if none can handle
                        // it, the toast below replaces the crash.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appLists.get(getAdapterPosition()).getAppUrl())));
                    } catch (ActivityNotFoundException anfe) {

                        Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                }
            });

        }
    }
}
