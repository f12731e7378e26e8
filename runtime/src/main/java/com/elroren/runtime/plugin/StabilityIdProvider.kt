/*
 * Produces a fresh id from newStabilityId on each call, with the same shape as
 * handleTokenProvider.
 */
package com.elroren.runtime.plugin

import com.elroren.runtime.stability.newStabilityId

private object StabilityIdProvider : () -> String {
    override fun invoke(): String = newStabilityId()
}
