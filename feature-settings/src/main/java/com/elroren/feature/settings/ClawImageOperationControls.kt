/*
 * Builds the image tool button, a circular icon above a one-line caption, plus plain functions
 * that build accessibility descriptions for the viewer, template list, quick edits, image strip
 * and compare action. Each description function adds a phrase only for the flags that apply and
 * joins the phrases with a full-width comma. The button derives both its test tag and its spoken
 * name from one label string.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.theme.CozeTokens

@Composable
fun ClawToolButton(
    icon: ImageVector,
    label: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    // The whole column is the click target, so the icon and the caption act as one button with one
    // accessible name.
    Column(
        modifier = modifier
            .testTag(ClawImageOperationTestTags.toolButton(label))
            .semantics {
                // Setting the name here and passing a null description to the icon below keeps
                // screen readers from announcing the label twice.
                contentDescription = label
            }
            .cozeClickable(role = Role.Button, onClick = onClick),
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s1),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Surface(
            modifier = Modifier.size(36.dp),
            shape = CircleShape,
            color = SettingsPageBackground,
            border = BorderStroke(0.5.dp, SettingsBorderColor)
        ) {
            Box(contentAlignment = Alignment.Center) {
                Icon(
                    imageVector = icon,
                    contentDescription = null,
                    modifier = Modifier.size(18.dp),
                    tint = SettingsPrimaryText
                )
            }
        }
        Text(
            text = label,
            color = SettingsSecondaryText,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            style = CozeTokens.Typography.xs12
        )
    }
}

/**
 * Phrases appear in a fixed order: download, then favorite, then quote. A capability that is off
 * adds nothing, so with all three off the result is only the prefix.
 */
internal fun clawViewerActionsContentDescription(
    canDownload: Boolean,
    canFavorite: Boolean,
    canQuote: Boolean,
    isFavorite: Boolean,
    favoriteLoading: Boolean,
    downloadInFlight: Boolean
): String = buildList {
    if (canDownload) {
        add(if (downloadInFlight) "下载中" else "下载")
    }
    if (canFavorite) {
        add(
            when {
                // Loading is checked first, so an in-progress request is announced even when the
                // image is already a favorite.
                favoriteLoading -> "收藏中"
                isFavorite -> "取消收藏"
                else -> "收藏"
            }
        )
    }
    if (canQuote) {
        add("引用")
    }
}.joinToString(separator = "，", prefix = "图片工具，")

internal fun clawTemplateChipContentDescription(
    title: String,
    selected: Boolean,
    enabled: Boolean
): String = buildList {
    // A blank title falls back to a placeholder name, so the chip never announces an empty
    // template name.
    add("模板：${title.ifBlank { "未命名模板" }}")
    if (selected) add("已选中")
    if (!enabled) add("不可用")
}.joinToString(separator = "，")

internal fun clawTemplateListContentDescription(
    templateCount: Int,
    loading: Boolean,
    actionInFlight: Boolean
): String = buildList {
    add("图片模板列表")
    add(if (loading) "加载中" else "${templateCount + 1} 项")
    if (actionInFlight) add("提交中")
}.joinToString(separator = "，")

internal fun clawQuickActionContentDescription(
    label: String,
    enabled: Boolean
): String = buildList {
    add("快捷编辑：${label.ifBlank { "未命名操作" }}")
    if (!enabled) add("不可用")
}.joinToString(separator = "，")

/**
 * The spoken position is clamped: with 3 images and index 5 it reads 3. With 0 images the upper
 * bound is raised to 1, so coerceIn gets a valid range and reads 1.
 */
internal fun clawImageStripContentDescription(
    imageCount: Int,
    currentIndex: Int
): String = "图片列表，${imageCount} 张，当前第 ${(currentIndex + 1).coerceIn(1, imageCount.coerceAtLeast(1))} 张"

internal fun clawCompareActionContentDescription(comparing: Boolean): String =
    if (comparing) "松开结束对比" else "按住对比"

internal fun clawQuickActionsContentDescription(actionInFlight: Boolean): String =
    if (actionInFlight) {
        "快捷编辑列表，5 项，提交中"
    } else {
        "快捷编辑列表，5 项"
    }
