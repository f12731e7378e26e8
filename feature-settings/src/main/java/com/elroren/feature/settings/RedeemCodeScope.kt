/*
 * Identifies the account context. Passing a differing scope to updateScope makes the gate's
 * earlier tokens stale.
 */
package com.elroren.feature.settings

data class RedeemCodeScope(
    val userId: String,
    val accountSelectionKey: String,
    val accountSessionGeneration: Long,
    val enterpriseGeneration: Long,
    val repositoryIdentity: Any
)
