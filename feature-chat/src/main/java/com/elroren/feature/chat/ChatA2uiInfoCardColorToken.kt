/*
 * Enumerates fifteen color tokens in red, yellow, green, blue and neutral groups;
 * ChatA2uiInfoCardStyleTokens draws its header, border and marker colors from these.
 */
package com.elroren.feature.chat

internal enum class ChatA2uiInfoCardColorToken {
    RedLow1,
    RedLow2,
    Red3,
    YellowLow1,
    YellowLow2,
    Yellow3,
    GreenLow1,
    GreenLow2,
    GreenLow3,
    BlueLow1,
    BlueLow2,
    Blue3,
    GreyFill1,
    Border2,
    Text4,
}
