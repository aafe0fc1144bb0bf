/*
 * Keeps the hosting activity in mContext from onCreate onward. Each dialog's layout is found by
 * name through ShUtils.addRInfo, and the subclass binds its widgets in initView. Two helpers post
 * log reports to the view's queue so they run after the view is laid out rather than while it is
 * being built.
 */
package com.teldetro.gamesdk.base.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teldetro.gamesdk.logreport.LogReportUtils;
import com.teldetro.gamesdk.utils.ShUtils;

import org.json.JSONObject;

/**
 * Base of the SDK's dialogs: inflates the layout named by getLayoutId, then hands it to initView.
 */
public abstract class BaseDialogFragment extends DialogFragment {
    protected Activity mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, which runs before onCreateView, so subclasses can use mContext from
        // initView onward.
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ShUtils.addRInfo("layout", getLayoutId()), container, false);
        // initView runs before onCreateView returns, so the view is not yet attached or measured
        // there.
        initView(view);
        return view;
    }

    public abstract String getLayoutId();

    public abstract void initView(View view);

    /** Reports the event once the view has been laid out. */
    protected void addViewInflateFinishReport(View view, boolean b, final String eventName, final JSONObject data) {
        // view.post runs the report later on the main thread, once the view's queue gets to it.
        view.post(new Runnable() {
            @Override
            public void run() {
                LogReportUtils.getDefault().onReport(eventName, data);
            }
        });
    }

    /** Reports each page id once the view has been laid out. */
    protected void addViewInflateFinishReport(View view, final String[] ids) {
        view.post(new Runnable() {
            @Override
            public void run() {
                // Each id gets its own interval report; an empty array reports nothing.
                for (String id : ids) {
                    LogReportUtils.getDefault().onIntervalReport(id);
                }
            }
        });
    }
}
