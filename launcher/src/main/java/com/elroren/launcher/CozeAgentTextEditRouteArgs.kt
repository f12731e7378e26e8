/*
 * Carries an agent's text value and deploy type into a text-edit route.
 */
package com.elroren.launcher

internal data class CozeAgentTextEditRouteArgs(
    val agentId: String,
    val value: String,
    val deployType: String,
)
