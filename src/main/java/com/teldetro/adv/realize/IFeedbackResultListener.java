/*
 * A user's choice is reported either as a feedback type with text, or as the "other" choice.
 */
package com.teldetro.adv.realize;

/**
 * 广告反馈选择结果
 */
interface IFeedbackResultListener {

    void onReport(int feedbackType, String content);

    void onReportOther();
}
