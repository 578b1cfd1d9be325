/*
 * Supplies voice-effect tiles to an AdapterView. Each position is paired with a fixed drawable and
 * with the Dubbing_Modal_Effects object at the same index in the supplied list. Tapping a tile
 * passes that effect object to the listener set through setOnEffectListener; until one is set, a
 * tap only logs.
 */
package best.app.tool.videovoicechanger.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import best.app.tool.videovoicechanger.R;
import best.app.tool.videovoicechanger.model.Dubbing_Modal_Effects;

import java.util.ArrayList;

public class Dubbing_EffectAdapter extends BaseAdapter {

    Context con;
    public ArrayList<?> mListObjects;
    LayoutInflater inflator;

    /**
     * Icons are matched to effects by index alone, so the effect list must follow this order and
     * hold at most twelve entries; a higher position makes getView throw
     * ArrayIndexOutOfBoundsException.
     */
    int[] myImageList = new int[]{R.drawable.ic_helium,
            R.drawable.ic_giant,
            R.drawable.ic_robot,
            R.drawable.ic_cave,
            R.drawable.ic_monter,
            R.drawable.ic_nervous,
            R.drawable.ic_drunk,
            R.drawable.ic_squirrel,
            R.drawable.ic_kid,
            R.drawable.ic_death,
            R.drawable.ic_reverse,
            R.drawable.ic_grand_canyon,

    };

    public Dubbing_EffectAdapter(Activity context, ArrayList<?> list) {
        con = context;
        mListObjects = list;
        inflator = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mListObjects.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }


    @Override
    public long getItemId(int position) {
        return position;
    }



    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {

            // A recycled convertView skips inflation; the icon and click listener below are set
            // again on every call, so a reused tile never keeps a previous effect.
            view = inflator.inflate(R.layout.card_effect, null);
        }

        ImageView img = view.findViewById(R.id.img);

        img.setBackgroundResource(this.myImageList[position]);

        // Unchecked cast: every element of the list must be a Dubbing_Modal_Effects, or the tile
        // throws ClassCastException when it is drawn.
        final Dubbing_Modal_Effects effect = (Dubbing_Modal_Effects) mListObjects.get(position);
        img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.e("hi","eff click");
                // The listener field is read at click time, so a listener set after the tiles are
                // shown still receives taps.
                if(onEffectListener!=null)
                {
                    onEffectListener.onPlayEffect(effect);
                    Log.e("hi","eff clicked");
                }
            }
        });

        return view;
    }

    private OnEffectListener onEffectListener;

    public void setOnEffectListener(OnEffectListener onEffectListener) {
        this.onEffectListener = onEffectListener;
    }

    public interface OnEffectListener {
        public void onPlayEffect(Dubbing_Modal_Effects effect);
    }

}
