/*
 * Renders a gallery page of CozeEmpty samples inside GalleryScreenScaffold, with a back callback
 * passed in by the caller. VariantRow and MediaVariantRow each produce three rows, and each row
 * picks what to draw by matching its title string, so the label passed in also selects the sample.
 * VariantRow changes the text, description and action slot. MediaVariantRow keeps the text fixed
 * and changes only the EmptyMediaVariant. A preview shows the screen under KotlinAndroidUITheme.
 */
package com.elroren.ui.gallery

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.empty.CozeEmpty
import com.elroren.ui.components.empty.EmptyMediaVariant
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.KotlinAndroidUITheme

/**
 * Empty 组件画廊页面
 */
@Composable
fun EmptyGalleryScreen(
    onBackClick: () -> Unit
) {
    // The scaffold gets the page title and the back callback, and the trailing lambda emits the
    // rows in call order.
    GalleryScreenScaffold(
        title = "Empty 空状态",
        onBackClick = onBackClick
    ) {
        // These titles must match VariantRow's when branches. "With Action" has no branch of its
        // own and reaches the action sample only through else, so any misspelt title would show
        // that sample too.
        VariantRow(title = "Default")
        VariantRow(title = "With Description")
        VariantRow(title = "With Action")

        // "Default" has no branch in MediaVariantRow and falls to else, which gives
        // EmptyMediaVariant.Default.
        MediaVariantRow(title = "Default")
        MediaVariantRow(title = "Icon Circle")
        MediaVariantRow(title = "Icon Border")
    }
}

/**
 * 变体示例
 */
@Composable
private fun VariantRow(title: String) {
    // SpaceBetween pushes the label to the left edge and the sample to the right edge, centred
    // vertically.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The fixed 80dp label width keeps the samples lined up across rows, whatever the title
        // length.
        Text(
            text = title,
            modifier = Modifier.width(80.0f.dp),
            color = MaterialTheme.colors.onSurface,
            fontSize = 14.0f.sp
        )

        // The branch is chosen by the display title, so changing a label here changes which sample
        // is drawn.
        when (title) {
            "Default" -> {
                // No variant is passed, so CozeEmpty's own default applies. The larger 48dp icon
                // uses the text3 tint.
                CozeEmpty(
                    title = "暂无数据",
                    media = {
                        Icon(
                            imageVector = CozeIcons.info,
                            contentDescription = null,
                            modifier = Modifier.size(48.0f.dp),
                            tint = CozeTheme.colorScheme.text3
                        )
                    }
                )
            }

            "With Description" -> {
                // The Icon variant is paired with a smaller 24dp icon tinted onBackground.
                CozeEmpty(
                    title = "未找到结果",
                    description = "试试其他搜索关键词",
                    variant = EmptyMediaVariant.Icon,
                    media = {
                        Icon(
                            imageVector = CozeIcons.info,
                            contentDescription = null,
                            modifier = Modifier.size(24.0f.dp),
                            tint = MaterialTheme.colors.onBackground
                        )
                    }
                )
            }

            else -> {
                // This is the same media setup as "With Description", with an added content slot
                // that holds a primary button.
                CozeEmpty(
                    title = "暂无数据",
                    description = "点击下方按钮开始添加",
                    variant = EmptyMediaVariant.Icon,
                    media = {
                        Icon(
                            imageVector = CozeIcons.info,
                            contentDescription = null,
                            modifier = Modifier.size(24.0f.dp),
                            tint = MaterialTheme.colors.onBackground
                        )
                    },
                    content = {
                        CozeButton(
                            onClick = {},
                            variant = ButtonVariant.Primary,
                            size = ButtonSize.Default,
                            modifier = Modifier
                        ) {
                            Text(
                                text = "添加数据",
                                fontSize = 14.0f.sp
                            )
                        }
                    }
                )
            }
        }
    }
    // The spacer sits outside the Row as a sibling, so it adds 8dp after each row when the parent
    // stacks children vertically.
    Spacer(
        modifier = Modifier.height(8.0f.dp)
    )
}

/**
 * 媒体变体示例
 */
@Composable
internal fun MediaVariantRow(title: String) {
    // This uses the same layout and label sizing as VariantRow.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = title,
            modifier = Modifier.width(80.0f.dp),
            color = MaterialTheme.colors.onSurface,
            fontSize = 14.0f.sp
        )

        // "Icon Circle" maps to Icon and "Icon Border" maps to IconBorder. Any other title,
        // including "Default", maps to Default.
        val variant = when (title) {
            "Icon Circle" -> EmptyMediaVariant.Icon
            "Icon Border" -> EmptyMediaVariant.IconBorder
            else -> EmptyMediaVariant.Default
        }

        // The text is fixed so that only the media styling differs between rows. Default gets a
        // 48dp icon tinted text3, and the other two get 24dp tinted onBackground, matching
        // VariantRow.
        CozeEmpty(
            title = "暂无消息",
            description = "您还没有收到任何消息",
            variant = variant,
            media = {
                Icon(
                    imageVector = CozeIcons.info,
                    contentDescription = null,
                    modifier = Modifier.size(if (variant == EmptyMediaVariant.Default) 48.0f.dp else 24.0f.dp),
                    tint = if (variant == EmptyMediaVariant.Default) CozeTheme.colorScheme.text3 else MaterialTheme.colors.onBackground
                )
            }
        )
    }
    // This adds the same 8dp gap after each row as in VariantRow.
    Spacer(
        modifier = Modifier.height(8.0f.dp)
    )
}

/**
 * The IDE preview uses a no-op back callback and wraps the screen in KotlinAndroidUITheme.
 */
@Preview
@Composable
private fun EmptyGalleryScreenPreview() {
    KotlinAndroidUITheme {
        EmptyGalleryScreen(
            onBackClick = {}
        )
    }
}
