/*
 * Two link colour roles, Session and Builder; the enum carries no behaviour.
 */
package com.elroren.feature.chat

enum class ChatMarkdownLinkColorRole {
    Session,
    Builder,
}
