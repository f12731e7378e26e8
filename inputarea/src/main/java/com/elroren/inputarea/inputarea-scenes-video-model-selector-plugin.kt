/*
 * Shows a model-selector button in the input area and the settings panel it opens, with the two
 * linked only by the "model-selector.open" event on the shared InputAreaModel. Tapping the button
 * while a conversation runs only shows a toast. Otherwise it blurs the editor, clears the active
 * panel and attachment panel, then emits the event. The panel renderer listens for that event,
 * sets its own open flag and passes the plugin's model and ratio options and current selection to
 * ModelSettingsPanel. Both composables call ensureDefaultSelection when they start.
 */
package com.elroren.inputarea

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme

import kotlinx.coroutines.launch

const val MODEL_SELECTOR_PANEL_RENDERER_ID = "model-selector.panel"

const val MODEL_SELECTOR_OPTIONS_RENDERER_ID = "model-selector.options-left"

/**
 * Toast text shown when the button is tapped while a conversation is running.
 */
const val MODEL_SELECT_CONVERSATION_RUNNING_REASON = "当前对话进行中，请在结束后切换模型"

@Composable
internal fun ModelSelectorButton(model: InputAreaModel, plugin: ModelSelectorPlugin) {
    // collectAsState recomposes the label whenever the plugin's settings flow emits.
    val settings by plugin.settings.collectAsState()
    val scope = rememberCoroutineScope()
    val models = plugin.options.getModels()

    // Keyed on models as well as plugin, so a new models list runs ensureDefaultSelection again.
    LaunchedEffect(plugin, models) {
        plugin.ensureDefaultSelection(model)
    }

    Row(
        modifier = Modifier
            .alpha(if (plugin.options.isConversationRunning()) 0.5f else 1f)
            .semantics { contentDescription = "视频模型设置" }
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
            ) {
                // Checked again at tap time, apart from the dimming check, so the guard uses the
                // value current when the tap happens.
                if (plugin.options.isConversationRunning()) {
                    InputAreaToast.info(MODEL_SELECT_CONVERSATION_RUNNING_REASON)
                } else {
                    // The three steps run in this order inside one coroutine tied to this
                    // composable.
                    scope.launch {
                        // Drop editor focus and close the other panel before asking the settings panel to open
                        model.editor.blur()
                        model.dispatch(InputAreaAction.UiUpdate { state -> state.copy(activePanelId = null, attachmentPanelOpen = false) })
                        model.emit("model-selector.open", ModelSelectorOpenPayload())
                    }
                }
            }
            .padding(horizontal = 4.dp, vertical = 2.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = settings.selectedModelName,
            color = CozeTheme.colorScheme.text1,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
        )
        Icon(
            CozeIcons.chevronDown,
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = CozeTheme.colorScheme.text1,
        )
    }
}

@Composable
internal fun ModelSettingsPanelRenderer(model: InputAreaModel, plugin: ModelSelectorPlugin) {
    // Keyed on model, so passing a different model resets the panel to closed.
    var open by remember(model) { mutableStateOf(false) }
    val settings by plugin.settings.collectAsState()
    val scope = rememberCoroutineScope()

    LaunchedEffect(plugin) {
        plugin.ensureDefaultSelection(model)
    }

    // Open the panel whenever the selector button emits the open event
    DisposableEffect(model) {
        val unsubscribe = model.on("model-selector.open") {
            open = true
            // The handler's last expression, null, is its return value.
            null
        }
        // Unsubscribing on dispose, or when model changes, stops an old model's events from
        // reopening this panel.
        onDispose { unsubscribe() }
    }

    // Arguments are positional, so their order must match ModelSettingsPanel's parameter list.
    ModelSettingsPanel(
        open,
        { open = false },
        plugin.options.getModels(),
        settings.selectedModelId,
        { option: ModelOption ->
            scope.launch {
                plugin.selectModel(model, option)
            }
        },
        plugin.options.getRatios(),
        settings.selectedRatio,
        { ratio: String ->
            scope.launch {
                plugin.selectRatio(model, ratio)
            }
        },
        plugin.options.onLockedModelClick,
        plugin.options.trackLockedModelShow,
    )
}
