package com.elroren.feature.settings

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens

/**
 * Decorative 28-size icon: the null contentDescription keeps screen readers from announcing it,
 * and the tint follows SettingsPrimaryText.
 */
@Composable
private fun SubscriptionChangeIcon() {
    Icon(
        imageVector = CozeIcons.tag,
        contentDescription = null,
        modifier = Modifier.size(CozeTokens.Spacing.app(28)),
        tint = SettingsPrimaryText,
    )
}
