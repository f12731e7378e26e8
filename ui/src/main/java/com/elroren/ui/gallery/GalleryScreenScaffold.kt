/*
 * Builds the common frame for gallery pages: a top bar showing the title and a back button, padded
 * below the status bar, a vertically scrolling column for page content, and an optional overlay
 * layer. GalleryScreenScaffold stacks the Scaffold and the overlay in one Box, so the overlay is
 * drawn over the whole page. SectionTitle gives section headings one shared muted, bold style.
 */
package com.elroren.ui.gallery

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elroren.ui.components.insets.cozeStatusBarsPadding
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.KotlinAndroidUITheme
import com.elroren.ui.theme.baseMutedForeground

/**
 * Gallery 页面通用 Scaffold：
 * - TopAppBar(状态栏避让)
 * - 可滚动内容区
 * - 叠加在页面之上的 overlay
 */
@Composable
fun GalleryScreenScaffold(
    title: String,
    onBackClick: () -> Unit,
    overlay: @Composable () -> Unit = {},
    content: @Composable ColumnScope.() -> Unit
) {
    // The Box is only a stacking container, so whatever is composed later in it is drawn above
    // what came earlier, over the full screen size.
    Box(modifier = Modifier.fillMaxSize()) {
        Scaffold(
            topBar = {
                TopAppBar(
                    title = {
                        Text(
                            text = title,
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Medium
                        )
                    },
                    modifier = Modifier.cozeStatusBarsPadding(),
                    navigationIcon = {
                        IconButton(onClick = onBackClick) {
                        }
                    },
                    actions = {},
                    backgroundColor = MaterialTheme.colors.surface,
                    contentColor = MaterialTheme.colors.onSurface
                )
            }
        ) { innerPadding ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(innerPadding)
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 16.dp, vertical = 16.dp)
            ) {
                // innerPadding is applied before verticalScroll, so the scroll viewport starts
                // below the top bar. The 16dp padding comes after it, so that padding sits inside
                // the scrolled content and moves with it.
                content()
            }
        }
        // Composed after the Scaffold, the overlay draws above both the top bar and the content,
        // starting at the Box's top-start corner.
        overlay()
    }
}

/**
 * Gallery 页面分组标题（统一样式）。
 */
@Composable
fun SectionTitle(title: String) {
    // The colour comes from CozeTheme rather than MaterialTheme, and the 8dp bottom padding
    // separates the heading from the section below it.
    Text(
        text = title,
        modifier = Modifier.padding(bottom = 8.dp),
        color = CozeTheme.colorScheme.baseMutedForeground,
        fontSize = 14.sp,
        fontWeight = FontWeight.Bold
    )
}

@Preview(showBackground = true)
@Composable
private fun GalleryScreenScaffoldPreview() {
    KotlinAndroidUITheme {
    }
}

@Preview(showBackground = true)
@Composable
private fun SectionTitlePreview() {
    KotlinAndroidUITheme {
    }
}
