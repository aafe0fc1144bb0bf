/*
 * Caches the child views of one list row. A holder is created with a freshly inflated row and
 * stored as that row's tag, so a recycled row hands back the same holder and its earlier lookups.
 * getView finds an id once and then serves it from the SparseArray, and setText and
 * setTextColorRes return the holder so calls can be chained.
 */
package com.teldetro.gamesdk.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 列表行的控件缓存，随行视图复用
 */
public class ViewHolder {
    private final SparseArray<View> views = new SparseArray<View>();
    private final View convertView;

    private ViewHolder(View convertView) {
        this.convertView = convertView;
        // Storing itself as the tag lets get recover this holder from a recycled row; any other
        // tag the row had is overwritten.
        convertView.setTag(this);
    }

    static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutResId) {
        if (convertView == null) {
            return new ViewHolder(LayoutInflater.from(context).inflate(layoutResId, parent, false));
        }
        // Casts the tag without checking it, so every recycled view handed in must have come
        // through this class.
        return (ViewHolder) convertView.getTag();
    }

    public View getConvertView() {
        return convertView;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View v = views.get(viewId);
        if (v == null) {
            v = convertView.findViewById(viewId);
            // A missing id is cached as null, so the next call searches for it again.
            views.put(viewId, v);
        }
        // Unchecked cast: the type the caller expects must match the real view, or the caller gets
        // a ClassCastException.
        return (V) v;
    }

    public ViewHolder setText(int viewId, String text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    public ViewHolder setTextColorRes(int viewId, int colorResId) {
        TextView tv = getView(viewId);
        tv.setTextColor(convertView.getResources().getColor(colorResId));
        return this;
    }
}
