/*
 * Lays out one 400 by 400 image in ChatMediaGrid's Mixed layout. It compares the width its content
 * box measures against the app(259) spacing token in pixels.
 */
package com.elroren.ui.components.chat

import androidx.compose.foundation.layout.Box
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import com.elroren.ui.ComposeScreen
import com.elroren.ui.theme.CozeTokens
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** How wide chat media items lay out in their column. */
@RunWith(RobolectricTestRunner::class)
class ChatMediaLayoutTest {

    @Test
    fun mixedImageKeepsItsWidthCapInAWiderColumn() {
        var cap = 0
        var width = 0
        ComposeScreen {
            // Converted with the composition's density, so it matches the pixel width
            // onSizeChanged reports.
            cap = with(LocalDensity.current) { CozeTokens.Spacing.app(259).roundToPx() }
            ChatMediaGrid(
                items = listOf(ChatMedia(id = "1", kind = ChatMediaKind.Image, title = "", alt = "", width = 400, height = 400)),
                layout = ChatMediaLayout.Mixed,
            ) { Box(Modifier.matchParentSize().onSizeChanged { width = it.width }) }
        }
        assertEquals(cap, width)
    }
}
