/*
 * Shows one indicator row that keeps its own position, and one whose position lives here and is
 * printed below it.
 */
package com.elroren.ui.gallery

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.carousel.CarouselIndicators

/** Carousel 轮播指示器 Gallery 展示页面：受控与非受控两种用法。 */
@Composable
fun CarouselGalleryScreen(onBackClick: () -> Unit) {
    GalleryScreenScaffold(title = "Carousel 轮播", onBackClick = onBackClick) {
        SectionTitle("非受控 Uncontrolled")
        CarouselIndicators(count = 5)
        Spacer(Modifier.height(16.dp))
        SectionTitle("受控 Controlled")
        // Starts on the third dot. The label prints index + 1, so it first reads 3 / 5, and its 5
        // is written out separately from count.
        var index by remember { mutableIntStateOf(2) }
        CarouselIndicators(count = 5, currentIndex = index, onIndexChange = { index = it })
        Text("当前：${index + 1} / 5")
    }
}
