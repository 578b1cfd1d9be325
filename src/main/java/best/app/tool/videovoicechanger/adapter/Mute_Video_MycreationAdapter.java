/*
 * Lists muted video files in a RecyclerView, with a thumbnail, file name, and share and delete
 * buttons on each row. A thumbnail tap opens the file in an external video player through
 * ACTION_VIEW. Share and delete taps report the row position to the host's OnrvgalleyItemClick
 * implementation, which acts on the same list. The list given to the constructor is held by
 * reference, so the host edits it and then notifies the adapter.
 */
package best.app.tool.videovoicechanger.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import best.app.tool.videovoicechanger.R;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

public class Mute_Video_MycreationAdapter extends RecyclerView.Adapter<Mute_Video_MycreationAdapter.ViewHolder> {
    Context context;
    SparseBooleanArray mSparseBooleanArray;
    ArrayList<String> imagegallary = new ArrayList<>();
    Mute_Video_MycreationAdapter.OnrvgalleyItemClick objOnrvItemClick;
    ArrayList<String> MUTE_VIDEO_LIST;

    /**
     * The list is stored as given, not copied; getItemCount and each bind follow whatever the host
     * has put in it.
     */
    public Mute_Video_MycreationAdapter(Context context, Mute_Video_MycreationAdapter.OnrvgalleyItemClick onrvItemClick, ArrayList<String> MUTE_VIDEO_LIST) {
        this.context = context;
        objOnrvItemClick = onrvItemClick;
        this.MUTE_VIDEO_LIST = MUTE_VIDEO_LIST;
        mSparseBooleanArray = new SparseBooleanArray(imagegallary.size());
    }

    @Override
    public int getItemCount() {
        return MUTE_VIDEO_LIST.size();
    }


    @Override
    public void onBindViewHolder(Mute_Video_MycreationAdapter.ViewHolder holder, final int position) {

        // Glide loads a still frame from the video file path and shows the launcher icon as a
        // placeholder while it decodes.
        Glide.with(context)
                .load(MUTE_VIDEO_LIST.get(position))
                .placeholder(R.mipmap.ic_launcher)
                .into(holder.iv_creationimage);
        holder.iv_creationimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The lookup uses the position fixed when the row was bound, not the holder's
                // current position.
                final File file = new File(MUTE_VIDEO_LIST.get(position));
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(file), "video/*");
                context.startActivity(intent);
            }
        });

        holder.imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host's callback decides how to share; the adapter only supplies the bound
                // index into MUTE_VIDEO_LIST.
                objOnrvItemClick.OnGalleyShareItemClick(position);
            }
        });
        holder.imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion is left to the host, which must also update the list and notify the
                // adapter so the row count stays right.
                objOnrvItemClick.OnGalleyDeleteItemClick(position);
            }
        });

        // The title shows just the file name, e.g. a path ending in /muted_2.mp4 shows "Name  :
        // muted_2.mp4".
        String path=MUTE_VIDEO_LIST.get(position);
        File file=new File(path);
        String fileName=file.getName();
        holder.txtName.setText("Name  :  "+fileName);
    }

    @Override
    public Mute_Video_MycreationAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        final LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // Rows come from item_mute_video_mycreation, sized by the parent but not attached to it,
        // as RecyclerView requires.
        View listItem = layoutInflater.inflate(R.layout.item_mute_video_mycreation, parent, false);
        Mute_Video_MycreationAdapter.ViewHolder viewHolder = new Mute_Video_MycreationAdapter.ViewHolder(listItem);
        return viewHolder;


    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_creationimage;
        ImageView  imgShare,imgDelete;
        TextView txtName;


        public ViewHolder(View itemView) {
            super(itemView);
            // These ids are unprefixed, unlike the dubbed layout; each must exist in
            // item_mute_video_mycreation, or binding throws on a null view.
            iv_creationimage = itemView.findViewById(R.id.iv_creationimage);
            imgShare= itemView.findViewById(R.id.imgShare);
            imgDelete= itemView.findViewById(R.id.imgDelete);
            txtName= itemView.findViewById(R.id.txtTitle);

        }

    }

    /**
     * The host implements these callbacks, and each position refers to an index in the list given
     * to the constructor.
     */
    public interface OnrvgalleyItemClick {
        public void OnGalleyImageItemClick(int position);

        public void OnGalleyShareItemClick(int position);

        public void OnGalleyDeleteItemClick(int position);

        public void OnGalleySetAsItemClick(int position);


    }

}
