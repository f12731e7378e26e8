package com.elroren.feature.chat

import java.util.concurrent.CancellationException

const val ChatEmptyInputMessage: String = "请输入内容后再发送"

const val ChatNetworkUnavailableMessage: String = "网络连接失败，请检查网络设置后重试"

fun chatInputTextLimitExceededMessage(limit: Int): String = "发送消息不得超过${limit}字"

// Any failure of the check other than cancellation counts as connected.
suspend fun chatNetworkAvailable(
    isNetworkConnected: suspend () -> Boolean,
): Boolean = try {
    isNetworkConnected()
} catch (throwable: CancellationException) {
    // Rethrown so a cancelled caller stops here instead of being reported as connected.
    throw throwable
} catch (error: Throwable) {
    true
}
