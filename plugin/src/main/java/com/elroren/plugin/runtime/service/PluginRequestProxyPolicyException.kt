/*
 * Failed proxy policy check that carries a stable machine-readable code.
 */
package com.elroren.plugin.runtime.service

class PluginRequestProxyPolicyException(
    val stableCode: String,
    message: String,
) : IllegalArgumentException(message)
