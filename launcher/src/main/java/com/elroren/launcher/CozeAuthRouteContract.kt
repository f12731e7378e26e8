/*
 * Holds a parsed auth route; it counts as a switch only when it has both the Volcano phone flow
 * and a switch generation.
 */
package com.elroren.launcher

import com.elroren.feature.auth.AuthPhoneFlow
import com.elroren.feature.auth.AuthStep

internal data class CozeAuthRouteContract(
    val initialStep: AuthStep,
    val phoneFlow: AuthPhoneFlow,
    val switchGeneration: Long?,
) {
    val isVolcanoSwitch: Boolean
        get() = phoneFlow == AuthPhoneFlow.Volcano && switchGeneration != null
}
