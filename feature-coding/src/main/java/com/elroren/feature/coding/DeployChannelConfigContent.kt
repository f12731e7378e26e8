/*
 * Lays out the setup status of one deploy channel as two rows, AppID configuration and
 * certification with ICP filing. When the channel's error message is not blank, that message
 * follows the rows. Each row takes its configured flag from the channel, and the class is a
 * composable lambda built from the channel and two callbacks.
 */
package com.elroren.feature.coding

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.elroren.domain.coding.CodingDeployChannel
import com.elroren.ui.theme.CozeTokens

internal class DeployChannelConfigContent(
    private val channel: CodingDeployChannel,
    private val onConfigure: () -> Unit,
    private val onAuthorize: (String) -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Column(horizontalAlignment = Alignment.Start) {
            // The AppID row reflects channel.authorized and always receives the onConfigure
            // callback.
            DeployChannelConfigRow(
                title = "${channel.label} AppID 配置",
                configured = channel.authorized,
                action = "配置",
                onActionClick = onConfigure,
            )
            // This row's action exists only when icpFilingUrl returns a URL for the channel;
            // clicking then passes that URL to onAuthorize. Otherwise the row receives a null
            // action.
            DeployChannelConfigRow(
                title = "${channel.label}认证和备案",
                configured = channel.icpRecorded,
                action = "备案",
                onActionClick = icpFilingUrl(channel)?.let { url -> { onAuthorize(url) } },
            )
            // A blank or whitespace-only message is skipped, so no empty danger-colored line is
            // added.
            channel.errorMessage.takeIf { it.isNotBlank() }?.let { error ->
                Text(
                    text = error,
                    modifier = Modifier.padding(
                        start = CozeTokens.Spacing.s3,
                        end = CozeTokens.Spacing.s3,
                        bottom = CozeTokens.Spacing.s2,
                    ),
                    color = SettingsDangerText,
                    style = CozeTokens.Typography.xs12,
                )
            }
        }
    }
}
