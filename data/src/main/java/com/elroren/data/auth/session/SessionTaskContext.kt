/*
 * Coroutine context element recording which SessionScope started a task, read via
 * coroutineContext[SessionTaskContext].
 */
package com.elroren.data.auth.session

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

internal class SessionTaskContext(
    val owner: SessionScope
) : AbstractCoroutineContextElement(Key) {
    companion object Key : CoroutineContext.Key<SessionTaskContext>
}
