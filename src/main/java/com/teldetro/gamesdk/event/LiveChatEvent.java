package com.teldetro.gamesdk.event;

/**
 * 已打开在线客服，清除客服新消息提示
 */
public class LiveChatEvent {
}
