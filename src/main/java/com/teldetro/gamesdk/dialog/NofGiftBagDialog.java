/*
 * Lists the logged-in user's gift codes: initView builds an adapter that renders each Gift as its
 * name plus code, then posts getGiftBag to the base URL with the session uid and token. The reply
 * is mapped onto GiftBag and fed to the adapter; the empty TextView serves both as the "no gifts"
 * notice and as the error message.
 */
package com.teldetro.gamesdk.dialog;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.teldetro.gamesdk.adapter.CommonAdapter;
import com.teldetro.gamesdk.adapter.ViewHolder;
import com.teldetro.gamesdk.base.dialog.BaseDialogFragment;
import com.teldetro.gamesdk.net.http.Callback;
import com.teldetro.gamesdk.net.http.NofHttpUtils;
import com.teldetro.gamesdk.status.NofBaseInfo;
import com.teldetro.gamesdk.utils.ShUtils;

import java.util.List;

/**
 * 个人中心 > 我的礼包：服务器上该用户的礼包码
 */
public class NofGiftBagDialog extends BaseDialogFragment {

    /**
     * Reply shape for getGiftBag; Callback maps the JSON onto it, so the field names data, name
     * and code must match the reply's keys.
     */
    static class GiftBag {
        List<Gift> data;
    }

    static class Gift {
        String name;
        String code;
    }

    @Override
    public String getLayoutId() {
        return "nof_dialog_gift_bag";
    }

    @Override
    public void initView(View view) {
        final TextView empty = (TextView) view.findViewById(ShUtils.addRInfo("id", "tanwan_tv_empty"));
        ListView list = (ListView) view.findViewById(ShUtils.addRInfo("id", "tanwan_lv_list"));
        final CommonAdapter<Gift> adapter = new CommonAdapter<Gift>(mContext, ShUtils.addRInfo("layout", "nof_item_text")) {
            @Override
            public void convert(ViewHolder holder, Gift gift, int position, View convertView) {
                holder.setText(ShUtils.addRInfo("id", "tanwan_tv_item_text"), gift.name + "\n礼包码：" + gift.code);
            }
        };
        list.setAdapter(adapter);
        view.findViewById(ShUtils.addRInfo("id", "tanwan_btn_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The request runs off the main thread; both callbacks arrive on the main thread, so they
        // may touch the views captured above.
        NofHttpUtils.getInstance().postBASE_URL().addDo("getGiftBag")
                .addParams("uid", NofBaseInfo.gSessionObj.getUid())
                .addParams("phpsessid", NofBaseInfo.gSessionObj.getToken())
                .build()
                .execute(new Callback<GiftBag>(GiftBag.class) {
                    @Override
                    protected void onNext(GiftBag giftBag) {
                        adapter.setDatas(giftBag.data);
                        empty.setText("暂无礼包");
                        // The empty view shows only when the list ended up with no rows.
                        empty.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    protected void onError(int code, String errorMsg) {
                        // On failure the server's msg, or the raw failure text, replaces the list
                        // notice.
                        empty.setText(errorMsg);
                        empty.setVisibility(View.VISIBLE);
                    }
                });
    }
}
