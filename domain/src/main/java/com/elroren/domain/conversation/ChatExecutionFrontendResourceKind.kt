/*
 * Lists the three kinds a frontend resource can have.
 */
package com.elroren.domain.conversation

enum class ChatExecutionFrontendResourceKind {
    Image,
    Audio,
    Music
}
