/*
 * Coroutine context element tagging code that runs inside the teardown of one generation, so
 * endSession can recognise re-entrant calls.
 */
package com.elroren.data.auth.session

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

internal class AccountSessionTeardownContext(
    val generation: Long,
) : AbstractCoroutineContextElement(Key) {
    companion object Key : CoroutineContext.Key<AccountSessionTeardownContext>
}
