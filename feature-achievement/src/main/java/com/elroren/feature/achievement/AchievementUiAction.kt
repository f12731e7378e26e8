/*
 * Lists the UI actions the achievement feature tracks, each paired with the string value it
 * reports.
 */
package com.elroren.feature.achievement

enum class AchievementUiAction(val wireValue: String) {
    PageView("page_view"),
    EntryClick("entry_click"),
    NoticeView("notice_view"),
    NoticeClick("notice_click"),
    BadgeOpen("badge_open"),
    ActionClick("action_click"),
    ActionResult("action_result"),
    ShareResult("share_result"),
}
