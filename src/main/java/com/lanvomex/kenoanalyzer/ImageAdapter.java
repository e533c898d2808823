package com.lanvomex.kenoanalyzer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * Feeds the grid its 80 balls, each an ImageView that is dimmed where IAdimmedBalls holds 1.
 */
public class ImageAdapter extends BaseAdapter {
    /** The activity's dimmedBalls array; read again each time a ball view is drawn. */
    static int[] IAdimmedBalls;
    private Context mContext;

    public ImageAdapter(Context c) {
        mContext = c;
    }

    public int getCount() {
        // Always 80 balls, so IAdimmedBalls must hold at least 80 entries or getView throws.
        return 80;
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        // Only a new view needs the ball image; alpha and tag are set on both paths because a
        // recycled view may carry another ball's state.
        if (convertView == null) {
            imageView = new ImageView(mContext);
            imageView.setAdjustViewBounds(true);
            imageView.setImageResource(R.drawable.ball);
        } else {
            imageView = (ImageView) convertView;
        }

        // The click handler compares these tags by reference, so the same literals are used.
        if (IAdimmedBalls[position] == 1) {
            // Alpha runs 0 to 255, so 100 leaves a dimmed ball at about 39% opacity.
            imageView.setAlpha(100);
            imageView.setTag("dimmed");
        } else {
            imageView.setAlpha(255);
            imageView.setTag("NOTdimmed");
        }
        return imageView;
    }
}
