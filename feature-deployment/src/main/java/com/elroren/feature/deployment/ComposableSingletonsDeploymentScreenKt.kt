/*
 * Keeps the deployment screen's fixed button labels and icons as composable lambdas in object
 * fields, so each is created once rather than rebuilt on every call. Each icon is tinted with the
 * theme's text1 color and carries a test tag so UI tests can find it.
 */
package com.elroren.feature.deployment

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.button.CozeButtonText
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme

/**
 * 部署页面中复用的可组合内容。
 */
object ComposableSingletonsDeploymentScreenKt {
    /**
     * This 16dp icon has no content description, so accessibility services treat it as decorative.
     * Its tag differs from the 24dp create icon further down.
     */
    internal val lambda540275883: @Composable () -> Unit = {
        Icon(
            imageVector = CozeIcons.circlePlus,
            contentDescription = null,
            modifier =
                Modifier
                    .size(16.dp)
                    .testTag("deployment-create-page-icon"),
            tint = CozeTheme.colorScheme.text1,
        )
    }

    internal val lambda975094573: @Composable () -> Unit = {
        CozeButtonText(text = "清空搜索")
    }

    internal val lambda1729641160: @Composable () -> Unit = {
        CozeButtonText(text = "重新加载")
    }

    /**
     * Follows the same decorative 16dp pattern as the create-page icon; only the image and the tag
     * differ.
     */
    internal val lambda1253921676: @Composable () -> Unit = {
        Icon(
            imageVector = CozeIcons.rocket,
            contentDescription = null,
            modifier =
                Modifier
                    .size(16.dp)
                    .testTag("deployment-start-icon"),
            tint = CozeTheme.colorScheme.text1,
        )
    }

    /**
     * At 24dp, this create icon has a description for screen readers, unlike the 16dp icons.
     */
    internal val lambda1905283478: @Composable () -> Unit = {
        Icon(
            imageVector = CozeIcons.circlePlus,
            contentDescription = "创建部署应用",
            modifier =
                Modifier
                    .size(24.dp)
                    .testTag("deployment-create-icon"),
            tint = CozeTheme.colorScheme.text1,
        )
    }

    /**
     * Shows the same label as the earlier reload lambda but is a separate instance, so editing one
     * leaves the other unchanged.
     */
    internal val lambda72774425: @Composable () -> Unit = {
        CozeButtonText(text = "重新加载")
    }

    internal val lambda2121179825: @Composable () -> Unit = {
        Icon(
            imageVector = CozeIcons.refreshCw,
            contentDescription = "刷新部署列表",
            modifier =
                Modifier
                    .size(24.dp)
                    .testTag("deployment-refresh-icon"),
            tint = CozeTheme.colorScheme.text1,
        )
    }
}
