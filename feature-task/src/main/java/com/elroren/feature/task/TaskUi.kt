/*
 * Shared Compose building blocks for the task screens: theme-backed color accessors, a page
 * scaffold with a back-icon top bar, a toast host, and a length-capped text input. The color
 * getters are composable because they read MaterialTheme and CozeTheme during composition, so they
 * follow the active theme. The scaffold, toast host and input all paint with these colors.
 * TaskToastHost receives TaskToastManager events only while it is in composition, and it shows one
 * toast at a time for two seconds.
 */
package com.elroren.feature.task

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens
import com.elroren.ui.theme.baseMutedForeground
import kotlinx.coroutines.delay

/**
 * Task 页面 UI 公共组件
 *
 * 收敛职责：
 * 1. 统一页面容器与顶部导航外壳。
 * 2. 统一输入框皮肤。
 * 3. 统一 Toast 宿主承接 feature 层轻提示事件。
 */


internal val taskPageBackground: Color
    /**
     * Each accessor is a composable getter rather than a stored value, so it re-reads the current
     * theme wherever it is used and cannot be called outside composition.
     */
    @Composable get() = MaterialTheme.colors.background

internal val taskCardBackground: Color
    @Composable get() = MaterialTheme.colors.surface

internal val taskSubtleBackground: Color
    @Composable get() = MaterialTheme.colors.secondary

internal val taskBorderColor: Color
    @Composable get() = CozeTheme.colorScheme.border2

internal val taskPrimaryText: Color
    @Composable get() = CozeTheme.colorScheme.text1

internal val taskMutedText: Color
    @Composable get() = CozeTheme.colorScheme.baseMutedForeground

internal val taskTertiaryText: Color
    @Composable get() = CozeTheme.colorScheme.text3

internal val taskDangerText: Color
    @Composable get() = MaterialTheme.colors.error

@Composable
internal fun TaskScaffold(
    title: String,
    backIcon: ImageVector,
    onBack: () -> Unit,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    content: @Composable () -> Unit,
) {
    // The background is drawn before the padding, so the padded area still shows the page color.
    // contentPadding also insets the top bar, not just the content.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(taskPageBackground)
            .padding(contentPadding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The status-bar inset sits in the Surface modifier, ahead of the Surface's own
        // background, so the bar's card color starts below the status bar.
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .statusBarsPadding(),
            color = taskCardBackground,
            elevation = 0.dp,
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = CozeTokens.Spacing.s4,
                        vertical = CozeTokens.Spacing.s3,
                    ),
                contentAlignment = Alignment.TopStart,
            ) {
                // The icon and title share one Box with different alignments. The title is
                // centered across the full width rather than in the space left beside the icon.
                Icon(
                    imageVector = backIcon,
                    contentDescription = "返回",
                    modifier = Modifier
                        .align(Alignment.CenterStart)
                        .cozeClickable(onClick = onBack),
                    tint = taskPrimaryText,
                )
                Text(
                    text = title,
                    modifier = Modifier.align(Alignment.Center),
                    color = taskPrimaryText,
                    style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium),
                )
            }
        }
        // This Box comes after the bar in the Column, so fillMaxSize takes only the height the bar
        // leaves over.
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart,
        ) {
            content()
        }
    }
}

@Composable
internal fun TaskToastHost(
    modifier: Modifier = Modifier,
) {
    // Only the latest event is kept, so a new event replaces a toast that is still showing.
    var toast by remember { mutableStateOf<TaskToastData?>(null) }
    // Keyed on Unit, the collection starts once when the host enters composition and is cancelled
    // when it leaves.
    LaunchedEffect(Unit) {
        TaskToastManager.events.collect { event ->
            toast = event
        }
    }
    // Keyed on the current toast, so a new toast cancels the pending delay and starts a fresh
    // 2,000 ms countdown. When the toast is cleared to null, the effect restarts but does nothing.
    LaunchedEffect(toast) {
        if (toast != null) {
            delay(2_000)
            toast = null
        }
    }
    // Nothing is drawn while toast is null. Otherwise a full-size Box centers the toast over
    // whatever the caller's modifier covers.
    toast?.let { currentToast ->
        Box(
            modifier = modifier.fillMaxSize(),
            contentAlignment = Alignment.Center,
        ) {
            Surface(
                shape = androidx.compose.foundation.shape.RoundedCornerShape(CozeTokens.Radius.roundedLg),
                color = if (currentToast.isError) taskDangerText else taskPrimaryText,
                elevation = 8.dp,
            ) {
                Text(
                    text = currentToast.message,
                    modifier = Modifier.padding(
                        horizontal = CozeTokens.Spacing.s4,
                        vertical = CozeTokens.Spacing.s3,
                    ),
                    color = taskCardBackground,
                    style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
                )
            }
        }
    }
}

@Composable
internal fun TaskInput(
    value: String,
    onValueChange: (String) -> Unit,
    variant: TaskInputVariant,
    placeholder: String,
    modifier: Modifier = Modifier,
    multiline: Boolean = false,
    minLines: Int = 1,
    maxLines: Int = if (multiline) 5 else 1,
    maxLength: Int? = null,
    showCount: Boolean = false,
    enabled: Boolean = true,
) {
    // The variant only chooses the fill. Both variants share the same shape, padding and minimum
    // height.
    val background = when (variant) {
        TaskInputVariant.Filled -> CozeTheme.colorScheme.alphaBlack95
        TaskInputVariant.Plain -> Color.Transparent
    }
    // 超出 maxLength 的部分直接截断
    val currentValue = maxLength?.let { value.take(it) } ?: value
    // Edits are truncated before they reach the caller, as is the displayed value. For example,
    // pasting 30 characters with maxLength 20 reports only the first 20. The wrapper is remembered
    // on both keys, so it is rebuilt only when the callback or the limit changes.
    BasicTextField(
        value = currentValue,
        onValueChange = remember(onValueChange, maxLength) {
            { next: String ->
                onValueChange(maxLength?.let { next.take(it) } ?: next)
            }
        },
        modifier = modifier,
        enabled = enabled,
        textStyle = TextStyle(
            color = taskPrimaryText.copy(alpha = if (enabled) 1f else 0.55f),
            fontSize = CozeTokens.Typography.sm14.fontSize,
            lineHeight = CozeTokens.Typography.sm14.lineHeight,
        ),
        singleLine = !multiline,
        maxLines = maxLines,
        minLines = minLines,
        cursorBrush = SolidColor(taskPrimaryText),
        decorationBox = { innerTextField ->
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = 40.dp)
                    .background(background, RoundedCornerShape(CozeTokens.Radius.roundedMd))
                    .border(1.dp, Color.Transparent, RoundedCornerShape(CozeTokens.Radius.roundedMd))
                    .padding(
                        horizontal = CozeTokens.Spacing.s3,
                        vertical = CozeTokens.Spacing.s2,
                    ),
                contentAlignment = Alignment.CenterStart,
            ) {
                // The placeholder depends on the truncated display value. It is drawn under the
                // inner field at the same CenterStart position.
                if (currentValue.isEmpty()) {
                    Text(
                        text = placeholder,
                        color = taskTertiaryText,
                        style = CozeTokens.Typography.sm14,
                    )
                }
                innerTextField()
                // The counter needs both showCount and a non-null maxLength. It counts the
                // displayed text, so with maxLength 50 and 8 characters typed it reads "8/50".
                if (showCount && maxLength != null) {
                    Text(
                        text = "${currentValue.length}/$maxLength",
                        modifier = Modifier.align(Alignment.BottomEnd),
                        color = taskTertiaryText,
                        style = CozeTokens.Typography.xs12,
                    )
                }
            }
        },
    )
}
