/*
 * Supplies the reconnect button's inner content as one composable lambda stored in an object, so
 * every caller receives the same instance. The lambda lays out, in order, a 16 dp icon, a
 * token-width spacer and the text label.
 */
package com.elroren.feature.localproject

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.button.CozeButtonText
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens

/**
 * Internal, so only this module can use the lambda; the read-only val returns the same instance on
 * each access.
 */
internal object ComposableSingletonsLocalProjectProfileConnectionContentKt {
    // Content of the reconnect button: refresh icon followed by the label.
    val reconnectButtonContent: @Composable () -> Unit = {
        val modifier: Modifier = Modifier
        Icon(
            CozeIcons.refreshCw,
            contentDescription = null,
            modifier = modifier.size(16.dp),
        )
        Spacer(modifier.width(CozeTokens.Spacing.s1))
        CozeButtonText("重新连接")
    }
}
