package com.teldetro.gamesdk.net.model;

/**
 * 订单查询结果：errorCode 0 为已支付
 */
public class QueryOrderResultBean extends BaseDataV2 {
}
