package com.elroren.feature.agent

import kotlinx.coroutines.delay

/**
 * Zero or negative values return at once; cancelling the calling coroutine interrupts the wait.
 */
internal suspend fun waitForWechatAuthTick(milliseconds: Long) {
    delay(milliseconds)
}
