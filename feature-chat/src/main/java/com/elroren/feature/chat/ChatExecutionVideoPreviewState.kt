/*
 * Lists the load states a chat video preview can be in.
 */
package com.elroren.feature.chat

enum class ChatExecutionVideoPreviewState {
    Loading,
    Ready,
    Unavailable,
}
