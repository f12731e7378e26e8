/*
 * Lists the operations that a device tool panel failure can refer to.
 */
package com.elroren.feature.chat

enum class ChatDeviceToolPanelFailureOperation {
    PluginDirectoryRefreshFailed,
    PanelOpenFailed,
}
