/*
 * Module-internal choice between connecting a local agent by desktop or by command.
 */
package com.elroren.feature.agent

internal enum class LocalConnectMethod { Desktop, Command }
