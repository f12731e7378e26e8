/*
 * Sets the shared image load phase to Error, so composables reading that state recompose.
 */
package com.elroren.feature.achievement

import androidx.compose.runtime.MutableState
import com.elroren.ui.components.avatar.CozeAvatarImageLoadPhase

internal fun markBadgeImageError(imagePhase: MutableState<CozeAvatarImageLoadPhase>) {
    imagePhase.value = CozeAvatarImageLoadPhase.Error
}
