/*
 * Builds a labelled text block of user ID, device ID and a formatted time, copies it to the
 * clipboard, and reports success as a Boolean.
 */
package com.elroren.feature.settings

internal fun buildUserIdCopyPayload(
    userId: String?,
    deviceId: String?,
    currentTimeMillis: Long
): String = """
        用户ID: ${userId.orUnknown()}
        设备ID: ${deviceId.orUnknown()}
        时间: ${formatSettingsUtc8DateTimeWithSeconds(currentTimeMillis)}
    """.trimIndent()

suspend fun copyUserIdToClipboard(
    userId: String?,
    currentTimeMillis: Long,
    deviceId: suspend () -> String,
    setClipboardText: suspend (String) -> Unit
): Boolean = runCatching {
    // Any failure from the device ID lookup or the clipboard write returns false instead of
    // throwing.
    val resolvedDeviceId = deviceId()
    setClipboardText(
        buildUserIdCopyPayload(
            userId = userId,
            deviceId = resolvedDeviceId,
            currentTimeMillis = currentTimeMillis
        )
    )
}.isSuccess

private fun String?.orUnknown(): String = this?.takeIf { it.isNotBlank() } ?: "未知"
