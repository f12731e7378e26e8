/*
 * Names what started a load, each paired with a fixed wireValue string.
 */
package com.elroren.feature.chat

enum class ChatInitialLoadSource(
    val wireValue: String,
) {
    Initial("effect"),
    ManualRetry("retry"),
    AppRecovery("useAppActive"),
}
