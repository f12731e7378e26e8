/*
 * Lists the two runtime sources header panels can come from.
 */
package com.elroren.feature.chat

enum class ChatHeaderPanelRuntimeSource {
    Production,
    LocalDevelopment,
}
