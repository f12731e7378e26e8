/*
 * Holds a do-nothing lambda, usable wherever a no-argument callback is required.
 */
package com.elroren.platform.android.account

internal val AndroidCozeAccountGatewayNoOp: () -> Unit = {}
