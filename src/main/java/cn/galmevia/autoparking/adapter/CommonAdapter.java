/*
 * Generic BaseAdapter for the app's lists: it reports the list's size and items, gets each row
 * from CommonViewHolder, which inflates a new row or reuses a recycled one, and leaves filling the
 * row to the subclass's setConvertView.
 */
package cn.galmevia.autoparking.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Base of the list adapters: keeps the caller's list by reference and binds each row through
 * {@link #setConvertView(CommonViewHolder, Object)}.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    protected Context context;
    protected List<T> data;
    private final int itemLayoutId;

    public CommonAdapter(Context context, List<T> data, int itemLayoutId) {
        this.context = context;
        this.data = data;
        this.itemLayoutId = itemLayoutId;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested.
        return data == null ? 0 : data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow positions and change when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonViewHolder holder = CommonViewHolder.get(context, convertView, parent, itemLayoutId);
        // Runs on every bind, reused rows included, so setConvertView must set every view it
        // touches, or the row keeps values from an earlier item.
        setConvertView(holder, getItem(position));
        return holder.getConvertView();
    }

    public abstract void setConvertView(CommonViewHolder holder, T item);
}
