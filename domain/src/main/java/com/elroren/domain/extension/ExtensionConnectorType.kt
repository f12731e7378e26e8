/*
 * Connector categories; ExtensionConnector.groupTitle maps Cli and Unknown to one group.
 */
package com.elroren.domain.extension

enum class ExtensionConnectorType {
    Mcp,
    Cli,
    Unknown,
}
