/*
 * Builds model lifecycle display text: an offline notice from an epoch-seconds string, the tags
 * shown per option, and a config-wide banner notice.
 */
package com.elroren.inputarea

import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

fun multimodalModelOfflineNotice(timestamp: String?): String {
    // Unparsable or out-of-range seconds fall through to the generic notice below.
    val seconds = timestamp?.toLongOrNull()?.takeIf { it in 1..253_402_271_999L }
    if (seconds != null) {
        val time = Instant.fromEpochSeconds(seconds).toLocalDateTime(TimeZone.of("Asia/Shanghai"))
        return "该模型将于${time.monthNumber}月${time.dayOfMonth}日下线"
    }
    return "该模型即将下线，请选择其他可用模型"
}

fun MultimodalModelSelectOption.visibleModelTags(): List<String> {
    // Pending-offline options show only their first tag, or a default label if it is missing or
    // blank.
    if (isPendingOffline) return listOf(modelTags.firstOrNull()?.takeIf { it.isNotBlank() } ?: "即将下线")
    return modelTags
        .filter { it.isNotBlank() && (hasModelAccess || it !in listOf("专享权益", "专享内测")) }
        .distinct()
}

fun MultimodalModelSelectConfig.notice(): String? {
    val notices = capabilities
        .mapNotNull { it.banner?.trim()?.takeIf(String::isNotEmpty) }
        .distinct()
    return notices.joinToString("；").takeIf { it.isNotEmpty() }
}
