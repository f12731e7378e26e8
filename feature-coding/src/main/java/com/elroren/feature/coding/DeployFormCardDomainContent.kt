/*
 * Shows the deploy domain in the form card, or a load error with retry when no domain is present.
 */
package com.elroren.feature.coding

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment

import com.elroren.domain.coding.CodingDeployPage
import com.elroren.ui.theme.CozeTokens

/**
 * 部署表单卡片内的部署域名区块。
 */
internal class DeployFormCardDomainContent(
    private val page: CodingDeployPage,
    private val onRetry: () -> Unit,
) {
    @Composable
    operator fun invoke() {
        // An empty or whitespace-only domain counts as a failed load, so onRetry is offered
        // instead of showing blank text.
        if (page.activeDomain.isBlank()) {
            DeployLoadError(
                message = "部署域名加载失败",
                onRetry = onRetry,
            )
        } else {
            // The domain sits above a muted note saying it can only be changed on coze.cn.
            Column(
                verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s1),
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = page.activeDomain,
                    style = CozeTokens.Typography.sm14,
                    color = SettingsPrimaryText,
                )
                Text(
                    text = "若要修改域名，请前往 coze.cn",
                    style = CozeTokens.Typography.xs12,
                    color = SettingsMutedText,
                )
            }
        }
    }
}
