/*
 * A suspend function object that suspends for the given milliseconds using coroutine delay.
 */
package com.elroren.data.conversation

import kotlinx.coroutines.delay

internal class DelayLambda : suspend (Long) -> Unit {
    override suspend fun invoke(millis: Long) {
        delay(millis)
    }
}
