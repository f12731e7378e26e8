/*
 * Holds one extension connector as shown to the user: its text, connection state, auth mode and
 * credential fields. Its group title is derived from its connector type.
 */
package com.elroren.domain.extension

data class ExtensionConnector(
    val id: String = "",
    val name: String,
    val description: String,
    val actionLabel: String = "添加",
    val authMode: ExtensionConnectionAuthMode? = null,
    val connectable: Boolean = false,
    val connectorType: ExtensionConnectorType = ExtensionConnectorType.Unknown,
    val credentialFields: List<ExtensionCredentialField> = emptyList(),
    // 连接器是否已连接。
    val connected: Boolean = false,
    // 是否必填。
    val required: Boolean = false,
) {
    // 只有 MCP 和 其他 两组；CLI 没有独立分组，归入「其他」。
    val groupTitle: String
        get() = when (connectorType) {
            ExtensionConnectorType.Mcp -> "MCP"
            // Cli and Unknown share one title. Adding a value to ExtensionConnectorType leaves
            // this when incomplete, so compilation fails until the new value is mapped.
            ExtensionConnectorType.Cli, ExtensionConnectorType.Unknown -> "其他"
        }
}
