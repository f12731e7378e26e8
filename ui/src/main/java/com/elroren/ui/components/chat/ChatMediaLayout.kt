/*
 * The five arrangements a list of chat media can be laid out in.
 */
package com.elroren.ui.components.chat

enum class ChatMediaLayout {
    Strip,
    Single,
    Grid,
    Videos,
    Mixed,
}
