/*
 * Builds a popup that lists either years or months for choosing a pay-record date, and reports the
 * tapped row by its index. The constructor fills both lists from the current year. setDateType
 * picks which list initView shows, and a tap posts the row position on the EventBus and closes the
 * popup, so receivers must map the index back through the same list order.
 */
package com.teldetro.gamesdk.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.teldetro.gamesdk.adapter.CommonAdapter;
import com.teldetro.gamesdk.adapter.ViewHolder;
import com.teldetro.gamesdk.base.dialog.BasePopupWindow;
import com.teldetro.gamesdk.event.EventInt;
import com.teldetro.gamesdk.utils.ShUtils;
import com.tanwan.mobile.eventbus.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 选择年月
 */
public class SelectPayRecordPop extends BasePopupWindow {
    /**
     * Popup size as passed to the constructor; it is applied in initView, not at construction.
     */
    private final int width;
    private final int height;
    private ListView tanwan_ls_select_payrecord_data; // Dialog 布局控件
    private CommonAdapter<String> commonAdapter;

    private List<String> yearList;
    private List<String> monthList;
    /**
     * The value "year" shows yearList, and any other string shows monthList.
     */
    private String dateType;

    public SelectPayRecordPop(Activity activity, int width, int height) {
        super(activity);
        this.width = width;
        this.height = height;
        Log.i("nof", "pop width : " + width);
        Log.i("nof", "pop height : " + height);
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);

        getList(year);
    }

    /**
     * Years run from the current one down to 2015, newest first. For example, in 2024 the loop
     * runs i = 0..9 and gives "2024年" … "2015年", so position 0 is always the current year, and a
     * year before 2015 gives an empty list. Months are zero-padded: i = 3 gives "03月", so position
     * p means month p + 1.
     */
    private void getList(int year) {
        yearList = new ArrayList<String>();
        monthList = new ArrayList<String>();
        for (int i = 1; i <= 12; i++) {
            monthList.add((i < 10 ? ("0" + i) : (i + "")) + "月");
        }

        for (int i = 0; i <= year-2015; i++) {
            yearList.add(year-i + "年");
        }
    }

    @Override
    public String getLayoutId() {
        return "nof_pop_select_payrecord_date";
    }

    @Override
    public void initView(View v) {
        tanwan_ls_select_payrecord_data = (ListView) v.findViewById(ShUtils.addRInfo("id", "tanwan_ls_select_payrecord_data"));
        commonAdapter = new CommonAdapter<String>(activity, ShUtils.addRInfo("layout", "nof_item_select_payrecord_date")){
            @Override
            public void convert(ViewHolder holder, String s, int i ,View view) {
                holder.setText(ShUtils.addRInfo("id", "tanwan_tv_select_payrecord_data"), s);
                holder.setTextColorRes(ShUtils.addRInfo("id","tanwan_tv_select_payrecord_data"), ShUtils.addRInfo("color", "tanwan_dec_text_black_color"));
            }
        };
        tanwan_ls_select_payrecord_data.setAdapter(commonAdapter);
        tanwan_ls_select_payrecord_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the row index is sent, not the text, so for the month list the value is the
                // month minus one.
                EventBus.getDefault().post(new EventInt(position));
                dismiss();
            }
        });
        // dateType must already be set when this runs, because it is dereferenced here.
        if (dateType.equals("year")){
            commonAdapter.setDatas(yearList);
        }else {
            commonAdapter.setDatas(monthList);
        }
        // 设置窗口宽高
        this.setWidth(width);
        this.setHeight(height);

        // 设置背景色
        ColorDrawable dw = new ColorDrawable(Color.WHITE);
        this.setFocusable(true);
        this.setBackgroundDrawable(dw);
    }

    public void setDateType(String dateType) {
        this.dateType = dateType;
        initData();
    }
}
