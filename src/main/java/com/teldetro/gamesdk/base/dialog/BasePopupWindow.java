/*
 * initData resolves the layout name against the activity, sets the result as the popup's content
 * and passes it to initView. Calling it again replaces the content and binds the widgets again.
 */
package com.teldetro.gamesdk.base.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.teldetro.gamesdk.utils.ShUtils;

/**
 * 弹出窗口基类：构造时不加载布局，子类准备好数据后调用 initData()
 */
public abstract class BasePopupWindow extends PopupWindow {
    protected Activity activity;

    public BasePopupWindow(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public abstract String getLayoutId();

    public abstract void initView(View v);

    protected void initData() {
        // Inflated with a null parent, so the layout's root layout_ attributes are ignored and the
        // popup's own size settings apply.
        View view = LayoutInflater.from(activity).inflate(ShUtils.addRInfo(activity, "layout", getLayoutId()), null);
        setContentView(view);
        initView(view);
    }
}
