/*
 * Defines two scope values for the chat input: Home and Ide.
 */
package com.elroren.inputarea

enum class ChatInputScope {
    Home,
    Ide,
}
