/*
 * Shows platform notices and marks them read: initView posts get_gg with type 1 and the user name,
 * fills a list whose rows carry an unread tag while getRead() is 0, and clicking a row calls read.
 * read shows the title and content in the content view and, for unread notices only, posts
 * readNotice; on success it flips the local flag, refreshes the rows and posts RedPointShowEvent
 * so the red-dot state is queried again.
 */
package com.teldetro.gamesdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.teldetro.gamesdk.adapter.CommonAdapter;
import com.teldetro.gamesdk.adapter.ViewHolder;
import com.teldetro.gamesdk.base.dialog.BaseDialogFragment;
import com.teldetro.gamesdk.event.RedPointShowEvent;
import com.teldetro.gamesdk.net.http.Callback;
import com.teldetro.gamesdk.net.http.NofHttpUtils;
import com.teldetro.gamesdk.net.model.NofUser;
import com.teldetro.gamesdk.net.model.NoticeBean;
import com.teldetro.gamesdk.utils.ShUtils;
import com.teldetro.sdk.NofSDK;
import com.tanwan.mobile.eventbus.event.EventBus;

/**
 * 个人中心 > 平台公告，点开一条即标记已读
 */
public class NofNoticeDialog extends BaseDialogFragment {
    private TextView tanwan_tv_notice_content;
    private TextView tanwan_tv_empty;
    /**
     * Kept as a field because read, outside initView, must refresh the rows after a notice is
     * marked read.
     */
    private CommonAdapter<NoticeBean.DataBean> adapter;

    @Override
    public String getLayoutId() {
        return "nof_dialog_notice";
    }

    @Override
    public void initView(View view) {
        tanwan_tv_notice_content = (TextView) view.findViewById(ShUtils.addRInfo("id", "tanwan_tv_notice_content"));
        tanwan_tv_empty = (TextView) view.findViewById(ShUtils.addRInfo("id", "tanwan_tv_empty"));
        ListView list = (ListView) view.findViewById(ShUtils.addRInfo("id", "tanwan_lv_list"));
        adapter = new CommonAdapter<NoticeBean.DataBean>(mContext, ShUtils.addRInfo("layout", "nof_item_text")) {
            @Override
            public void convert(ViewHolder holder, NoticeBean.DataBean n, int position, View convertView) {
                // Example: a notice titled T with read 0 renders as T followed by the unread tag;
                // once read is 1 the tag disappears on the next refresh.
                holder.setText(ShUtils.addRInfo("id", "tanwan_tv_item_text"), n.getTitle() + (n.getRead() == 0 ? "（未读）" : ""));
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                read(adapter.getItem(position));
            }
        });
        view.findViewById(ShUtils.addRInfo("id", "tanwan_btn_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        NofHttpUtils.getInstance().postDATAS_URL().addDo("get_gg").addParams("type", "1").addParams("uname", uname()).build()
                .execute(new Callback<NoticeBean>(NoticeBean.class) {
                    @Override
                    protected void onNext(NoticeBean noticeBean) {
                        adapter.setDatas(noticeBean.getData());
                        tanwan_tv_empty.setText("暂无公告");
                        tanwan_tv_empty.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    protected void onError(int code, String errorMsg) {
                        tanwan_tv_empty.setText(errorMsg);
                        tanwan_tv_empty.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * Returns "" when no user is logged in or the name is null or empty, so the request always
     * gets a non-null uname.
     */
    private static String uname() {
        NofUser user = NofSDK.getInstance().getUser();
        return user == null || TextUtils.isEmpty(user.getUsername()) ? "" : user.getUsername();
    }

    private void read(final NoticeBean.DataBean notice) {
        tanwan_tv_notice_content.setText(notice.getTitle() + "\n\n" + notice.getContent());
        // Notices already read skip the request; they are only redisplayed.
        if (notice.getRead() != 0) {
            return;
        }
        NofHttpUtils.getInstance().postDATAS_URL().addDo("readNotice").addParams("uname", uname())
                .addParams("id", String.valueOf(notice.getId())).build()
                .execute(new Callback<Object>(Object.class) {
                    @Override
                    protected void onNext(Object o) {
                        // Updating the bean in place lets notifyDataSetChanged redraw the row
                        // without refetching the list.
                        notice.setRead(1);
                        adapter.notifyDataSetChanged();
                        EventBus.getDefault().post(new RedPointShowEvent("0"));
                    }

                    // A failed readNotice is ignored; the notice stays at read 0, so clicking it
                    // again retries.
                    @Override
                    protected void onError(int code, String errorMsg) {
                    }
                });
    }
}
