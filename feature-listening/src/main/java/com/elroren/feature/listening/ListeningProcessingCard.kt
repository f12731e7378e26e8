/*
 * Renders a card showing how far the minutes for a listening session have progressed, built from a
 * single ListeningUiState. Two flags, failed and done, are derived from both the listening phase
 * and the post-meeting status. Every styled part (header tint, icon, header text, subtitle) checks
 * failed before done, so failure wins. A details button appears only when the work is done and a
 * click handler exists. The nullable-receiver extension turns a post status into the in-progress
 * subtitle.
 */
package com.elroren.feature.listening

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.elroren.domain.listening.ListeningMeetingPostStatus
import com.elroren.domain.listening.ListeningPhase
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

@Composable
fun ListeningProcessingCard(
    uiState: ListeningUiState,
    onClick: (() -> Unit)? = null,
    modifier: Modifier = Modifier,
) {
    val colors = CozeTheme.colorScheme
    val phase = uiState.listening.phase
    val post = uiState.postMeeting
    // Either source can report failure. A null postMeeting makes the post comparison false, so
    // only the phase decides in that case.
    val failed = phase == ListeningPhase.Failed || post?.postStatus == ListeningMeetingPostStatus.Failed
    // Can be true together with failed, for example when the phase is Completed but the post
    // status is Failed. Because failed is tested first everywhere, the failure styling and text
    // are shown.
    val done = phase == ListeningPhase.Completed || post?.postStatus == ListeningMeetingPostStatus.Done
    val titleBg = when {
        failed -> colors.redLow1
        done -> colors.greenLow1
        else -> colors.blueLow1
    }

    // The whole card is clickable only when onClick is non-null. Otherwise then(Modifier) leaves
    // the modifier chain unchanged.
    Column(
        verticalArrangement = Arrangement.Top,
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(CozeTokens.Radius.radiusLg))
            .background(colors.bg1)
            .border(1.dp, colors.greenLow2, RoundedCornerShape(CozeTokens.Radius.radiusLg))
            .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier),
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .fillMaxWidth()
                .background(titleBg)
                .padding(horizontal = CozeTokens.Spacing.s4, vertical = CozeTokens.Spacing.s3),
        ) {
            // Uses the same failed, done, otherwise order as titleBg, so the icon and the
            // background always agree.
            when {
                failed -> Icon(CozeIcons.alertCircle, null, Modifier.size(18.dp), tint = colors.red3)
                done -> Icon(CozeIcons.check, null, Modifier.size(18.dp), tint = colors.green3)
                else -> CircularProgressIndicator(
                    modifier = Modifier.size(16.dp),
                    color = colors.blue3,
                    strokeWidth = 2.dp,
                )
            }
            Text(
                text = when {
                    failed -> "纪要生成失败"
                    done -> "会议纪要已生成"
                    else -> "旁听生成纪要中"
                },
                color = colors.text1,
                style = CozeTokens.Typography.sm14,
            )
            // The button row has no click modifier of its own. A tap on it relies on the
            // card-level clickable, which exists whenever this branch runs.
            if (done && onClick != null) {
                Row(
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = CozeTokens.Spacing.s2)
                        .clip(RoundedCornerShape(CozeTokens.Radius.radiusLg))
                        .border(1.dp, colors.alphaBlack90, RoundedCornerShape(CozeTokens.Radius.radiusLg))
                        .padding(vertical = CozeTokens.Spacing.s2),
                ) {
                    Text(
                        text = "查看详情",
                        color = colors.text1,
                        style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
                    )
                }
            }
        }
        Column(
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
            modifier = Modifier.padding(CozeTokens.Spacing.s4),
        ) {
            // Falls back to a placeholder title while no post-meeting data has arrived.
            Text(
                text = post?.title ?: "新录音",
                color = colors.text1,
                style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium),
            )
            // A non-null processingErrorMessage replaces every status-based line, even when done.
            // In the in-progress branch, post?.postStatus may be null, which processingText maps
            // to its waiting text.
            Text(
                text = uiState.processingErrorMessage ?: when {
                    // Prefers the server-supplied reason and falls back to a fixed message when it
                    // is null.
                    failed -> post?.postFailureReason ?: "服务端未能生成本次会议纪要"
                    done -> "转写和总结均已完成"
                    else -> post?.postStatus.processingText()
                },
                color = colors.text3,
                style = CozeTokens.Typography.sm14,
            )
            Spacer(Modifier.height(CozeTokens.Spacing.s1))
            // Shows zero duration when there is no session, because the missing elapsedMillis
            // defaults to 0L.
            Text(
                text = formatPlaybackDuration(uiState.listening.session?.elapsedMillis ?: 0L),
                color = colors.text3,
                style = CozeTokens.Typography.xs12,
            )
        }
    }
}

/**
 * Declared on a nullable receiver so the card can call it on post?.postStatus directly. The when
 * has no else, so a new status constant fails to compile until it gets a line here.
 */
fun ListeningMeetingPostStatus?.processingText(): String = when (this) {
    ListeningMeetingPostStatus.PendingStart -> "正在启动纪要任务"
    ListeningMeetingPostStatus.PendingAudioUpload -> "正在处理录音文件"
    ListeningMeetingPostStatus.PendingTranscript -> "正在生成会议转写"
    ListeningMeetingPostStatus.PendingSummary -> "正在整理会议总结"
    // The card never reaches this or the Failed mapping, because post statuses Done and Failed
    // already set done or failed before its else branch.
    ListeningMeetingPostStatus.Done -> "转写和总结均已完成"
    ListeningMeetingPostStatus.Failed -> "会议纪要生成失败"
    null -> "服务端已接收录音，正在等待生成"
}
