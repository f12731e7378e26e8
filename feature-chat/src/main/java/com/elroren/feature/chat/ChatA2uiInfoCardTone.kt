/*
 * Lists six info card tones, from Error to Loading; declaration order sets each ordinal.
 */
package com.elroren.feature.chat

internal enum class ChatA2uiInfoCardTone {
    Error,
    Alert,
    Info,
    Success,
    Miss,
    Loading,
}
