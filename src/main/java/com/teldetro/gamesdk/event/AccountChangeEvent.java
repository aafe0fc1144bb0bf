package com.teldetro.gamesdk.event;

/**
 * 账号切换，用户中心关闭
 */
public class AccountChangeEvent {
}
