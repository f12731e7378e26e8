package com.elroren.feature.coding

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.elroren.domain.coding.CodingDeployProjectType
import com.elroren.domain.coding.CodingDeployRecord
import com.elroren.domain.coding.CodingDeployRecordChannel
import com.elroren.domain.coding.CodingDeployStatus
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.theme.CozeTokens

/*
 * Deploy status card content: the channel header, the result for each project type
 * and the action buttons for each deploy status.
 */
@Composable
private fun DeployStatusCardContent(
  record: CodingDeployRecord,
  channel: CodingDeployRecordChannel?,
  channelPresentation: CodingDeployChannelPresentation,
  showChannelHeader: Boolean,
  modifier: Modifier = Modifier,
  onCancel: () -> Unit,
  onWebOpen: (String) -> Unit,
  onCopyLink: (String) -> Unit,
  onRetry: () -> Unit,
  onSecondary: () -> Unit,
) {
  // Status is null when there is no channel; that case gets the tag-only branch further down.
  val status = channel?.status
  // A successful App deploy uses its own layout with QR codes and no status icon, title or
  // buttons. The early return keeps the general column below from also drawing.
  if (record.projectType == CodingDeployProjectType.App && status == CodingDeployStatus.Succeeded) {
    Column(
      modifier = modifier,
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.CenterHorizontally,
    ) {
      DeployDetailChannelHeader(record, channel, showChannelHeader)
      DeployMobileSuccessContent(mobileArtifactQrCodes(record))
    }
    return
  }

  Column(
    modifier = modifier,
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.CenterHorizontally,
  ) {
    DeployDetailChannelHeader(record, channel, showChannelHeader)
    DeployDetailStatusIcon(status)
    Spacer(Modifier.height(CozeTokens.Spacing.s4))
    Text(
      record.deployDetailTitle(channelPresentation, status),
      color = settingsPrimaryText,
      textAlign = TextAlign.Center,
      style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium),
    )

    when (status) {
      CodingDeployStatus.Pending, CodingDeployStatus.Deploying -> {
        Text(
          "任务在后台运行，可离开此页面，完成后将通知你",
          modifier = Modifier.padding(top = CozeTokens.Spacing.s2),
          color = settingsMutedText,
          textAlign = TextAlign.Center,
          style = CozeTokens.Typography.sm14,
        )
        // Skill deploys show no stage list, only spacing. Other types list stages only when a
        // channel exists.
        if (record.projectType == CodingDeployProjectType.Skill) {
          Spacer(Modifier.height(CozeTokens.Spacing.s8))
        } else if (channel != null) {
          DeployingSteps(channel.stages)
        }
        CozeButton(
          modifier = Modifier.widthIn(min = 128.dp),
          onClick = onCancel,
          variant = ButtonVariant.Secondary,
          size = ButtonSize.Large,
        ) {
          Text("取消${record.deployActionText()}")
        }
      }

      CodingDeployStatus.Succeeded -> {
        Text(
          record.deployDetailSuccessSubtitle(),
          modifier = Modifier.padding(top = CozeTokens.Spacing.s2),
          color = settingsMutedText,
          textAlign = TextAlign.Center,
          style = CozeTokens.Typography.sm14,
        )
        when (record.projectType) {
          // App with Succeeded has already returned above, so nothing is added here.
          CodingDeployProjectType.App -> {}

          CodingDeployProjectType.MiniProgram -> {
            // The mini program result needs the channel, so without one only the subtitle shows.
            if (channel != null) {
              DeployMiniProgramResult(channel, onCopyLink)
            }
          }

          CodingDeployProjectType.Web, CodingDeployProjectType.Api -> {
            // Web and Api share the same domain result with open and copy actions.
            DeployWebResult(primaryDomain(record), onWebOpen, onCopyLink)
          }

          CodingDeployProjectType.Skill -> {
            Spacer(Modifier.height(CozeTokens.Spacing.s6))
            CozeButton(
              onClick = onSecondary,
              variant = ButtonVariant.Secondary,
              size = ButtonSize.Large,
            ) {
              Text("查看")
            }
          }

          else -> {}
        }
      }

      // Without a status there is nothing to cancel or retry, so only the channel presentation tag
      // is shown.
      null -> {
        Spacer(Modifier.height(CozeTokens.Spacing.s6))
        DeployStatusTag(
          channelPresentation.text,
          channelPresentation.positive,
          channelPresentation.warning,
          channelPresentation.danger,
        )
      }

      else -> {
        // Every status not matched above, such as a failure, lands here and is offered a retry.
        Text(
          "${channelPresentation.text}，你可以重新${record.deployActionText()}",
          modifier = Modifier.padding(top = CozeTokens.Spacing.s2),
          color = settingsMutedText,
          textAlign = TextAlign.Center,
          style = CozeTokens.Typography.sm14,
        )
        Spacer(Modifier.height(CozeTokens.Spacing.s6))
        CozeButton(
          onClick = onRetry,
          size = ButtonSize.Large,
        ) {
          Text("重新${record.deployActionText()}")
        }
      }
    }
  }
}
