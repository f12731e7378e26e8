/*
 * Two markdown contexts, Session and Builder; no behaviour here.
 */
package com.elroren.feature.chat

enum class ChatMarkdownContext {
    Session,
    Builder,
}
