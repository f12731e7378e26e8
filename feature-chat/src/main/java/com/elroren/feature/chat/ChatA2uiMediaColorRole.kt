/*
 * Media color roles; audio controls get background and foreground per availability state.
 */
package com.elroren.feature.chat

enum class ChatA2uiMediaColorRole {
    VideoCanvas,
    AudioControlAvailableBackground,
    AudioControlDisabledBackground,
    AudioControlAvailableForeground,
    AudioControlDisabledForeground,
    TransparentContainer,
}
