/*
 * Declares six bare constants, from None to PluginApp, with no other members.
 */
package com.elroren.web.policy

enum class WebProtocolProfile {
    None,
    FilePreview,
    ComputerVnc,
    MobileRealtime,
    PluginRuntime,
    PluginApp,
}
