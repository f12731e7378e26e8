/*
 * Pairs an epoch with a sequence number; generated equality compares both fields.
 */
package com.elroren.data.plugin.runtime

internal data class RefreshToken(val epoch: Long, val sequence: Long)
