/*
 * Button text that switches between a busy and an idle label as the shared saving flag changes.
 */
package com.elroren.feature.achievement

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.elroren.ui.components.button.CozeButtonText

@Composable
internal fun SavePosterButtonLabel(saving: MutableState<Boolean>) {
    CozeButtonText(text = if (saving.value) "保存中" else "保存图片")
}
