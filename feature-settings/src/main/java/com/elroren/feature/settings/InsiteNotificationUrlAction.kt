/*
 * Actions a notification URL can resolve to: open a report by id, a document page, a web page, or
 * prompt for desktop.
 */
package com.elroren.feature.settings

sealed interface InsiteNotificationUrlAction {
    data class OpenReportDetail(val reportId: String) : InsiteNotificationUrlAction
    data class OpenDocumentPage(val url: String) : InsiteNotificationUrlAction
    data class PromptDesktop(val url: String) : InsiteNotificationUrlAction
    data class OpenWebPage(val url: String) : InsiteNotificationUrlAction
}
