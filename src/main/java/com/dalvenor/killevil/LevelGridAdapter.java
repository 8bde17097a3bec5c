/*
 * Grid adapter that shows each string of the given list as a square tile sized by
 * AppConstants.levelGridColumnWidth, with a random background color.
 */
package com.dalvenor.killevil;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvenor.killevil.Utils.AppConstants;
import com.dalvenor.killevil.Utils.AppUtils;

import java.util.ArrayList;

public class LevelGridAdapter extends BaseAdapter {
    Context mContext;
    ArrayList<String> mData;
    LayoutInflater inflater;

    public LevelGridAdapter(Context context
            , ArrayList<String> data) {
        mContext = context;
        mData = data;


        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    /**
     * Returns the position rather than the string, so callers read the label from their own list.
     */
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
        // Reuses convertView when one is given but looks up the text view on every call, because
        // the Holder is never stored on the view.
        Holder mHolder = new Holder();
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.level_grid_item, null);
            Log.i("devlog", "initialize");
        }
        mHolder.mTextView = (TextView) convertView.findViewById(R.id.main_gridview_item_text);
        mHolder.mTextView.setHeight(AppConstants.levelGridColumnWidth);
        mHolder.mTextView.setWidth(AppConstants.levelGridColumnWidth);
        mHolder.mTextView.setText(mData.get(position));
        // A new random color is chosen on every bind, so a tile's color changes whenever it is
        // redrawn; the cast keeps the low 32 bits as the ARGB int.
        long color = AppUtils.getRandColor();
        Log.i("test","color = "+color);
        mHolder.mTextView.setBackgroundColor((int)color);


        return convertView;
    }

    public class Holder {
        TextView mTextView;
    }

}
