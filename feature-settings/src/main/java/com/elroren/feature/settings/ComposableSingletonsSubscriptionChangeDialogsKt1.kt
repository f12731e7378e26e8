/*
 * Draws the trending-down subscription icon, tinted with SettingsPrimaryText and sized by
 * CozeTokens.Spacing.app(28). Because invoke is an operator, callers can call the object itself as
 * a composable.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.icons.subscriptionTrendingDown
import com.elroren.ui.theme.CozeTokens

internal object `ComposableSingletons$SubscriptionChangeDialogsKt$1` {
    @Composable
    operator fun invoke() {
        // A null contentDescription leaves the icon silent for accessibility services.
        Icon(
            imageVector = CozeIcons.subscriptionTrendingDown,
            contentDescription = null,
            tint = SettingsPrimaryText,
            modifier = Modifier.size(CozeTokens.Spacing.app(28))
        )
    }
}
