/*
 * Defines the root tabs, each with the query value that selects it, the logical route it stands
 * for and its display label. The two companion lookups turn a query value or a logical route back
 * into a tab.
 */
package com.elroren.launcher

enum class CozeRootTab(
    val queryValue: String?,
    val logicalRoute: String,
    val label: String
) {
    Conversation(
        queryValue = null,
        logicalRoute = "home",
        label = "对话"
    ),
    Calendar(
        queryValue = "calendar",
        logicalRoute = "calendar",
        label = "日程"
    ),
    Extensions(
        queryValue = "extension",
        logicalRoute = "extension",
        label = "扩展"
    ),
    Drive(
        queryValue = "drive",
        logicalRoute = "files",
        label = "云盘"
    ),
    More(
        queryValue = "more",
        logicalRoute = "settings",
        label = "更多"
    );

    companion object {
        /**
         * Accepts aliases besides each tab's own queryValue: null or conversation give
         * Conversation, skill or extensions give Extensions, files gives Drive, and settings gives
         * More; anything else returns null. Conversation is matched by a literal null because its
         * queryValue is null.
         */
        fun fromQueryValue(value: String?): CozeRootTab? {
            return when (value) {
                null, "conversation" -> Conversation
                Calendar.queryValue -> Calendar
                Extensions.queryValue, "skill", "extensions" -> Extensions
                Drive.queryValue, "files" -> Drive
                More.queryValue, "settings" -> More
                else -> null
            }
        }

        fun fromLogicalPath(path: String): CozeRootTab? {
            // Matches logicalRoute exactly, so files finds Drive and settings finds More, while
            // drive returns null.
            return entries.firstOrNull { it.logicalRoute == path }
        }
    }
}
