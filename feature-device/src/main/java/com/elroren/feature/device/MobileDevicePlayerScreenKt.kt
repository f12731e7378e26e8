/*
 * A Boolean state setter and a compact header icon button: a translucent rounded square whose
 * click is passed to the caller.
 */
package com.elroren.feature.device

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.theme.CozeTokens

/**
 * Writing value recomposes any composable that reads this state.
 */
private fun setPlayerScreenState(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

@Composable
private fun HeaderIconAction(
    icon: ImageVector,
    loading: Boolean,
    onClick: () -> Unit,
) {
    // While loading is true the box ignores clicks, though its 12% white background still shows.
    Box(
        modifier = Modifier
            .size(32.dp)
            .background(Color.White.copy(alpha = 0.12f), RoundedCornerShape(CozeTokens.Radius.roundedMd))
            .cozeClickable(enabled = !loading, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        // The icon is 14dp and centred in the 32dp box, which leaves 9dp of margin on each side.
        Icon(
            imageVector = icon,
            contentDescription = "更多操作",
            modifier = Modifier.size(14.dp),
            tint = Color.White,
        )
    }
}
