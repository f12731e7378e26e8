/*
 * Supplies the input area's round send/stop button as one plugin slot on the right of the options
 * row. On each recomposition the button reads the model's state, the external running flow and a
 * local submitting flag. shouldShowBuilderStopButton picks between a stop button that calls the
 * supplied stop lambda and a send button that calls model.submit. The submitting flag is Compose
 * state held on the plugin instance, so it persists across recompositions and is shared by every
 * place this slot renders.
 */
package com.elroren.inputarea

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.ui.unit.dp
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.components.button.CozeButton
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class SubmitPlugin(
    private val running: StateFlow<Boolean>,
    private val stop: suspend () -> Unit,
) : InputAreaPlugin {
    override val id: String = ID
    /**
     * True only while a submit started from this button is in flight; it drives the loading
     * spinner, hides the arrow icon and feeds the stop-button check.
     */
    private var submitting by mutableStateOf(false)

    override val renderers: List<InputAreaPluginRenderer.Slot> = listOf(
        InputAreaPluginRenderer.Slot(
            id = "$ID.button",
            position = InputAreaPluginPosition.OptionsRight,
            order = 1000,
            content = { model -> RuntimeSubmitButton(model) },
        ),
    )

    @Composable
    private fun RuntimeSubmitButton(model: InputAreaModel) {
        // collectAsState makes the button recompose whenever the model state or the running flow
        // emits.
        val state by model.state.collectAsState()
        val isRunning by running.collectAsState()
        val inputEmpty = rememberInputEmpty(model)
        // Nothing to show while the input is unfocused, empty and no run is active.
        if (!state.ui.focused && inputEmpty && !isRunning) return
        val scope = rememberCoroutineScope()
        // The limit is checked against the draft rendered to plain text with the plugin segments
        // passed in, not against the raw draft.
        val plainTextCharacterCount = getPlainTextCharacterCount(
            state.draft.toPlainText(state.pluginSegments),
        )
        // Non-null only when a limit is set and exceeded: with a limit of 500, a count of 501
        // yields 500, while exactly 500 yields null and sending stays allowed.
        val textLimit = state.textLimit
            ?.takeIf { plainTextCharacterCount > it }
        val textLimitMessage = textLimit?.let(::getTextLimitExceededMessage)
        when {
            shouldShowBuilderStopButton(isRunning, inputEmpty, submitting) -> {
                CozeButton(
                    variant = ButtonVariant.Primary,
                    size = ButtonSize.Small,
                    shape = CircleShape,
                    content = { AlignBottomIcon() },
                    onClick = { scope.launch { stop() } },
                )
            }

            else -> {
                CozeButton(
                    // Dimmed while the text limit is exceeded; clicking then shows the limit message.
                    modifier = Modifier.alpha(if (textLimitMessage != null) 0.5f else 1f),
                    variant = ButtonVariant.Primary,
                    size = ButtonSize.Small,
                    shape = CircleShape,
                    loading = submitting,
                    leadingIcon = if (submitting) null else { { ArrowSubmitIcon() } },
                    content = {},
                    onClick = {
                        if (textLimitMessage != null) {
                            InputAreaToast.info(textLimitMessage)
                        } else {
                            // Runs in the composition's scope, so leaving composition cancels the
                            // submit, and finally still clears the flag.
                            scope.launch {
                                submitting = true
                                try {
                                    model.submit()
                                } finally {
                                    // Cleared in finally so a throwing or cancelled submit never
                                    // leaves the button stuck in its loading state.
                                    submitting = false
                                }
                            }
                        }
                    },
                )
            }
        }
    }

    companion object {
        /**
         * Also prefixes the slot id, giving "builder-chat.submit.button".
         */
        const val ID = "builder-chat.submit"
    }
}

/** The stop button's mark. */
@Composable
private fun AlignBottomIcon() {
    Icon(imageVector = CozeIcons.circleStop, contentDescription = "停止", modifier = Modifier.size(16.dp))
}

/** The send button's arrow. */
@Composable
private fun ArrowSubmitIcon() {
    Icon(imageVector = CozeIcons.arrowUp, contentDescription = "发送", modifier = Modifier.size(16.dp))
}
