/*
 * Enumerates five list marker modes; the enum has no behavior of its own.
 */
package com.elroren.feature.chat

enum class ChatMarkdownListMarkerMode {
    Session,
    Builder,
    Document,
    Schedule,
    Favorite,
}
