/*
 * Visibility and text for the local agent quota banner. The message defaults to empty.
 */
package com.elroren.feature.agent

data class LocalAgentQuotaBannerState(
    val visible: Boolean,
    val message: String = "",
)
