/*
 * Builds a full-screen page layout on the Material Scaffold: a top bar with a back button, a
 * centered single-line title and trailing actions, above a content area. The same backgroundColor
 * paints the top bar, the Scaffold and the content box, so the page shows one solid color. The top
 * bar column applies status-bar padding before the fixed-height bar, so its background also covers
 * the area behind the status bar. The insets parameter becomes the Scaffold's contentWindowInsets,
 * and the padding this produces is applied to the content Box.
 */
package com.elroren.ui.components.scaffold

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.elroren.ui.components.insets.cozeScaffoldContentWindowInsets
import com.elroren.ui.components.insets.cozeStatusBarsPadding
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/**
 * Coze 全屏页面脚手架（顶部栏 + 内容区）。
 *
 * - 统一顶部栏结构（返回 + 标题 + 右侧操作区）与样式
 * - 统一全屏页面背景（纯色）
 */
@Composable
fun CozeScreenScaffold(
    title: String,
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
    backgroundColor: Color = CozeTheme.colorScheme.bg1,
    actions: @Composable RowScope.() -> Unit = {},
    topBarHeight: Dp = 48.dp,
    /**
     * 内容区使用的 WindowInsets，默认为 [cozeScaffoldContentWindowInsets]。
     */
    insets: WindowInsets = cozeScaffoldContentWindowInsets(),
    content: @Composable () -> Unit
) {
    // The Scaffold measures topBar first and gives the content lambda padding covering the top bar
    // height plus contentWindowInsets; without applying it, content would draw under the bar.
    Scaffold(
        modifier = modifier,
        topBar = {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(backgroundColor)
                    .cozeStatusBarsPadding()
            ) {
                // Box children overlap and are placed with align, so the back button, title and
                // actions are independent layers rather than sharing the width; the s4 padding
                // comes after the height, so it narrows all three horizontally.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(topBarHeight)
                        // 顶部栏左右内边距统一为 s4。
                        .padding(
                            horizontal = CozeTokens.Spacing.s4
                        )
                ) {
                    // 顶部栏三段布局：返回 + 标题 + 右侧 actions。
                    IconButton(
                        onClick = onBack,
                        modifier = Modifier
                            .align(Alignment.CenterStart)
                            .size(24.dp)
                    ) {
                        // The icon sizes itself inside the 24.dp IconButton and carries a fixed
                        // "Back" description for accessibility services.
                        Icon(
                            imageVector = Icons.Filled.ArrowBack,
                            contentDescription = "Back"
                        )
                    }

                    // For an inner bar width W the title gets W − 96.dp, centered, so it
                    // ellipsizes before reaching the 24.dp back button; this fixed 48.dp
                    // reservation does not depend on the actual width of actions.
                    Text(
                        text = title,
                        modifier = Modifier
                            .align(Alignment.Center)
                            .padding(
                                horizontal = 48.dp
                            )
                            .fillMaxWidth(),
                        style = CozeTokens.Typography.lg18Medium,
                        color = CozeTheme.colorScheme.text1,
                        // 统一居中、单行省略
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )

                    // The actions lambda runs in this Row, so several actions line up from start
                    // to end, vertically centered at the bar's end edge.
                    Row(
                        modifier = Modifier.align(Alignment.CenterEnd),
                        verticalAlignment = Alignment.CenterVertically,
                        content = actions
                    )
                }
            }
        },
        backgroundColor = backgroundColor,
        contentWindowInsets = insets
    ) { padding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .background(backgroundColor)
        ) {
            // Because content sits in a Box, multiple root children stack on top of each other
            // rather than flowing in a column.
            content()
        }
    }
}
