/*
 * Shows the selected model's name with a chevron as a tappable trigger that opens the model picker
 * through the plugin. It also provides two helpers: one that checks whether a model's quota is
 * used up, and one that builds a click context for the selected model. The trigger reads two state
 * flows: the input area's state for focus, expansion, attachments and disabled status, and the
 * plugin's state for its model lists and capabilities. When tapped, it calls the plugin's open on
 * a composition-bound coroutine.
 */
package com.elroren.inputarea

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme

import kotlinx.coroutines.launch

@Composable
internal fun ModelSelectTrigger(
    model: InputAreaModel,
    plugin: ModelSelectInputAreaPlugin,
) {
    val state by model.state.collectAsState()
    val pluginState by plugin.state().collectAsState()
    // The `all` check is also true for an empty built-in list, so the trigger stays hidden when
    // there are only "auto" models or no built-in models, no custom models and no capabilities.
    val shouldHide = pluginState.config.builtinModels.all { it.id == "auto" } &&
        pluginState.config.customModels.isEmpty() &&
        pluginState.multimodalConfig.capabilities.isEmpty()
    // The trigger collapses unless the area is expanded. With forceSingleLine it collapses
    // whatever the focus; otherwise it collapses only when unfocused with no attachments.
    val collapsed = !state.ui.expanded &&
        (state.ui.forceSingleLine || (!state.ui.focused && state.draft.attachments.isEmpty()))
    // The flag is keyed on the plugin, so a new plugin instance starts unreported again.
    var triggerShowReported by remember(plugin) { mutableStateOf(false) }
    val modelName = pluginState.config.selectedModel()?.name ?: "模型"

    // Report the trigger being shown only once per plugin instance.
    LaunchedEffect(plugin) {
        if (!triggerShowReported) {
            triggerShowReported = true
            // Reports the name from the first composition for this plugin, not names chosen later.
            plugin.trackingHandlers.onTriggerShow?.invoke(ModelSelectTrackingContext(modelName))
        }
    }

    if (shouldHide || collapsed) return

    // Both the input area and the plugin must allow use; otherwise the row is half transparent and
    // ignores taps.
    val enabled = !state.disabled && plugin.disabledReason == null
    val scope = rememberCoroutineScope()
    Row(
        modifier = Modifier
            .height(24.dp)
            .widthIn(max = 160.dp)
            .alpha(if (enabled) 1f else 0.5f)
            .clickable(enabled = enabled, onClick = {
                scope.launch { plugin.open(model) }
            }),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = modelName,
            modifier = Modifier.weight(1f, fill = false),
            color = CozeTheme.colorScheme.text1,
            fontSize = 16.sp,
            lineHeight = 24.sp,
            fontWeight = FontWeight.Medium,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        Icon(
            imageVector = CozeIcons.chevronDown,
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = CozeTheme.colorScheme.text1,
        )
    }
}

// A quota-limited model counts as exhausted once its finite remaining percentage reaches zero.
internal fun ModelSelectOption.isQuotaExhausted(): Boolean {
    val percent = remainingQuotaPercent
    // Null, NaN or infinite percentages never count as exhausted; 0.0 or -2.0 do.
    if (!isQuotaLimited || percent == null || !percent.isFinite()) return false
    return percent <= 0.0
}

internal fun ModelSelectConfig.quotaExhaustedContext(
    previous: ModelSelectConfig,
): ModelSelectModelClickContext? {
    val option = selectedModel() ?: return null
    // An id found among the custom models counts as custom; any other id counts as local.
    val modelType = when {
        customModels.any { it.id == option.id } -> ModelSelectModelType.CustomModel
        else -> ModelSelectModelType.LocalModel
    }
    return ModelSelectModelClickContext(
        option,
        modelType,
        previous.selectedModel()?.name ?: "模型",
    )
}
