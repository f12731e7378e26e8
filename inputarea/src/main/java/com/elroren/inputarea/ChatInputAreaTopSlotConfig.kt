/*
 * Holds an optional composable for the top slot, which is null unless a caller supplies one.
 */
package com.elroren.inputarea

import androidx.compose.runtime.Composable

data class ChatInputAreaTopSlotConfig(
    val topSlot: (@Composable () -> Unit)? = null,
)
