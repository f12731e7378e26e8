package com.elroren.feature.auth

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.elroren.domain.auth.UserInfo
import kotlin.time.TimeSource

// The PersonalInfoContent screen stacks the avatar editor entry, the primary
// info list, the optional secondary list, the optional account security row
// and an optional hidden tap area.
@Composable
internal fun PersonalInfoContent(
    userInfo: UserInfo,
    avatarEditor: @Composable (
        userId: String,
        imageUrl: String,
        size: Dp,
        onDeviceAvatarPicked: (@Composable () -> Unit)?,
    ) -> Unit,
    isEditable: Boolean,
    avatarPresentation: UserAvatarEditPresentation,
    onEditAvatar: () -> Unit,
    onEditName: () -> Unit,
    onEditUserName: () -> Unit,
    onOpenPhoneManagement: () -> Unit,
    onEditJob: () -> Unit,
    onCopyUid: (String) -> Unit,
    showPointsEntry: Boolean,
    pointsBalanceText: String?,
    onOpenPoints: (() -> Unit)?,
    onOpenSkillOrder: (() -> Unit)?,
    openAccountSecurity: (() -> Unit)?,
    onOpenExtra: (() -> Unit)?,
) {
    // Remembered so the gate's tap state survives recomposition; creating it inline would reset it
    // on every redraw and the call to onOpenExtra might never be reached.
    val tapGate = remember { AnyDoorTapGate() }
    // Taken once per composition lifetime from a monotonic source, so elapsed times only grow and
    // do not follow wall-clock changes.
    val mockClock = remember { TimeSource.Monotonic.markNow() }
    Column(
        modifier =
            Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        AvatarEditorEntry(
            userInfo,
            avatarEditor,
            isEditable,
            avatarPresentation,
            onEditAvatar,
        )
        Surface(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = UserInfoSpacing.s4),
            shape = RoundedCornerShape(UserInfoRadius.roundedLg),
            color = getCardBackground(),
        ) {
            PersonalInfoList(
                info = userInfo,
                onEditName = onEditName,
                onEditUserName = onEditUserName,
                onOpenPhoneManagement = onOpenPhoneManagement,
                onEditJob = onEditJob,
                onCopyUid = onCopyUid,
            )
        }
        // The points row needs both the flag and a non-null handler, so it never appears without a
        // click target; the skill order row depends on its handler alone.
        val extraRows =
            userInfoSecondaryRows(
                showPointsEntry = showPointsEntry && onOpenPoints != null,
                showSkillOrderEntry = onOpenSkillOrder != null,
                pointsBalanceText = pointsBalanceText,
            )
        // With no secondary rows, neither the spacer nor the card is composed, so no empty card or
        // gap is left.
        if (extraRows.isNotEmpty()) {
            Spacer(Modifier.height(UserInfoSpacing.s3))
            Surface(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(horizontal = UserInfoSpacing.s4),
                shape = RoundedCornerShape(UserInfoRadius.roundedLg),
                color = getCardBackground(),
            ) {
                PersonalInfoSecondaryList(
                    rows = extraRows,
                    onOpenPoints = onOpenPoints,
                    onOpenSkillOrder = onOpenSkillOrder,
                )
            }
        }
        // A null callback drops the spacer and the whole card, not just the row.
        if (openAccountSecurity != null) {
            Spacer(Modifier.height(UserInfoSpacing.s3))
            Surface(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(horizontal = UserInfoSpacing.s4),
                shape = RoundedCornerShape(UserInfoRadius.roundedLg),
                color = getCardBackground(),
            ) {
                PersonalInfoRow(
                    label = "账号安全与管理",
                    desc = "",
                    showArrow = true,
                    contentDescription = "账号安全与管理，可查看详情",
                    onClick = openAccountSecurity,
                )
            }
        }
        // The tap area and its fixed 160.dp height are composed only when a handler is given.
        if (onOpenExtra != null) {
            val tapModifier = Modifier
                .fillMaxWidth()
                .height(160.dp)
            // Passing a remembered source with a null indication means taps draw no ripple or
            // highlight, so this area never shows visual feedback.
            val proxyInteractionSource = remember { MutableInteractionSource() }
            Spacer(
                modifier = tapModifier
                    .clickable(
                        interactionSource = proxyInteractionSource,
                        indication = null,
                        onClick = {
                            // Taps are counted against the time elapsed since the screen was first composed.
                            if (tapGate.onTap(mockClock.elapsedNow())) {
                                // Called only when the gate accepts this tap; other taps are
                                // ignored.
                                onOpenExtra()
                            }
                        },
                    ),
            )
        }
    }
}
