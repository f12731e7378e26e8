package com.elroren.feature.coding

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import com.elroren.domain.coding.CodingChatPromptBlock
import com.elroren.inputarea.ChatInputPromptBlock
import com.elroren.inputarea.InputAreaAction
import com.elroren.inputarea.InputAreaModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Blurs the editor and also clears isFocused in the UI state, so the stored state and the editor
 * agree once the coding chat page is inactive.
 */
internal suspend fun InputAreaModel.dismissForCodingChatPageInactive() {
    editor.blur()
    dispatch(InputAreaAction.UiUpdate { it.copy(focused = false) })
}

/**
 * Blurs the input when a blank part of the page is tapped, while [hasImeInset] says the keyboard
 * (or focus) is up; otherwise taps pass on untouched.
 */
internal fun Modifier.dismissCodingInputOnBlankTap(hasImeInset: Boolean, dismissAction: () -> Unit): Modifier =
    if (!hasImeInset) this else pointerInput(dismissAction) { detectTapGestures { dismissAction() } }

/** The builder chat's blank-tap action: blurs the current input model, if one is set yet. */
internal class CodingBuilderChatBlankTapDismissAction(
    private val scope: CoroutineScope,
    private val model: State<InputAreaModel?>,
) : () -> Unit {
    override fun invoke() {
        val current = model.value ?: return
        scope.launch { current.dismissForCodingChatPageInactive() }
    }
}

/** The input's blocks as a chat prompt; blank text goes, so an empty prompt means nothing to send. */
internal fun List<ChatInputPromptBlock>.toCodingChatPromptBlocks(): List<CodingChatPromptBlock> = mapNotNull { block ->
    when (block) {
        is ChatInputPromptBlock.Text -> block.text.takeIf { it.isNotBlank() }?.let(CodingChatPromptBlock::Text)
        // The file-reference upload keeps the project path in uri and the download address in url.
        is ChatInputPromptBlock.File -> CodingChatPromptBlock.UploadFile(
            name = block.name,
            path = block.uri.orEmpty(),
            url = block.url ?: block.uri.orEmpty(),
        )
    }
}
