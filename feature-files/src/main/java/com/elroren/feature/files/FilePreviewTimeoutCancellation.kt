/*
 * A single-method interface, so a lambda can serve as the cancel action.
 */
package com.elroren.feature.files

/**
 * 可取消的超时处理句柄。
 */
fun interface FilePreviewTimeoutCancellation {
    fun cancel()
}
