// Stand-in for the WheelView library's ArrayWheelAdapter (com.wx.wheelview, not served by any registry): shows
// each item as text, the selected one dark and bold. In loop mode the items repeat LOOP_COPIES times so the
// list can be scrolled round; WheelView maps list rows back to item positions.
package com.wx.wheelview.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ArrayWheelAdapter<T> extends BaseAdapter {

    public static final int LOOP_COPIES = 100;

    private final Context context;
    private List<T> data = new ArrayList<>();
    private boolean loop;
    private int selectedPosition = -1;

    public ArrayWheelAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public int getDataSize() {
        return data.size();
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return loop ? data.size() * LOOP_COPIES : data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position % data.size());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = new TextView(context);
            int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
            textView.setPadding(padding, padding, padding, padding);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(18);
        }
        boolean selected = position % data.size() == selectedPosition;
        textView.setText(String.valueOf(getItem(position)));
        textView.setTextColor(selected ? Color.BLACK : Color.GRAY);
        textView.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        return textView;
    }
}
