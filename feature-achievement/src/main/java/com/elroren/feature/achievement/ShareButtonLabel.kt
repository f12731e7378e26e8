/*
 * Button text that switches between a busy and an idle label as the shared sharing flag changes.
 */
package com.elroren.feature.achievement

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.elroren.ui.components.button.CozeButtonText

@Composable
internal fun ShareButtonLabel(sharing: MutableState<Boolean>) {
    CozeButtonText(text = if (sharing.value) "分享中" else "分享")
}
