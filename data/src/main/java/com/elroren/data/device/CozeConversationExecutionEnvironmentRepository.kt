package com.elroren.data.device

import com.elroren.api.claw.ExecutionDeviceOnlineDeviceItem
import com.elroren.domain.device.ConversationExecutionDevice
import java.util.concurrent.CancellationException

private val NumericVersionRegex: Regex = Regex("""\d+(?:\.\d+)*""")

private val TrailingVersionRegex: Regex = Regex("""\s+\d+(?:\.\d+)*$""")

private fun ExecutionDeviceOnlineDeviceItem.toDomain(): ConversationExecutionDevice? {
    // Items without a non-blank device ID are dropped.
    val id = deviceId?.trim().takeUnless { it.isNullOrEmpty() } ?: return null
    return ConversationExecutionDevice(
        id,
        deviceName?.trim().takeUnless { it.isNullOrEmpty() } ?: "本地电脑",
        normalizedExecutionDeviceSystemName(osName),
    )
}

internal fun normalizedExecutionDeviceSystemName(osName: String?): String {
    val value = osName?.trim().orEmpty()
    // A bare version such as "14.2", or "-", carries no system name, so the result is empty.
    if (value.isEmpty() || value == "-" || value.matches(NumericVersionRegex)) return ""
    // Drops a trailing version, e.g. "macOS 14.2" becomes "macOS".
    return value.replace(TrailingVersionRegex, "")
}

private fun String.requireSessionId(): String =
    trim().takeIf { it.isNotEmpty() } ?: throw IllegalArgumentException("会话 ID 为空")

private fun String.requireDeviceId(): String =
    trim().takeIf { it.isNotEmpty() } ?: throw IllegalArgumentException("本地电脑 ID 为空")

private fun ensureSuccess(code: Double?, message: String?, fallbackMessage: String) {
    // A missing code counts as success, and codes are truncated, so 0.5 also passes.
    val responseCode = code?.toInt() ?: 0
    check(responseCode == 0) {
        message ?: fallbackMessage
    }
}

private fun <T> resultPreservingCancellation(block: () -> T): Result<T> =
    try {
        Result.success(block())
    } catch (cause: CancellationException) {
        throw cause
    } catch (throwable: Throwable) {
        Result.failure(throwable)
    }
