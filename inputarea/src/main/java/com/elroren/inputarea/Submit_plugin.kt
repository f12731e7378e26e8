/*
 * Renders the round send button on the welcome page from the model state and the plugin's loading
 * flow. It hides itself while the draft has no body segments and nothing is loading. It counts the
 * text length in code points against textLimit and derives canSubmit, which sets the button's
 * alpha. A click either shows the limit tip or reports a click event and then launches onSubmit
 * with the same trace id.
 */
package com.elroren.inputarea

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import kotlinx.coroutines.launch

/**
 * Skipping low surrogates counts each surrogate pair once, so "a😀" (three UTF-16 units) counts as
 * 2.
 */
private fun codePointCount(text: String): Int {
    var count = 0
    for (index in text.indices) {
        if (!text[index].isLowSurrogate()) {
            count += 1
        }
    }
    return count
}

/**
 * 欢迎页提交按钮渲染器。
 */
@Composable
internal fun WelcomeSubmitButtonRenderer(
    model: InputAreaModel,
    plugin: WelcomeSubmitPlugin
) {
    val state = model.state.collectAsState()
    val loadingState = plugin.loading.collectAsState()
    val hasBodySegments = state.value.draft.bodySegments.isNotEmpty()
    // While loading, the button stays visible with a spinner even if the draft was cleared.
    if (!hasBodySegments && !loadingState.value) {
        return
    }

    val currentLength = codePointCount(state.value.draft.toPlainText(state.value.pluginSegments))
    // A length equal to the limit is allowed; with limit 100, only 101 or more code points produce
    // a tip.
    val textLimitTip = state.value.textLimit
        ?.takeIf { limit -> currentLength > limit }
        ?.toInt()
        ?.let(::getTextLimitExceededMessage)

    val currentProjectType = plugin.options.selectedProjectType()
    val canSubmit = hasBodySegments && !loadingState.value && currentProjectType != null && textLimitTip == null

    val scope = rememberCoroutineScope()
    val buttonModifier = Modifier
        .size(32.dp)
        .clip(CircleShape)
        .background(
            color = CozeTheme.colorScheme.text1.copy(
                alpha = if (canSubmit) 1f else 0.5f
            ),
            shape = CircleShape
        )
    // buttonEnabled ignores the limit and project type, so a click can still show the tip; with no
    // project type, the click does nothing.
    val buttonEnabled = hasBodySegments && !loadingState.value

    // state is the State holder, so the lambda reads state.value at click time for bodySegments
    // size.
    val onClick = remember(textLimitTip, canSubmit, plugin, hasBodySegments, state, currentProjectType, scope) {
        {
            if (textLimitTip != null) {
                InputAreaToast.info(textLimitTip)
            } else if (canSubmit) {
                // One trace id is shared by the click report and onSubmit, which ties the two
                // together.
                val traceId = plugin.options.createTraceId()
                plugin.options.reportClick(
                    WelcomeSubmitClickEvent(
                        traceId = traceId,
                        hasContent = hasBodySegments,
                        bodySegmentsLength = state.value.draft.bodySegments.size,
                        projectType = currentProjectType ?: ""
                    )
                )
                // This scope is tied to the composition, so leaving it cancels an unfinished
                // submit.
                scope.launch {
                    plugin.options.onSubmit(traceId)
                }
            }
        }
    }

    Box(
        modifier = buttonModifier.clickable(
            enabled = buttonEnabled,
            onClick = onClick
        ),
        contentAlignment = Alignment.Center
    ) {
        Icon(
            imageVector = if (loadingState.value) CozeIcons.loaderCircle else CozeIcons.arrowUp,
            contentDescription = "发送",
            modifier = Modifier.size(20.dp),
            tint = Color.White
        )
    }
}
