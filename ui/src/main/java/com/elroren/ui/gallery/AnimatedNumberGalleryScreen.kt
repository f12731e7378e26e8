/*
 * Builds a gallery page that shows the animated number component in three cards inside the shared
 * gallery scaffold. The first and third cards keep their number in remembered Compose state. A
 * button writes to that state, and each write recomposes the animated number with the new value.
 * The middle card passes fixed values through three row helpers that differ only in the text style
 * they give the number. A preview renders the page in the app theme.
 */
package com.elroren.ui.gallery

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elroren.ui.components.animatednumber.CozeAnimatedNumber
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.components.button.CozeButtonText
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.theme.KotlinAndroidUITheme

/**
 * AnimatedNumber 组件的展示页面
 *
 * @param onBackClick 返回按钮点击事件
 */
@Composable
fun AnimatedNumberGalleryScreen(
    onBackClick: () -> Unit
) {
    GalleryScreenScaffold(
        title = "AnimatedNumber 数字动画",
        onBackClick = onBackClick
    ) {
        GalleryCard(label = "基本用法") {
            // remember keeps the value across recompositions, so it starts at 1000 only on first
            // composition and is not reset afterwards.
            var value by remember { mutableStateOf(1000L) }
            GalleryColumnLayout {
                CozeAnimatedNumber(
                    value = value,
                    style = TextStyle(fontSize = 32.sp)
                )
                CozeButton(
                    variant = ButtonVariant.Primary,
                    size = ButtonSize.Small,
                    onClick = { value = (10000..99999).random().toLong() },
                ) {
                    CozeButtonText("随机值")
                }
            }
        }
        GalleryCard(label = "自定义样式") {
            GalleryColumnLayout {
                // These values are constants and nothing here changes them, so these rows only
                // demonstrate styling, not animation.
                ValueRow("正常样式", 12345L)
                StyleRow("大字体", 67890L)
                ColorRow("变色样式", 11111L)
            }
        }
        GalleryCard(label = "搭配 value 自增使用") {
            // Held separately from the first card's state, so the two demos update independently.
            var likeCount by remember { mutableStateOf(100L) }
            GalleryRowLayout {
                Box {
                    CozeAnimatedNumber(
                        value = likeCount,
                        style = TextStyle(fontSize = 24.sp)
                    )
                }
                CozeButton(
                    variant = ButtonVariant.Primary,
                    size = ButtonSize.Small,
                    onClick = { likeCount++ },
                ) {
                    CozeButtonText("👍 点赞")
                }
            }
        }
    }
}

/**
 * 单行示例
 */
@Composable
private fun ValueRow(label: String, value: Long) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The fixed 80dp label width, combined with SpaceBetween, pushes the number to the row's
        // right edge.
        Text(
            text = label,
            color = MaterialTheme.colors.onSurface,
            fontSize = 14.sp,
            modifier = Modifier.width(80.dp)
        )
        // No style is passed, so the component's own default text style applies.
        CozeAnimatedNumber(value = value)
    }
    // The Spacer sits outside the Row, so it is emitted into the caller's layout and leaves an 8dp
    // gap below each row.
    Spacer(modifier = Modifier.height(8.dp))
}

/**
 * 带样式示例
 */
@Composable
private fun StyleRow(label: String, value: Long) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = label,
            color = MaterialTheme.colors.onSurface,
            fontSize = 14.sp,
            modifier = Modifier.width(80.dp)
        )
        // Only the font size is set, so all other style attributes keep their defaults.
        CozeAnimatedNumber(
            value = value,
            style = TextStyle(fontSize = 20.sp)
        )
    }
    Spacer(modifier = Modifier.height(8.dp))
}

/**
 * 变色示例
 */
@Composable
internal fun ColorRow(label: String, value: Long) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = label,
            color = MaterialTheme.colors.onSurface,
            fontSize = 14.sp,
            modifier = Modifier.width(80.dp)
        )
        // The colour is read from the theme at composition time, so it follows whatever primary
        // colour the surrounding theme supplies.
        CozeAnimatedNumber(
            value = value,
            style = TextStyle(fontSize = 20.sp, color = MaterialTheme.colors.primary)
        )
    }
    Spacer(modifier = Modifier.height(8.dp))
}

@Preview(showBackground = true)
@Composable
private fun AnimatedNumberGalleryScreenPreview() {
    KotlinAndroidUITheme {
        // The preview has no navigation, so the back callback does nothing.
        AnimatedNumberGalleryScreen(onBackClick = {})
    }
}
