/*
 * Signals that a plugin commerce capability cannot be used at all.
 */
package com.elroren.launcher

internal class PluginCommerceCapabilityUnavailableException(message: String) : IllegalStateException(message)
