package com.elroren.feature.agent

/**
 * Private, so only code in this file can use it.
 */
private enum class LocalConnectMethod { Desktop, Command }
