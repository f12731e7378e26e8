/*
 * Lets the chat side await a Boolean initial-load result or cancel the load. Whoever runs the load
 * assigns producerJob and finishes it with complete or completeExceptionally.
 */
package com.elroren.launcher

import com.elroren.feature.chat.ChatInitialLoadOperation
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job

/**
 * Chat 只等待结果和取消，不绑定协程作用域。
 */
internal class CozeRouteChatInitialLoadOperation : ChatInitialLoadOperation {
    private val completion = CompletableDeferred<Boolean>()
    var producerJob: Job? = null

    override suspend fun await(): Boolean {
        return completion.await()
    }

    /**
     * Cancels only producerJob and does nothing if it was never set; completion itself is left
     * untouched.
     */
    override fun cancel() {
        producerJob?.cancel()
    }

    /**
     * Only the first call to complete or completeExceptionally takes effect; later calls are
     * ignored.
     */
    fun complete(result: Boolean) {
        completion.complete(result)
    }

    fun completeExceptionally(error: Throwable) {
        completion.completeExceptionally(error)
    }
}
