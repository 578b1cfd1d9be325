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

/**
 * Shows the app list on the second splash screen with cards about 1/3.4 of the screen wide.
 */
public class SecondApplistAdapter extends RecyclerView.Adapter<SecondApplistAdapter.AppListViewHolder> {
    ArrayList<AppList> appLists = new ArrayList<>();
    Context context;
    LayoutInflater layoutInflater;
    View view;
    private int width;

    public SecondApplistAdapter(Context context, ArrayList<AppList> appLists) {
        this.context = context;
        this.appLists = appLists;
        this.layoutInflater = LayoutInflater.from(context);
    }

    public int getItemCount() {
        return this.appLists.size();
    }

    public void onBindViewHolder(AppListViewHolder holder, int position) {
        holder.nameText.setText(this.appLists.get(position).getAppName());
        Glide.with(this.context).asBitmap().load(this.appLists.get(position).getAppImage()).apply(new RequestOptions().centerCrop().placeholder(R.mipmap.ic_launcher)).into(holder.logoImage);
    }

    public AppListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        this.view = this.layoutInflater.inflate(R.layout.ad_second_splash_list_item, parent, false);
        return new AppListViewHolder(this.view);
    }

    class AppListViewHolder extends RecyclerView.ViewHolder {
        LinearLayout cardApp;
        FrameLayout cardMain;
        FrameLayout cardSecondary;
        ImageView logoImage;
        TextView nameText;

        public AppListViewHolder(View itemView) {
            super(itemView);
            // Written into the outer adapter's field, shared by all holders.
            width = SecondApplistAdapter.this.context.getResources().getDisplayMetrics().widthPixels;
            this.cardMain = (FrameLayout) itemView.findViewById(R.id.cv_main);
            // -2 is WRAP_CONTENT; the width on a 1080 px screen is 1080 / 3.4 = 317.6, truncated
            // to 317 px.
            this.cardMain.setLayoutParams(new FrameLayout.LayoutParams((int) (((double) width) / 3.4d), -2));
            this.cardSecondary = (FrameLayout) itemView.findViewById(R.id.cv_main2);
            this.nameText = (TextView) itemView.findViewById(R.id.txtName);
            this.nameText.setTypeface(Globals.setFont(SecondApplistAdapter.this.context));
            // Being selected lets the marquee on the name run.
            this.nameText.setSelected(true);
            this.logoImage = (ImageView) itemView.findViewById(R.id.imgLogo);
            this.cardApp = (LinearLayout) itemView.findViewById(R.id.card_view);
            this.cardApp.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        // The current adapter position is used, so a tap during a removal
                        // animation yields -1 and an out-of-range error.
                        SecondApplistAdapter.this.context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(SecondApplistAdapter.this.appLists.get(AppListViewHolder.this.getAdapterPosition()).getAppUrl())));
                    } catch (ActivityNotFoundException e) {
                        // 1 is Toast.LENGTH_LONG.
                        Toast.makeText(SecondApplistAdapter.this.context, "You don't have Google Play installed", 1).show();
                    }
                }
            });
        }
    }
}
