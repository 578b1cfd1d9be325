/*
 * Shows dubbed video files in a RecyclerView, one row per path with a Glide thumbnail, the file
 * name, and share and delete buttons. Tapping the thumbnail asks the system to open the file as
 * video through an ACTION_VIEW intent. Share and delete taps go back to the host through
 * OnrvgalleyItemClick with the row position, so the host owns the list and any change to it. The
 * constructor keeps the caller's list reference rather than a copy, so the host must call the
 * adapter's notify methods after editing that list.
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

public class Dubbed_Video_MycreationAdapter extends RecyclerView.Adapter<Dubbed_Video_MycreationAdapter.ViewHolder> {
    Context context;
    SparseBooleanArray mSparseBooleanArray;
    ArrayList<String> imagegallary = new ArrayList<>();
    Dubbed_Video_MycreationAdapter.OnrvgalleyItemClick objOnrvItemClick;
    ArrayList<String> DUBBED_VIDEO_LIST;

    /**
     * Every later count, bind and click reads the stored list directly, so edits the host makes to
     * it show up here only after a notify call.
     */
    public Dubbed_Video_MycreationAdapter(Context context, Dubbed_Video_MycreationAdapter.OnrvgalleyItemClick onrvItemClick, ArrayList<String> DUBBED_VIDEO_LIST) {
        this.context = context;
        objOnrvItemClick = onrvItemClick;
        this.DUBBED_VIDEO_LIST = DUBBED_VIDEO_LIST;
        mSparseBooleanArray = new SparseBooleanArray(imagegallary.size());
    }

    @Override
    public int getItemCount() {
        return DUBBED_VIDEO_LIST.size();
    }


    @Override
    public void onBindViewHolder(Dubbed_Video_MycreationAdapter.ViewHolder holder, final int position) {

        // Glide takes a frame from the local video path as the thumbnail and shows the launcher
        // icon until it is ready; into() also replaces any earlier load still pending on a
        // recycled holder's image view.
        Glide.with(context)
                .load(DUBBED_VIDEO_LIST.get(position))
                .placeholder(R.mipmap.ic_launcher)
                .into(holder.iv_creationimage);
        holder.iv_creationimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The path is read again at tap time, using the position captured when this row
                // was bound.
                final File file = new File(DUBBED_VIDEO_LIST.get(position));
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(file), "video/*");
                context.startActivity(intent);
            }
        });

        holder.imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback gets only the bound position and must look it up in the same list
                // the adapter holds.
                objOnrvItemClick.OnGalleyShareItemClick(position);
            }
        });
        holder.imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                objOnrvItemClick.OnGalleyDeleteItemClick(position);
            }
        });



        // Only the last path segment is shown; for example /storage/Dubbed/clip_1.mp4 is displayed
        // as "Name  :  clip_1.mp4".
        String path=DUBBED_VIDEO_LIST.get(position);
        File file=new File(path);
        String fileName=file.getName();
        holder.txtName.setText("Name  :  "+fileName);
    }

    @Override
    public Dubbed_Video_MycreationAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        final LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // Passing the parent with attachToRoot false gives the row the correct layout params while
        // leaving attachment to the RecyclerView.
        View listItem = layoutInflater.inflate(R.layout.item_dubbed_video_mycreation, parent, false);
        Dubbed_Video_MycreationAdapter.ViewHolder viewHolder = new Dubbed_Video_MycreationAdapter.ViewHolder(listItem);
        return viewHolder;


    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_creationimage;
        ImageView  imgShare,imgDelete;
        TextView txtName;


        public ViewHolder(View itemView) {
            super(itemView);
            // These cut_ ids must exist in item_dubbed_video_mycreation; a missing id leaves the
            // field null and onBindViewHolder would then throw.
            iv_creationimage = itemView.findViewById(R.id.cut_iv_creationimage);
            imgShare= itemView.findViewById(R.id.cut_imgShare);
            imgDelete= itemView.findViewById(R.id.cut_imgDelete);
            txtName= itemView.findViewById(R.id.cut_txtTitle);

        }

    }

    /**
     * The host implements this interface, and each position it receives is the adapter position
     * from the time the row was bound.
     */
    public interface OnrvgalleyItemClick {
        public void OnGalleyImageItemClick(int position);

        public void OnGalleyShareItemClick(int position);

        public void OnGalleyDeleteItemClick(int position);

        public void OnGalleySetAsItemClick(int position);


    }

}
