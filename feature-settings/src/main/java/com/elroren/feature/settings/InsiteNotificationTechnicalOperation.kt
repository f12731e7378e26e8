/*
 * Failing technical operations, each with a message, operation key and API name.
 */
package com.elroren.feature.settings

enum class InsiteNotificationTechnicalOperation(
    val message: String,
    val operation: String,
    val api: String,
) {
    CopyWebLink(
        message = "复制站内信 Web 链接失败",
        operation = "copy_web_link",
        api = "Clipboard",
    ),
}
