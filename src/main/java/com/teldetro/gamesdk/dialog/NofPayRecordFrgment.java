/*
 * Shows the user's recharge records for one year and month. initView registers for EventBus
 * events, wires the year, month and close buttons and runs query, which labels the buttons and
 * posts getPayRecord with the session uid, token, year and month. Tapping year or month stores
 * which one is being chosen in dateType and opens a SelectPayRecordPop under the button; the
 * chosen position arrives as an EventInt, is turned into a year or month, and query runs again.
 */
package com.teldetro.gamesdk.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.teldetro.gamesdk.adapter.CommonAdapter;
import com.teldetro.gamesdk.adapter.ViewHolder;
import com.teldetro.gamesdk.base.dialog.BaseDialogFragment;
import com.teldetro.gamesdk.event.EventInt;
import com.teldetro.gamesdk.net.http.Callback;
import com.teldetro.gamesdk.net.http.NofHttpUtils;
import com.teldetro.gamesdk.status.NofBaseInfo;
import com.teldetro.gamesdk.utils.ShUtils;
import com.tanwan.mobile.eventbus.event.EventBus;

import java.util.Calendar;
import java.util.List;

/**
 * 个人中心 > 充值记录，按年、月查询
 */
public class NofPayRecordFrgment extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Reply shape for getPayRecord; field names must match the reply's keys since Callback maps
     * the JSON onto them.
     */
    static class PayRecords {
        List<Record> data;
    }

    static class Record {
        String order_id;
        String product_name;
        String money;
        String time;
    }

    /**
     * Fixed when the fragment is created and used as the base for year choices, so later
     * selections count back from this year.
     */
    private final int currentYear = Calendar.getInstance().get(Calendar.YEAR);
    private int year = currentYear;
    /**
     * Calendar.MONTH is zero-based, so adding 1 gives 1 to 12; in March it is 2 + 1 = 3.
     */
    private int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
    // 当前打开的是哪个选择框："year" 或 "month"
    private String dateType;
    private Button tanwan_btn_year;
    private Button tanwan_btn_month;
    private View tanwan_btn_close;
    private TextView tanwan_tv_empty;
    private CommonAdapter<Record> adapter;

    @Override
    public String getLayoutId() {
        return "nof_dialog_pay_record";
    }

    @Override
    public void initView(View view) {
        EventBus.getDefault().register(this);
        tanwan_btn_year = (Button) view.findViewById(ShUtils.addRInfo("id", "tanwan_btn_year"));
        tanwan_btn_month = (Button) view.findViewById(ShUtils.addRInfo("id", "tanwan_btn_month"));
        tanwan_btn_close = view.findViewById(ShUtils.addRInfo("id", "tanwan_btn_close"));
        tanwan_tv_empty = (TextView) view.findViewById(ShUtils.addRInfo("id", "tanwan_tv_empty"));
        tanwan_btn_year.setOnClickListener(this);
        tanwan_btn_month.setOnClickListener(this);
        tanwan_btn_close.setOnClickListener(this);
        ListView list = (ListView) view.findViewById(ShUtils.addRInfo("id", "tanwan_lv_list"));
        adapter = new CommonAdapter<Record>(mContext, ShUtils.addRInfo("layout", "nof_item_text")) {
            @Override
            public void convert(ViewHolder holder, Record r, int position, View convertView) {
                holder.setText(ShUtils.addRInfo("id", "tanwan_tv_item_text"), r.time + "  " + r.product_name + "  " + r.money + "元\n订单号：" + r.order_id);
            }
        };
        list.setAdapter(adapter);
        query();
    }

    private void query() {
        tanwan_btn_year.setText(year + "年");
        tanwan_btn_month.setText(month + "月");
        NofHttpUtils.getInstance().postBASE_URL().addDo("getPayRecord")
                .addParams("uid", NofBaseInfo.gSessionObj.getUid())
                .addParams("phpsessid", NofBaseInfo.gSessionObj.getToken())
                .addParams("year", String.valueOf(year))
                .addParams("month", String.valueOf(month))
                .build()
                .execute(new Callback<PayRecords>(PayRecords.class) {
                    @Override
                    protected void onNext(PayRecords records) {
                        adapter.setDatas(records.data);
                        tanwan_tv_empty.setText("暂无充值记录");
                        tanwan_tv_empty.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    protected void onError(int code, String errorMsg) {
                        // Clears rows from the previous query so the error text is not shown
                        // beside stale records.
                        adapter.setDatas(null);
                        tanwan_tv_empty.setText(errorMsg);
                        tanwan_tv_empty.setVisibility(View.VISIBLE);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (v == tanwan_btn_close) {
            dismiss();
            return;
        }
        dateType = v == tanwan_btn_year ? "year" : "month";
        // The popup is at least 100dp wide, or the button's width if wider, and 200dp tall.
        SelectPayRecordPop pop = new SelectPayRecordPop(getActivity(), Math.max(v.getWidth(), ShUtils.dip2px(mContext, 100)), ShUtils.dip2px(mContext, 200));
        pop.setDateType(dateType);
        pop.showAsDropDown(v);
    }

    /**
     * Main-thread EventBus handler; it receives every EventInt posted while the fragment is
     * registered.
     */
    public void onEventMainThread(EventInt event) {
        if ("year".equals(dateType)) {
            // Positions count back from the current year: position 0 gives currentYear, position 2
            // gives currentYear - 2.
            year = currentYear - event.getValue();
        } else {
            // A dateType other than "year", including null before any tap, is treated as a month:
            // position 0 is month 1, position 11 is month 12.
            month = event.getValue() + 1;
        }
        query();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in initView so a destroyed view no longer receives
        // selection events.
        EventBus.getDefault().unregister(this);
    }
}
