/*
 * Lists the reasons a fallback card can be shown in place of A2UI content.
 */
package com.elroren.feature.chat

enum class ChatA2uiFallbackKind {
    Empty,
    NativeRendererMissing,
    UpgradeRequired,
    RenderError,
}
