/*
 * Adapts a session request flight to the coding-project operation flight interface by forwarding
 * dispatch, cancel and finish unchanged to the wrapped instance.
 */
package com.elroren.launcher

import com.elroren.domain.coding.CodingProjectOperationFlight
import com.elroren.runtime.network.CozeSessionRequestFlight

internal class SessionCodingProjectOperationFlight(
    private val requestFlight: CozeSessionRequestFlight,
) : CodingProjectOperationFlight {
    /**
     * Whatever requestFlight.dispatch returns or throws for the delegate passes straight through,
     * with no extra handling here.
     */
    override suspend fun <T> dispatch(delegate: suspend () -> T): T = requestFlight.dispatch(delegate)

    override suspend fun cancel() {
        requestFlight.cancel()
    }

    override suspend fun finish() {
        requestFlight.finish()
    }
}
