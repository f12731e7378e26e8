/*
 * Renders one deployment record as a card body, and supplies the helpers that pick the icon and
 * name for the record's channel. The class keeps the record, its primary channel, the status
 * presentation and the QR-code list as constructor state. invoke() reads that state on each
 * composition and never changes it. User actions leave only through the callbacks passed in:
 * opening the experience, showing the QR codes and copying the domain. The icon helper chooses by
 * project type, the name helper by channel, and each falls back on the project type when there is
 * no channel.
 */
package com.elroren.feature.coding

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

import com.elroren.domain.coding.CodingDeployProjectType
import com.elroren.domain.coding.CodingDeployRecord
import com.elroren.domain.coding.CodingDeployRecordChannel
import com.elroren.domain.coding.CodingDeployStatus
import com.elroren.domain.coding.CodingDeployTarget
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens

/**
 * ProductionRecordCard 的卡片内容：渠道图标与名称、版本与状态、二维码入口，以及体验按钮或域名复制行。
 */
internal class ProductionRecordCardContent(
    private val record: CodingDeployRecord,
    private val onOpenExperience: () -> Unit,
    private val domain: String?,
    private val qrcodes: List<CodingProductionQrCodeModel>,
    private val onShowQrCodes: () -> Unit,
    private val primaryChannel: CodingDeployRecordChannel?,
    private val channelPresentation: CodingDeployChannelPresentation,
    private val onCopyDomain: (String) -> Unit,
) {
    /**
     * Declared as operator invoke so a built instance is drawn by calling it like a function. It
     * remembers nothing, so everything shown comes from the constructor values on each
     * recomposition.
     */
    @Composable
    operator fun invoke() {
        Column(
            modifier = Modifier.padding(all = CozeTokens.Spacing.s4),
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
            horizontalAlignment = Alignment.Start,
        ) {
            // With SpaceBetween and the weighted text column, the QR button sits at the right edge
            // and the text column takes whatever width is left.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight(1f) makes the texts shorten with an ellipsis next to the QR button
                // instead of pushing it off the card.
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                    horizontalAlignment = Alignment.Start,
                ) {
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                    ) {
                        // A null primaryChannel passes a null target, which only matters for
                        // project types other than App, WechatMiniProgram and Skill.
                        // contentDescription is null because the channel name beside the icon
                        // already carries its meaning.
                        Icon(
                            imageVector = productionChannelIcon(record.projectType, primaryChannel?.target),
                            contentDescription = null,
                            modifier = Modifier.size(20.dp),
                            tint = SettingsPrimaryText,
                        )
                        Text(
                            text = productionChannelName(record.projectType, primaryChannel),
                            style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium),
                            color = SettingsPrimaryText,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                    }
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                    ) {
                        Text(
                            text = deployVersionLabel(record),
                            style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
                            color = SettingsPrimaryText,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                        // The three status flags are passed through as given; DeployStatusTag
                        // decides how they combine into a look.
                        DeployStatusTag(
                            text = channelPresentation.text,
                            isPositive = channelPresentation.positive,
                            isWarning = channelPresentation.warning,
                            isDanger = channelPresentation.danger,
                        )
                    }
                }
                // For an empty list the QR entry is left out entirely, so onShowQrCodes cannot be
                // reached with nothing to show.
                if (qrcodes.isNotEmpty()) {
                    // clip comes before clickable so the press indication is drawn inside the 32dp
                    // circle rather than its square bounds.
                    Box(
                        contentAlignment = Alignment.Center,
                        modifier = Modifier
                            .size(32.dp)
                            .clip(CircleShape)
                            .clickable(onClick = onShowQrCodes),
                    ) {
                        Icon(
                            imageVector = CozeIcons.qrCode,
                            contentDescription = "查看体验二维码",
                            modifier = Modifier.size(24.dp),
                            tint = SettingsMutedText,
                        )
                    }
                }
            }

            // Only Skill records get the experience button. projectType holds a single value, so
            // this button and the domain row below never appear together.
            if (record.projectType == CodingDeployProjectType.Skill) {
                DeployOverviewButton(
                    label = "立即体验",
                    onClick = onOpenExperience,
                    modifier = Modifier.fillMaxWidth(),
                )
            }

            // The domain row needs a GeneralWeb project, a Succeeded status and a non-null domain
            // all at once. For example, a GeneralWeb record that has not succeeded, or one whose
            // domain is null, shows no action row at all.
            if (record.projectType == CodingDeployProjectType.GeneralWeb && record.status == CodingDeployStatus.Succeeded) {
                domain?.let { domainValue ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(38.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                    ) {
                        // The weighted Surface takes the width left after the copy button, so the
                        // button keeps its natural size and a long domain is cut with an ellipsis
                        // inside the frame.
                        Surface(
                            modifier = Modifier
                                .weight(1f)
                                .height(38.dp),
                            shape = RoundedCornerShape(12.dp),
                            color = SettingsCardBackground,
                            border = BorderStroke(1.dp, SettingsBorderColor),
                        ) {
                            Row(
                                modifier = Modifier.padding(all = CozeTokens.Spacing.s2),
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                            ) {
                                Text(
                                    text = domainValue,
                                    style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
                                    color = SettingsPrimaryText,
                                    maxLines = 1,
                                    overflow = TextOverflow.Ellipsis,
                                )
                            }
                        }
                        // The lambda hands onCopyDomain the same domainValue that is displayed, so
                        // the copied text matches the shown text.
                        DeployOverviewButton(
                            label = "复制",
                            onClick = { onCopyDomain(domainValue) },
                        )
                    }
                }
            }
        }
    }
}

/** The record card's channel icon: the deploy detail's icon, for a record that may have no channel. */
internal fun productionChannelIcon(projectType: CodingDeployProjectType?, target: CodingDeployTarget?): ImageVector =
    when (projectType) {
        // App, WechatMiniProgram and Skill ignore target. Every other type, including a null
        // projectType, reaches the else branch: GeneralWeb with a null target gets the box icon,
        // and with any target gets the laptop icon.
        CodingDeployProjectType.App -> CozeIcons.smartphone
        CodingDeployProjectType.WechatMiniProgram -> CozeIcons.box
        CodingDeployProjectType.Skill -> CozeIcons.library
        else -> if (target == null) CozeIcons.box else CozeIcons.laptop
    }

/** The record card's channel name; a record without a channel is named by its project type. */
internal fun productionChannelName(projectType: CodingDeployProjectType?, channel: CodingDeployRecordChannel?): String =
    channel?.detailChannelName(projectType) ?: when (projectType) {
        // This fallback runs whenever the safe call yields null, at least when channel is null.
        // GeneralWeb, a null projectType and any type not listed all become Web 应用. So a
        // channel-less Skill record is named 技能, while a channel-less record with no type reads
        // Web 应用.
        CodingDeployProjectType.App -> "移动应用"
        CodingDeployProjectType.Skill -> "技能"
        CodingDeployProjectType.WechatMiniProgram -> "小程序"
        else -> "Web 应用"
    }
