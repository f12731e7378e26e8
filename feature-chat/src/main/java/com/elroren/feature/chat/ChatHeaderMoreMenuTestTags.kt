/*
 * Holds the fixed test-tag strings; the popup composable tags its surface with Popup so UI tests
 * can find it.
 */
package com.elroren.feature.chat

object ChatHeaderMoreMenuTestTags {
    const val FixedCapabilitySection: String = "chat-header-more-menu-fixed-capabilities"
    const val PanelSection: String = "chat-header-more-menu-panels"
    const val PluginPanelSection: String = "chat-header-more-menu-plugin-panels"
    const val Popup: String = "chat-header-more-menu-popup"
    const val Trigger: String = "chat-header-more-menu-trigger"
}
