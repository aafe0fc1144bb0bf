/*
 * Base list adapter in which every row uses one layout. getView gets a reusable ViewHolder for the
 * row and hands it, with the row's item, to the subclass's convert, which fills in the widgets.
 * Item ids are simply the row positions.
 */
package com.teldetro.gamesdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 单一布局的列表适配器
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    protected final Context context;
    private final int layoutResId;
    /**
     * Never null, because setDatas swaps a null list for an empty one.
     */
    private List<T> datas = new ArrayList<T>();

    public CommonAdapter(Context context, int layoutResId) {
        this.context = context;
        this.layoutResId = layoutResId;
    }

    public void setDatas(List<T> datas) {
        // The given list is kept, not copied, so later changes to it appear only after another
        // notifyDataSetChanged.
        this.datas = datas == null ? new ArrayList<T>() : datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public T getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView, parent, layoutResId);
        // convert must set every widget it uses, since a recycled row still shows the previous
        // item's values.
        convert(holder, getItem(position), position, holder.getConvertView());
        return holder.getConvertView();
    }

    public abstract void convert(ViewHolder holder, T item, int position, View convertView);
}
