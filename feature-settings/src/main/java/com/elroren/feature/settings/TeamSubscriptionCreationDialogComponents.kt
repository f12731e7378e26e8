package com.elroren.feature.settings

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

import com.elroren.ui.theme.CozeTheme

/**
 * The BoxScope receiver lets this fill a Box slot, and the test tag lets UI tests find the
 * fallback icon.
 */
internal val lambda172417649: @Composable BoxScope.() -> Unit = {
    Icon(
        imageVector = teamCreateBuilding2Icon,
        contentDescription = "企业头像",
        modifier =
            Modifier
                .size(size = TeamSubscriptionCreationDialogMetrics.avatarFallbackSize)
                .testTag(tag = "team-subscription-creation-avatar-fallback"),
        tint = CozeTheme.colorScheme.green3,
    )
}
