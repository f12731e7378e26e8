/*
 * Three named failure kinds a chat node can be tagged with.
 */
package com.elroren.feature.chat

enum class ChatA2uiNodeFailureKind {
    MissingComponent,
    InvalidComponent,
    RenderError,
}
