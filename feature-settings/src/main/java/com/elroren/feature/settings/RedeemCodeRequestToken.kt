/*
 * Captures the gate's sequence and scope at the moment a request began.
 */
package com.elroren.feature.settings

data class RedeemCodeRequestToken(
    val sequence: Long,
    val scope: RedeemCodeScope
)
