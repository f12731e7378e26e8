/*
 * Two reconnect choices, Desktop and Command, that carry no data.
 */
package com.elroren.feature.agent

internal enum class AgentReconnectMethod {
    Desktop,
    Command
}
