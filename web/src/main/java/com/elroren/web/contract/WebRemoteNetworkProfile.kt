/*
 * Lists the network profiles a remote page can be given, None included.
 */
package com.elroren.web.contract

enum class WebRemoteNetworkProfile {
    None,
    FileViewer,
    ComputerVnc,
    MobileRealtime,
    PluginRuntime,
    PluginApp,
    ControlledMediaEmbed,
}
