/*
 * Holds five fixed composable lambdas for a team seat purchase screen: three button labels for the
 * payment choices and two notice blocks about seat auto-renewal. Each lambda is built once when
 * the object is first initialised and kept in a private field. The public getters hand back that
 * same stored instance on every read, so callers always get an identical reference. The lambdas
 * take no arguments and read theme colours and tokens only when invoked inside a composition.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

import com.elroren.ui.components.button.CozeButtonText
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

internal object `ComposableSingletons$TeamSeatPurchaseControlsKt` {
    /**
     * Label for the plain confirm-payment button.
     */
    private val confirmPaymentTextContent: @Composable () -> Unit = @Composable {
        CozeButtonText(text = "确认支付")
    }

    /**
     * Label for paying while declining auto-renewal for now.
     */
    private val payWithoutAutoRenewalTextContent: @Composable () -> Unit = @Composable {
        CozeButtonText(text = "暂不开通并支付")
    }

    /**
     * Label for enabling seat auto-renewal and paying in one step.
     */
    private val enableAutoRenewalAndPayTextContent: @Composable () -> Unit = @Composable {
        CozeButtonText(text = "开通自动续费并支付")
    }

    /**
     * Notice saying seat auto-renewal is already on: added seats join it, renew with the team
     * plan, and are charged by the actual seat count at expiry.
     */
    private val activeAutoRenewalNoticeContent: @Composable () -> Unit = @Composable {
        // Top alignment keeps the icon level with the first text line when the long message wraps.
        Row(
            modifier = Modifier.padding(CozeTokens.Spacing.s3),
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(6)),
            verticalAlignment = Alignment.Top,
        ) {
            // Each notice icon has its own test tag so tests can tell the two blocks apart.
            Icon(
                imageVector = CozeIcons.info,
                contentDescription = null,
                modifier = Modifier.size(TeamSeatPurchaseMetrics.NoticeIconSize).testTag("team-seat-purchase-active-auto-renew-icon"),
                tint = CozeTheme.colorScheme.text1,
            )
            // A weight of 1f gives the text the row width left after the icon and spacing, so it
            // wraps instead of overflowing.
            Text(
                text = "您已开通席位自动续费，本次及后续新增席位都将自动加入自动续费，无需再次签约，并与团队版套餐保持同步续费，到期时按实际增购席位数扣款。",
                modifier = Modifier.weight(weight = 1f),
                style = CozeTokens.Typography.sm14,
                color = CozeTheme.colorScheme.text5,
            )
        }
    }

    /**
     * Recommendation block with a lightbulb headline row and an explanation below it.
     */
    private val autoRenewalRecommendationContent: @Composable () -> Unit = @Composable {
        Column(
            modifier = Modifier.padding(CozeTokens.Spacing.s3),
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
            horizontalAlignment = Alignment.Start,
        ) {
            // Centres the icon against the title, unlike the Top alignment in the active notice.
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(6)),
            ) {
                Icon(
                    imageVector = CozeIcons.lightbulb,
                    contentDescription = null,
                    modifier = Modifier.size(TeamSeatPurchaseMetrics.NoticeIconSize).testTag("team-seat-purchase-auto-renew-recommendation-icon"),
                    tint = CozeTheme.colorScheme.text1,
                )
                Text(
                    text = "推荐开启席位自动续费",
                    style = CozeTokens.Typography.sm14,
                    color = CozeTheme.colorScheme.text1,
                )
            }
            // Body sits under the whole headline row, s2 apart, starting at the column edge rather
            // than after the icon.
            Text(
                text = "开启自动续费，增购席位到期后将和套餐同步进行自动续费，相关成员可继续使用团队权益，保障权益不失效。",
                style = CozeTokens.Typography.sm14,
                color = CozeTheme.colorScheme.text5,
            )
        }
    }

    /**
     * Each getter returns its stored field, so every read yields the same instance instead of a
     * new lambda.
     */
    val confirmPaymentText: @Composable () -> Unit
        get() = confirmPaymentTextContent

    val payWithoutAutoRenewalText: @Composable () -> Unit
        get() = payWithoutAutoRenewalTextContent

    val enableAutoRenewalAndPayText: @Composable () -> Unit
        get() = enableAutoRenewalAndPayTextContent

    val activeAutoRenewalNotice: @Composable () -> Unit
        get() = activeAutoRenewalNoticeContent

    val autoRenewalRecommendation: @Composable () -> Unit
        get() = autoRenewalRecommendationContent
}
