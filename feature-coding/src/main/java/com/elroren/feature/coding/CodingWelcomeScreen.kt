package com.elroren.feature.coding

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.ui.unit.dp
import com.elroren.domain.coding.CodingTemporaryConversationStore
import com.elroren.inputarea.ChatInputAreaModel
import com.elroren.ui.components.skeleton.SkeletonBox
import com.elroren.ui.theme.CozeTokens

private val CodingWelcomeTeal = Color(0xFF0D9488)
private const val AutoModelLabel = "Auto"

@Composable
private fun CodingProjectCreationLoading(
    onBack: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(settingsPageBackground),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        CodingProjectCreationHeader(onBack = onBack)
        // Weight 1 takes the leftover height, so the last skeleton sits at the bottom.
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth(),
            contentAlignment = Alignment.TopStart,
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = CozeTokens.Spacing.s4, vertical = CozeTokens.Spacing.s6),
                verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
                horizontalAlignment = Alignment.Start,
            ) {
                SkeletonBox(
                    modifier = Modifier
                        .fillMaxWidth(0.42f)
                        .height(24.dp),
                )
                SkeletonBox(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(76.dp),
                )
                SkeletonBox(
                    modifier = Modifier
                        .fillMaxWidth(0.74f)
                        .height(44.dp),
                )
            }
        }
        SkeletonBox(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = CozeTokens.Spacing.s4,
                    top = 0.dp,
                    end = CozeTokens.Spacing.s4,
                    bottom = CozeTokens.Spacing.s7,
                )
                .height(64.dp),
            shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
        )
    }
}

private fun DrawScope.drawCodingAutoModelIcon(color: Color) {
    val stroke = 1.6.dp.toPx()
    // Three ovals at 0, 60 and 120 degrees around the center. Each is centered, because 0.08 +
    // 0.84 + 0.08 and 0.34 + 0.32 + 0.34 both equal 1.
    repeat(3) { index ->
        rotate(index * 60f) {
            drawOval(
                color = color,
                topLeft = Offset(size.width * 0.08f, size.height * 0.34f),
                size = Size(size.width * 0.84f, size.height * 0.32f),
                style = Stroke(width = stroke),
            )
        }
    }
    // The center dot's radius equals the stroke width.
    drawCircle(color = color, radius = stroke)
}

@Composable
private fun CodingWelcomeInputEffect(
    inputAreaState: State<(ChatInputAreaModel?) -> Unit>,
    inputAreaModel: ChatInputAreaModel,
    onDraftChange: (String) -> Unit,
    onSubmit: (String, List<String>, String?) -> Unit,
    onFocusChange: (Boolean) -> Unit,
) {
    // Keyed on the model, so a new model drops the old listeners and the old model's events stop
    // reaching these callbacks.
    DisposableEffect(inputAreaModel) {
        val unsubscribeSubmit = inputAreaModel.on("submit") { event ->
            val submitEvent = event as? ChatInputSubmitEvent ?: return@on
            // The draft is cleared before the submit callback runs.
            onDraftChange("")
            onSubmit(submitEvent.text, submitEvent.images, submitEvent.model)
        }
        val unsubscribeDraft = inputAreaModel.on("draft.change") { event ->
            val draftEvent = event as? ChatInputDraftChangeEvent ?: return@on
            onDraftChange(draftEvent.text)
        }
        val unsubscribeFocus = inputAreaModel.on("focus.change") { event ->
            val focusEvent = event as? ChatInputFocusChangeEvent ?: return@on
            onFocusChange(focusEvent.focused)
        }
        onDispose {
            unsubscribeSubmit()
            unsubscribeDraft()
            unsubscribeFocus()
        }
    }

    // The holder gets this model while it is current and null on dispose, so it never keeps a
    // replaced model. A new model is set only after the old one is cleared.
    DisposableEffect(inputAreaModel) {
        inputAreaState.value(inputAreaModel)
        onDispose {
            inputAreaState.value(null)
        }
    }
}

@Composable
private fun CodingWelcomeScreenEffect(
    conversationId: String,
    hasHydrated: State<Boolean>,
    shouldShowWelcome: State<Boolean>,
    selectedFile: State<CodingFileItem?>,
    store: CodingTemporaryConversationStore,
) {
    // Keyed on conversation and store, so changing either writes the old conversation's state
    // before the new effect starts.
    DisposableEffect(conversationId, store) {
        // Persist the welcome shell state for this conversation when leaving the screen.
        onDispose {
            // Nothing is written before hydration, so values read before the stored state loads
            // never overwrite it.
            if (hasHydrated.value) {
                // The shell counts as open exactly when the welcome view is hidden.
                store.setShellOpen(conversationId, !shouldShowWelcome.value)
                // A null path is stored when no file is selected.
                store.setActiveFile(conversationId, selectedFile.value?.path)
            }
        }
    }
}
