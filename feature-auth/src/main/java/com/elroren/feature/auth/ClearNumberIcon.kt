/*
 * Draws a small round button that, when tapped, replaces the shared phone login state with
 * whatever withLocalNumber returns for an empty local number, so every composable reading
 * phoneState sees the cleared number.
 */
package com.elroren.feature.auth

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
internal fun ClearNumberIcon(
    phoneState: MutableState<PhoneLoginFlowState>,
) {
    // The remembered interaction source survives recomposition, and indication = null removes the
    // press ripple, so a tap shows no visual feedback beyond the state change.
    Box(
        modifier = Modifier
            .size(20.dp)
            .clip(CircleShape)
            .background(loginText3)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = {
                    phoneState.value = phoneState.value.withLocalNumber("")
                },
            ),
        contentAlignment = Alignment.Center,
    ) {
        // The 14dp glyph is centred in the 20dp clipped circle, which leaves a 3dp margin on each
        // side.
        Icon(
            imageVector = LocalAuthLoginIcons.current.x,
            contentDescription = "清空手机号",
            modifier = Modifier.size(14.dp),
            tint = Color.White,
        )
    }
}
