/*
 * Keeps at most one suspend handler, where the latest install replaces the previous one.
 */
package com.elroren.launcher

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * 账号切换前调用当前安装的处理器；install 返回的函数只在处理器仍是自己时才将其卸载。
 */
internal class ListeningAccountBoundaryCoordinator {
    private val handler = MutableStateFlow<(suspend () -> Unit)?>(null)

    fun install(value: suspend () -> Unit): () -> Unit {
        handler.value = value
        return {
            // The identity check stops an older remover from clearing a handler installed after
            // it.
            if (handler.value === value) {
                handler.value = null
            }
        }
    }

    suspend fun prepareForChange() {
        // With no handler installed, this returns at once.
        handler.value?.invoke()
    }
}
