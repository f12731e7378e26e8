/*
 * Draws the version picker for the deploy form: a 48dp rounded card showing the selected version,
 * with a retry error under it while the page has no versions.
 */
package com.elroren.feature.coding

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.elroren.domain.coding.CodingDeployPage
import com.elroren.domain.coding.CodingDeployVersion
import com.elroren.ui.theme.CozeTokens

/**
 * 部署版本选择卡片内容。
 */
internal class DeployFormCardContent(
    private val page: CodingDeployPage?,
    private val onVersionClick: () -> Unit,
    private val onRetry: () -> Unit,
    private val selectedVersion: CodingDeployVersion?,
) {
    @Suppress("LongMethod")
    @Composable
    operator fun invoke() {
        // The card is tappable only when the page has at least one version, so a null page or an
        // empty list disables onVersionClick.
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp)
                .clickable(enabled = page?.versions?.isNotEmpty() == true) {
                    onVersionClick()
                },
            shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
            color = SettingsSubtleBackground,
        ) {
            // The label shows selectedVersion as passed in, not anything read from page.
            DeployFormCardVersionLabel(
                version = selectedVersion,
            )()
        }
        // isNullOrEmpty is also true when page itself is null, so the error and retry appear
        // whenever no page is present, not only after a failed load.
        if (page?.versions.isNullOrEmpty()) {
            DeployLoadError(
                message = "部署版本加载失败",
                onRetry = onRetry,
            )
        }
    }
}
