/*
 * Lists the rating prompt parts that tracking reports, each with a wire value and a display title.
 */
package com.elroren.feature.ratingprompt

enum class RatingPromptTrackingComponent(val value: String, val title: String) {
    Popup(value = "rating_guide_popup", title = "好评引导弹窗"),
    Encourage(value = "encourage_button", title = "鼓励一下按钮"),
    Feedback(value = "feedback_button", title = "我要反馈按钮"),
    Close(value = "close_button", title = "关闭按钮"),
}
