/*
 * Carries a session request flight as a coroutine context element, looked up by its companion Key.
 */
package com.elroren.runtime.network

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

internal class CozeRequestFlightContext(
    val requestFlight: CozeSessionRequestFlight,
) : AbstractCoroutineContextElement(Key) {
    companion object Key : CoroutineContext.Key<CozeRequestFlightContext>
}
