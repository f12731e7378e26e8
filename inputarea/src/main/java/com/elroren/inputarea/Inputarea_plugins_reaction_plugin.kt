/*
 * Renders a small smile-plus button that opens the reaction and quick-reply panel, plus helpers
 * used alongside it. The trigger collects the plugin's config flow and hides itself when both the
 * reaction and quick-reply lists are empty. It reports showing and clicking through the plugin's
 * optional tracking callbacks. Quick-reply text segments take their ids from one file-level
 * counter shared by every call.
 */
package com.elroren.inputarea

import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

import kotlinx.coroutines.launch

private val ReactionPanelEasing = CubicBezierEasing(0.2f, 0f, 0f, 1f)
private val ReactionPreviewEasing = CubicBezierEasing(0f, 0f, 0.58f, 1f)

/**
 * Read and then incremented on each call, so successive segments get the ids quick-reply-0,
 * quick-reply-1 and so on; it is never reset.
 */
private var quickReplyTextSegmentId: Int = 0

@Composable
internal fun ReactionTrigger(model: InputAreaModel, plugin: ReactionInputAreaPlugin) {
    val config by plugin.config.collectAsState()
    // 表情列表和快捷回复列表都为空时不显示触发器
    val visible = config.reactionList.isNotEmpty() || config.quickReplyList.isNotEmpty()
    // Keyed on visibility, so onTriggerShow fires once each time the trigger becomes visible,
    // including the first composition, and not on every recomposition.
    LaunchedEffect(visible) {
        if (visible) {
            plugin.trackingHandlers.onTriggerShow?.invoke()
        }
    }
    if (!visible) return
    val scope = rememberCoroutineScope()
    Box(
        modifier = Modifier
            .size(28.dp)
            .clip(RoundedCornerShape(6.dp))
            .clickable {
                plugin.trackingHandlers.onTriggerClick?.invoke()
                // openPanel suspends, so it runs in a coroutine tied to this composable; click
                // tracking is reported before the panel opens.
                scope.launch { plugin.openPanel(model) }
            },
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            CozeIcons.smilePlus,
            contentDescription = "打开表情面板",
            modifier = Modifier.size(CozeTokens.Spacing.app(24)),
            tint = CozeTheme.colorScheme.text1,
        )
    }
}

/**
 * Builds a fresh ReactionConfig that carries only the two lists from the input.
 */
internal fun normalizeConfig(config: ReactionConfig): ReactionConfig =
    ReactionConfig(
        reactionList = config.reactionList,
        quickReplyList = config.quickReplyList
    )

internal fun createQuickReplyTextSegment(text: String): InputSegment.Text =
    InputSegment.Text(
        id = "quick-reply-${quickReplyTextSegmentId++}",
        text = text,
    )

/** 表情点击处理成功返回后关闭面板；未设置点击处理时原样返回。 */
fun ReactionQuickReplyPanelOpenOptions.closeAfterEmojiClickOnSuccess(
    closePanel: () -> Unit,
): ReactionQuickReplyPanelOpenOptions =
    onEmojiClick?.let { onEmojiClick ->
        copy(onEmojiClick = {
            onEmojiClick(it)
            closePanel()
        })
    } ?: this
