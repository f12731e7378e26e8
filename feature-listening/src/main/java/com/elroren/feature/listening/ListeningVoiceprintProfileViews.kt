/*
 * Draws the voiceprint profile screens: the round avatar, the editable draft avatar and name
 * field, the editor shown after recording, the detail page of a saved voiceprint, and the notice
 * shown when the selected voiceprint is gone. The editor and the detail page share the draft
 * avatar and name input. Drafts arrive through a ui state or parameters, and edits leave through
 * callbacks, so none of these composables holds state of its own. Buttons and inputs are disabled
 * according to busy flags and whether the draft name is blank.
 */
package com.elroren.feature.listening

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import com.elroren.domain.listening.ListeningVoiceprintAvatar
import com.elroren.domain.listening.ListeningVoiceprintProfile
import com.elroren.ui.components.avatar.CozeAvatarImage
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.button.CozeButtonText
import com.elroren.ui.components.input.CozeInput
import com.elroren.ui.components.input.InputVariant
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/** The bundled voiceprint avatar, covering the box it is drawn in. */
@Composable
internal fun BoxScope.VoiceprintDefaultAvatar() {
    ComposableSingletonsListeningVoiceprintRoute2()
}

/** A profile's round avatar: its picture when it has one, else the bundled default. */
@Composable
internal fun VoiceprintAvatar(
    profile: ListeningVoiceprintProfile,
    size: Dp,
) {
    Box(modifier = Modifier.size(size).clip(CircleShape).background(CozeTheme.colorScheme.bg2)) {
        // A blank address counts as missing, so "  " draws the fallback rather than trying to load
        // an image.
        val url = profile.avatarUrl?.takeIf(String::isNotBlank)
        if (url == null) {
            voiceprintAvatarFallback()
        } else {
            CozeAvatarImage(url = url, size = size, contentDescription = profile.name, modifier = Modifier.fillMaxSize())
        }
    }
}

/** The avatar being edited: the picked picture once decoded, else the profile's own avatar. */
@Composable
private fun VoiceprintDraftAvatar(
    draftAvatar: ListeningVoiceprintAvatar?,
    profile: ListeningVoiceprintProfile?,
    onPick: () -> Unit,
) {
    val size = CozeTokens.Spacing.app(88)
    // The Box is clickable unconditionally, so callers that need to block picking must do so
    // inside onPick.
    Box(
        modifier = Modifier.size(size).clip(CircleShape).background(CozeTheme.colorScheme.bg2).clickable(onClick = onPick),
    ) {
        // A picked avatar shows only once its bitmap is available. A draft whose bitmap is still
        // null falls through to the next branch. The order of precedence is the picked bitmap,
        // then the profile's avatar, then the empty slot.
        val bitmap = draftAvatar?.let { rememberListeningVoiceprintAvatarBitmap(it.content) }
        when {
            // ContentScale.Crop fills the 88-unit circle without stretching the picked image.
            bitmap != null -> Image(bitmap, contentDescription = "声纹头像", modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
            // VoiceprintAvatar draws its own circle of the same size, so it covers this Box
            // exactly.
            profile != null -> VoiceprintAvatar(profile = profile, size = size)
            else -> voiceprintAvatarSlot()
        }
    }
}

@Composable
private fun VoiceprintNameInput(
    name: String,
    enabled: Boolean,
    onNameChange: (String) -> Unit,
) {
    // The name is capped at 20 characters, and the field is disabled while an operation runs.
    CozeInput(
        value = name,
        onValueChange = onNameChange,
        modifier = Modifier.fillMaxWidth(),
        variant = InputVariant.Filled,
        placeholder = "请输入声纹名称",
        enabled = enabled,
        maxLength = 20,
    )
}

/** The step after recording: name and avatar for the new voiceprint, then save. */
@Composable
internal fun VoiceprintProfileEditor(
    state: ListeningVoiceprintUiState,
    onDraftNameChange: (String) -> Unit,
    onPickAvatar: () -> Unit,
    onSave: () -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxSize().padding(horizontal = CozeTokens.Spacing.app(16), vertical = CozeTokens.Spacing.app(24)),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(16)),
    ) {
        // profile is null because a new voiceprint has no saved picture yet. Until an avatar is
        // picked and decoded, the empty slot shows.
        VoiceprintDraftAvatar(draftAvatar = state.draftAvatar, profile = null, onPick = onPickAvatar)
        VoiceprintNameInput(name = state.draftName, enabled = !state.busy, onNameChange = onDraftNameChange)
        state.errorMessage?.let { Text(it, color = CozeTheme.colorScheme.red3, style = CozeTokens.Typography.sm14) }
        // The weighted spacer pushes the save button to the bottom of the screen.
        Spacer(Modifier.weight(1f))
        // Save needs a non-blank draft name and no running operation, so a name of "  " keeps the
        // button disabled. While busy is true, the button shows its loading state.
        CozeButton(
            onClick = onSave,
            modifier = Modifier.fillMaxWidth(),
            enabled = state.draftName.isNotBlank() && !state.busy,
            loading = state.busy,
        ) { CozeButtonText("保存声纹") }
    }
}

/** One saved voiceprint: rename, change the avatar, record it again or delete it. */
@Composable
internal fun VoiceprintDetail(
    profile: ListeningVoiceprintProfile,
    draftName: String,
    draftAvatar: ListeningVoiceprintAvatar?,
    busy: Boolean,
    deletingProfile: Boolean,
    onDraftNameChange: (String) -> Unit,
    onUpdateName: (onSuccess: () -> Unit) -> Unit,
    onPickAvatar: () -> Unit,
    onReenroll: () -> Unit,
    onDelete: () -> Unit,
) {
    // A running update or a running deletion locks every control on the page.
    val enabled = !busy && !deletingProfile
    Column(
        modifier = Modifier.fillMaxSize().padding(horizontal = CozeTokens.Spacing.app(16), vertical = CozeTokens.Spacing.app(24)),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(16)),
    ) {
        // The picker is gated here because the draft avatar's Box is clickable regardless of
        // state.
        VoiceprintDraftAvatar(draftAvatar = draftAvatar, profile = profile, onPick = { if (enabled) onPickAvatar() })
        VoiceprintNameInput(name = draftName, enabled = enabled, onNameChange = onDraftNameChange)
        // Save is enabled only when the trimmed draft differs from the saved name. A draft of "Ann
        // " with the saved name "Ann" leaves it disabled. An empty onSuccess is passed, so success
        // triggers nothing further here. The spinner follows busy, not deletingProfile.
        CozeButton(
            onClick = { onUpdateName {} },
            modifier = Modifier.fillMaxWidth(),
            enabled = enabled && draftName.isNotBlank() && draftName.trim() != profile.name,
            loading = busy,
        ) { CozeButtonText("保存名称") }
        CozeButton(
            onClick = onReenroll,
            modifier = Modifier.fillMaxWidth(),
            variant = ButtonVariant.Secondary,
            enabled = enabled,
        ) { CozeButtonText("重新录制") }
        Spacer(Modifier.height(CozeTokens.Spacing.app(8)))
        // During deletion the label switches to the deleting text and clicks are disabled. Because
        // clickable precedes padding, the 8-unit padding is part of the tap area.
        Text(
            text = if (deletingProfile) "正在删除…" else "删除声纹",
            modifier = Modifier.clickable(enabled = enabled, onClick = onDelete).padding(CozeTokens.Spacing.app(8)),
            color = CozeTheme.colorScheme.red3,
            style = CozeTokens.Typography.base16,
        )
    }
}

/** The detail step with no profile selected: nothing to show but the way back. */
@Composable
internal fun VoiceprintEmptySelection(onBack: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxSize().padding(CozeTokens.Spacing.app(24)),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        Text("该声纹已不存在", color = CozeTheme.colorScheme.text2, style = CozeTokens.Typography.base16)
        Spacer(Modifier.height(CozeTokens.Spacing.app(16)))
        // The back button's content comes from ComposableSingletonsListeningVoiceprintRoute1, and
        // a tap calls onBack.
        CozeButton(onClick = onBack, variant = ButtonVariant.Secondary, content = { ComposableSingletonsListeningVoiceprintRoute1() })
    }
}
