// Stand-in for the WheelView library's WheelView (com.wx.wheelview, not served by any registry): a ListView of
// the items; the selected item is the one last set with setSelection or tapped, and is scrolled to the top.
// getCurrentPosition is its index in the data, -1 while there is no data.
package com.wx.wheelview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.wx.wheelview.adapter.ArrayWheelAdapter;

import java.util.List;

public class WheelView<T> extends ListView {

    public enum Skin {
        Holo
    }

    private ArrayWheelAdapter<T> wheelAdapter;
    private boolean loop;
    private int currentPosition = -1;

    public WheelView(Context context) {
        super(context);
        init();
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                select(position % wheelAdapter.getDataSize());
            }
        });
    }

    public void setWheelAdapter(ArrayWheelAdapter<T> adapter) {
        wheelAdapter = adapter;
        adapter.setLoop(loop);
        setAdapter(adapter);
    }

    /**
     * The stand-in has one look, whatever the skin.
     */
    public void setSkin(Skin skin) {
    }

    public void setWheelData(List<T> data) {
        wheelAdapter.setData(data);
        select(wheelAdapter.getDataSize() > 0 ? 0 : -1);
        showSelected();
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
        if (wheelAdapter != null) {
            wheelAdapter.setLoop(loop);
            showSelected();
        }
    }

    /**
     * Selects the item at this index of the data; an index outside the data is ignored.
     */
    @Override
    public void setSelection(int position) {
        if (wheelAdapter == null || position < 0 || position >= wheelAdapter.getDataSize()) {
            return;
        }
        select(position);
        showSelected();
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    private void select(int position) {
        currentPosition = position;
        wheelAdapter.setSelectedPosition(position);
    }

    /**
     * Scrolls the selected item to the top, and again once laid out: the list drops a selection made before its
     * first layout when its data changes.
     */
    private void showSelected() {
        if (currentPosition < 0) {
            return;
        }
        super.setSelection(listPosition(currentPosition));
        post(new Runnable() {
            @Override
            public void run() {
                if (currentPosition >= 0) {
                    WheelView.super.setSelection(listPosition(currentPosition));
                }
            }
        });
    }

    /**
     * The list row showing the item: in loop mode a row of the middle copy, so both directions can scroll.
     */
    private int listPosition(int position) {
        return loop ? wheelAdapter.getDataSize() * (ArrayWheelAdapter.LOOP_COPIES / 2) + position : position;
    }
}
