package com.teldetro.gamesdk.event;

/**
 * 账号升级，用户中心关闭
 */
public class AccountUpgradeEvent {
}
