/*
 * Names eight color tokens that ChatA2uiTipsStyleTokens uses for its background and content.
 */
package com.elroren.feature.chat

internal enum class ChatA2uiTipsColorToken {
    AlphaBlack95,
    Text1,
    YellowLow1,
    Yellow3,
    GreenLow1,
    Green3,
    RedLow1,
    Red3
}
