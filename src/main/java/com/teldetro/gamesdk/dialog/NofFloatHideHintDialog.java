/*
 * Confirmation dialog for hiding the floating ball: it sets the hint text, wires the confirm and
 * close buttons to one click handler, and on confirm calls NofFloatView.hideByUser before closing.
 */
package com.teldetro.gamesdk.dialog;

import android.view.View;
import android.widget.TextView;

import com.teldetro.gamesdk.base.dialog.BaseDialogFragment;
import com.teldetro.gamesdk.floatView.NofFloatView;
import com.teldetro.gamesdk.utils.ShUtils;

/**
 * 浮标隐藏确认
 */
public class NofFloatHideHintDialog extends BaseDialogFragment implements View.OnClickListener {
    private View tanwan_btn_confirm;

    @Override
    public String getLayoutId() {
        return "nof_dialog_float_hide";
    }

    @Override
    public void initView(View view) {
        ((TextView) view.findViewById(ShUtils.addRInfo("id", "tanwan_tv_hint"))).setText("隐藏浮标后，重新启动游戏即可恢复显示。确定隐藏吗？");
        tanwan_btn_confirm = view.findViewById(ShUtils.addRInfo("id", "tanwan_btn_confirm"));
        tanwan_btn_confirm.setOnClickListener(this);
        view.findViewById(ShUtils.addRInfo("id", "tanwan_btn_close")).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button hides the ball; the close button, and any other view routed
        // here, just dismisses.
        if (v == tanwan_btn_confirm) {
            NofFloatView.getInstance().hideByUser();
        }
        dismiss();
    }
}
