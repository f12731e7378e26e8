package com.elroren.feature.coding

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elroren.domain.coding.CodingTemporaryConversationStore
import com.elroren.inputarea.InputAreaAction
import com.elroren.inputarea.InputAreaModel
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.theme.CozeTokens
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
private fun ProjectTypeCard(
    type: CodingWelcomeProjectType,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The border is always 1dp wide. Only its color changes, so selecting a card doesn't resize
    // it.
    val selectedBorder = if (selected) settingsPrimaryText else Color.Transparent
    Surface(
        modifier = modifier
            .height(54.dp)
            .cozeClickable(onClick = onClick),
        shape = RoundedCornerShape(12.dp),
        color = settingsSubtleBackground,
        border = BorderStroke(1.dp, selectedBorder)
    ) {
        Row(
            modifier = Modifier.padding(horizontal = CozeTokens.Spacing.s3),
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                imageVector = type.icon,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = if (selected) settingsPrimaryText else settingsSecondaryText
            )
            Text(
                text = type.label,
                color = settingsPrimaryText,
                style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}

// Removes the temporary conversation without waiting, even while a submission is in progress.
private fun cleanupTemporaryConversationBestEffort(
    tempSessionId: String,
    sending: State<Boolean>,
    currentCreatedProjectId: State<String?>,
    currentTemporaryConversationReplaced: State<Boolean>,
    codingTemporaryConversationStore: CodingTemporaryConversationStore
) {
    if (
        shouldRemoveCodingWelcomeTemporaryConversation(
            tempSessionId = tempSessionId,
            submitting = sending.value,
            createdProjectId = currentCreatedProjectId.value,
            temporaryConversationReplaced = currentTemporaryConversationReplaced.value,
            allowDuringSubmitting = true
        )
    ) {
        // The best-effort call doesn't suspend, so this function can run outside a coroutine.
        codingTemporaryConversationStore.removeTemporaryConversationBestEffort(tempSessionId)
    }
}

// Removes the temporary conversation first when it is no longer needed, then navigates back.
private fun handleBack(
    tempSessionId: String,
    onBack: () -> Unit,
    scope: CoroutineScope,
    sending: MutableState<Boolean>,
    currentCreatedProjectId: MutableState<String?>,
    currentTemporaryConversationReplaced: MutableState<Boolean>,
    codingTemporaryConversationStore: CodingTemporaryConversationStore
) {
    if (
        shouldRemoveCodingWelcomeTemporaryConversation(
            tempSessionId = tempSessionId,
            submitting = sending.value,
            createdProjectId = currentCreatedProjectId.value,
            temporaryConversationReplaced = currentTemporaryConversationReplaced.value
        )
    ) {
        // The removal is awaited inside the coroutine, so onBack runs only after it finishes.
        scope.launch {
            codingTemporaryConversationStore.removeTemporaryConversation(tempSessionId)
            onBack()
        }
    } else {
        // When the check says to keep the conversation, navigation happens at once with nothing to
        // await.
        onBack()
    }
}

private fun dismissWelcomeInputKeyboard(
    scope: CoroutineScope,
    inputAreaModel: MutableState<InputAreaModel?>
) {
    // With no input model there is nothing to blur, so no coroutine is launched.
    val model = inputAreaModel.value ?: return
    scope.launch {
        // The editor is blurred first, then isFocus is cleared, so the model's focus flag matches
        // the editor.
        model.editor.blur()
        model.dispatch(
            InputAreaAction.UiUpdate {
                it.copy(isFocus = false)
            }
        )
    }
}
