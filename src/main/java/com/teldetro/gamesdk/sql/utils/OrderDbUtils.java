/*
 * Stores orders in one SQLite table keyed by order_id. Each call opens a fresh OrderDbHelper on
 * the application context, runs one statement, and closes the helper through try-with-resources,
 * so no connection is kept between calls. The first open creates the table through onCreate.
 */
package com.teldetro.gamesdk.sql.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.teldetro.gamesdk.sql.dao.Order;

/**
 * 订单表：支付前保存，确认支付后删除。以订单号为主键。
 */
public class OrderDbUtils {
    private static final String DB_NAME = "nof_order.db";
    private static final String TABLE = "nof_order";
    private static final OrderDbUtils INSTANCE = new OrderDbUtils();

    public static OrderDbUtils getDefault() {
        return INSTANCE;
    }

    /**
     * 保存订单，同一订单号覆盖旧记录
     */
    public void saveOrderInfo(Context context, Order order) {
        ContentValues values = new ContentValues();
        values.put("order_id", order.getOrderId());
        values.put("pay_params", order.getPayParams());
        try (OrderDbHelper helper = new OrderDbHelper(context)) {
            // Replace on conflict: saving an order id that is already stored deletes the old row
            // and inserts the new one, so a table never holds more than one row per order.
            helper.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    public void deleteOrderInfo(Context context, String orderId) {
        try (OrderDbHelper helper = new OrderDbHelper(context)) {
            // Deleting an id that is not stored affects no rows.
            helper.getWritableDatabase().delete(TABLE, "order_id = ?", new String[]{orderId});
        }
    }

    private static class OrderDbHelper extends SQLiteOpenHelper {
        OrderDbHelper(Context context) {
            super(context.getApplicationContext(), DB_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (order_id TEXT PRIMARY KEY, pay_params TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
