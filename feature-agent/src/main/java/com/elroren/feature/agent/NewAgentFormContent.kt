/*
 * Renders the input fields of a new-agent form in Jetpack Compose: a shared field label, a
 * work-directory row, a description field and an agent-name field with a refresh action and
 * validation feedback. Every block is stateless. The caller owns each text value and receives
 * every edit through onValueChange, so the screen changes only when the caller passes the new
 * value back in. NewAgentTextField is the bordered input shared by the description and name
 * blocks. It records its own focus so it can scroll itself into view above the keyboard and show a
 * clear icon. The name block builds its error border and message from the validation result and
 * hides both while refreshing is true.
 */
package com.elroren.feature.agent

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.elroren.domain.device.AgentNameValidation
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/**
 * Draws the label text, and when required is true it adds a second " *" Text in NewAgentDangerText
 * with the same medium-weight sm14 style.
 */
@Composable
internal fun NewAgentFieldLabel(
    text: String,
    required: Boolean,
    modifier: Modifier = Modifier,
) {
    val typography = CozeTokens.Typography
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        Text(
            text,
            color = NewAgentPrimaryText,
            style = typography.sm14.copy(fontWeight = FontWeight.Medium),
        )
        if (required) {
            Text(
                " *",
                color = NewAgentDangerText,
                style = typography.sm14.copy(fontWeight = FontWeight.Medium),
            )
        }
    }
}

@Composable
internal fun AgentWorkDirectoryInputBlock(
    value: String,
    onValueChange: (String) -> Unit,
) {
    val spacing = CozeTokens.Spacing
    val typography = CozeTokens.Typography
    Column(verticalArrangement = Arrangement.spacedBy(spacing.s2)) {
        // Header row holding the label, a 1×10 dp divider and a hint, spaced by s1.
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(spacing.s1)) {
            NewAgentFieldLabel("工作目录", required = false)
            Box(
                modifier = Modifier
                    .width(1.dp)
                    .height(10.dp)
                    .background(NewAgentBorderColor),
            )
            Text(
                "系统将自动创建，名称可修改",
                color = NewAgentTertiaryText,
                style = typography.mini13,
            )
        }
        // This field is built by hand instead of using NewAgentTextField. It has a fixed 44 dp
        // height rather than a minimum, and it has no focus tracking, no error border, no keyboard
        // scrolling and no clear icon.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(44.dp)
                .border(1.dp, CozeTheme.colorScheme.alphaBlack95, RoundedCornerShape(12.dp))
                .background(NewAgentCardBackground, RoundedCornerShape(12.dp))
                .padding(horizontal = spacing.s3, vertical = 0.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(spacing.s2),
        ) {
            Icon(
                CozeIcons.folder,
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = NewAgentTertiaryText,
            )
            // weight(1f) gives the text field all the width left after the 16 dp folder icon and
            // the s2 gap.
            BasicTextField(
                value = value,
                onValueChange = onValueChange,
                modifier = Modifier.weight(1f),
                textStyle = typography.base16.copy(color = NewAgentPrimaryText),
                singleLine = true,
                cursorBrush = SolidColor(NewAgentPrimaryText),
                decorationBox = { innerTextField ->
                    Box(contentAlignment = Alignment.CenterStart) {
                        // The placeholder is drawn under innerTextField in the same Box and only
                        // when the caller's value is empty, so it reappears as soon as the caller
                        // clears the text.
                        if (value.isEmpty()) {
                            Text("输入工作目录名称", color = NewAgentTertiaryText, style = CozeTokens.Typography.base16)
                        }
                        innerTextField()
                    }
                },
            )
        }
    }
}

@Composable
internal fun AgentDescriptionInputBlock(
    value: String,
    onValueChange: (String) -> Unit,
) {
    val spacing = CozeTokens.Spacing
    Column(verticalArrangement = Arrangement.spacedBy(spacing.s2)) {
        NewAgentFieldLabel("描述（可选）", required = false)
        NewAgentTextField(
            value = value,
            placeholder = "请输入描述",
            height = 44.dp,
            singleLine = true,
            onValueChange = onValueChange,
        )
    }
}

/**
 * Bordered text input where height is a minimum, not a fixed size. isError swaps the border to
 * NewAgentDangerText. supportingText adds a small overlay at the bottom-right corner. clearable
 * allows an inline clear icon.
 */
@Composable
internal fun NewAgentTextField(
    value: String,
    placeholder: String,
    height: Dp,
    singleLine: Boolean,
    supportingText: String? = null,
    clearable: Boolean = false,
    isError: Boolean = false,
    onValueChange: (String) -> Unit,
) {
    // The requester is attached to the inner BasicTextField and remembered, so the same instance
    // survives recompositions and can scroll that field into view.
    val scrollRequester = remember { BringIntoViewRequester() }
    val focused = remember { mutableStateOf(false) }
    // The IME bottom inset is read in pixels and used as a LaunchedEffect key. For example, when
    // the keyboard opens and the inset goes from 0 to a positive value, the effect restarts and
    // scrolls the field again.
    val bottomInset = WindowInsets.ime.getBottom(LocalDensity.current)
    // Keep the focused field visible when the keyboard insets change.
    LaunchedEffect(focused.value, bottomInset) {
        // Only a focused field requests the scroll, so unfocused fields on the same screen do not
        // compete to be brought into view.
        if (focused.value) {
            scrollRequester.bringIntoView()
        }
    }
    // The outer Box draws only the border and background. It uses the same minimum height as the
    // inner field, so the supporting text aligned to BottomEnd stays inside the border.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = height)
            .border(1.dp, if (isError) NewAgentDangerText else CozeTheme.colorScheme.alphaBlack95, RoundedCornerShape(12.dp))
            .background(NewAgentCardBackground, RoundedCornerShape(12.dp)),
    ) {
        // The focus state written here drives both the bring-into-view effect and the clear icon.
        // When supportingText is present, the bottom padding grows from 10 dp to 28 dp so typed
        // text does not run under the overlay.
        BasicTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier
                .fillMaxWidth()
                .bringIntoViewRequester(scrollRequester)
                .onFocusChanged { focused.value = it.isFocused }
                .heightIn(min = height)
                .padding(
                    start = CozeTokens.Spacing.s3,
                    end = CozeTokens.Spacing.s3,
                    top = 10.dp,
                    bottom = if (supportingText != null) 28.dp else 10.dp,
                ),
            textStyle = CozeTokens.Typography.base16.copy(color = NewAgentPrimaryText),
            singleLine = singleLine,
            cursorBrush = SolidColor(NewAgentPrimaryText),
            decorationBox = { innerTextField ->
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                ) {
                    // weight(1f) keeps the clear icon pinned at the end of the row. TopStart lines
                    // the placeholder up with the first text line when the field is multi-line.
                    Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                        if (value.isEmpty()) {
                            Text(placeholder, color = NewAgentTertiaryText, style = CozeTokens.Typography.base16)
                        }
                        innerTextField()
                    }
                    // The clear icon appears only when all three conditions hold: clearable is
                    // true, the field is focused and the value is non-empty. Tapping it sends ""
                    // through onValueChange, so the caller still decides the new value.
                    if (clearable && focused.value && value.isNotEmpty()) {
                        Icon(
                            CozeIcons.x,
                            contentDescription = "清除",
                            modifier = Modifier
                                .padding(start = CozeTokens.Spacing.s2)
                                .size(20.dp)
                                .cozeClickable { onValueChange("") },
                            tint = NewAgentTertiaryText,
                        )
                    }
                }
            },
        )
        // Drawn after the text field inside the Box, so it sits on top at the bottom-right corner,
        // inset by s3 from the end and s2 from the bottom.
        if (supportingText != null) {
            Text(
                text = supportingText,
                color = NewAgentTertiaryText,
                style = CozeTokens.Typography.xs12,
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(end = CozeTokens.Spacing.s3, bottom = CozeTokens.Spacing.s2),
            )
        }
    }
}

/**
 * Name field with a header refresh action. validation may be null, and that case produces no error
 * state.
 */
@Composable
internal fun AgentNameInputBlock(
    icons: NewAgentIcons,
    value: String,
    refreshing: Boolean,
    validation: AgentNameValidation?,
    compactErrorInline: Boolean = false,
    onValueChange: (String) -> Unit,
    onRefresh: () -> Unit,
) {
    val spacing = CozeTokens.Spacing
    // The spinning animation only exists while a new name is being fetched.
    val refreshRotation = if (refreshing) {
        val transition = rememberInfiniteTransition(label = "agent-name-refresh")
        val rotation by transition.animateFloat(
            initialValue = 0f,
            targetValue = 360f,
            animationSpec = infiniteRepeatable(animation = tween(900, easing = LinearEasing)),
            label = "agent-name-refresh-rotation",
        )
        rotation
    } else {
        0f
    }
    Column(verticalArrangement = Arrangement.spacedBy(spacing.s2)) {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
            NewAgentFieldLabel("Agent 名称", required = true, modifier = Modifier.weight(1f))
            // The click handler is enabled only when refreshing is false. The icon and the text
            // below drop to alpha 0.5 during a refresh.
            Surface(color = Color.Transparent, modifier = Modifier.height(16.dp).cozeClickable(enabled = !refreshing, onClick = onRefresh)) {
                Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(spacing.s2)) {
                    Icon(
                        icons.refreshCcw,
                        contentDescription = null,
                        modifier = Modifier.size(12.dp).rotate(refreshRotation),
                        tint = NewAgentMutedText.copy(alpha = if (refreshing) 0.5f else 1f),
                    )
                    Text(
                        "换一个",
                        color = NewAgentMutedText.copy(alpha = if (refreshing) 0.5f else 1f),
                        style = CozeTokens.Typography.xs12.copy(fontWeight = FontWeight.Medium),
                    )
                }
            }
        }
        // When compactErrorInline is true, the gap between field and message is 0 dp, the message
        // is inset by s3 to align with the field's text, and the clear icon is turned on.
        // Otherwise the block uses an s1 gap and an s1 inset.
        Column(verticalArrangement = Arrangement.spacedBy(if (compactErrorInline) 0.dp else spacing.s1)) {
            // The red border needs a non-null validation that is not valid, with no refresh
            // running. For example, a null validation or an ongoing refresh leaves the normal
            // border.
            NewAgentTextField(
                value = value,
                placeholder = "给 Agent 起一个名字",
                height = 44.dp,
                singleLine = true,
                clearable = compactErrorInline,
                isError = validation != null && !validation.valid && !refreshing,
                onValueChange = onValueChange,
            )
            // The message shows under the same conditions as the border, plus a non-null reason.
            // An invalid result with a null reason gets the red border but no text.
            validation?.takeIf { !it.valid && !refreshing }?.reason?.let { reason ->
                Text(
                    reason,
                    color = NewAgentDangerText,
                    style = CozeTokens.Typography.xs12,
                    modifier = Modifier.padding(horizontal = if (compactErrorInline) spacing.s3 else spacing.s1),
                )
            }
        }
    }
}
