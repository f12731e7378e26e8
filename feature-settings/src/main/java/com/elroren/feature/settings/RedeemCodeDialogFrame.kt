/*
 * Draws the shared frame for the redeem-code dialog: a rounded, width-capped panel centred in a
 * full-screen dialog, holding the caller's header, a scrollable message and a footer. The
 * available height caps the panel, and the message column takes only the height left between
 * header and footer.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.foundation.CozeDialog
import com.elroren.ui.theme.CozeTokens
import kotlin.ranges.coerceAtLeast

/**
 * Header and footer are drawn at full size, and only the message area shrinks and scrolls when
 * space runs out.
 */
@Composable
fun RedeemCodeDialogFrame(
    onDismissRequest: () -> Unit,
    header: @Composable () -> Unit,
    message: @Composable ColumnScope.() -> Unit,
    footer: @Composable () -> Unit,
) {
    CozeDialog(
        onDismissRequest = onDismissRequest,
        properties = redeemCodeDialogProperties(),
    ) {
        // BoxWithConstraints exposes the padded screen height as maxHeight, and the panel's height
        // cap below is taken from it.
        BoxWithConstraints(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = CozeTokens.Spacing.app(16)),
            contentAlignment = Alignment.Center,
        ) {
            // This leaves a gap of app(100) below the available height. If app(100) is 100dp and
            // maxHeight is 640dp, the cap is 540dp. On a screen shorter than the gap, the negative
            // result is clamped to 0.dp.
            val dialogMaxHeight = (maxHeight - CozeTokens.Spacing.app(100)).coerceAtLeast(0.dp)
            val dialogShape = RoundedCornerShape(18.dp)
            Surface(
                shape = dialogShape,
                color = SettingsCardBackground,
                modifier =
                    Modifier
                        .widthIn(max = CozeTokens.Spacing.app(280))
                        .fillMaxWidth()
                        .heightIn(max = dialogMaxHeight)
                        .offset(y = -CozeTokens.Spacing.app(40))
                        .graphicsLayer {
                            // Clipping to the same shape keeps scrolled message content from
                            // drawing past the rounded corners.
                            shape = dialogShape
                            clip = true
                        }
                        .testTag(RedeemCodeDialogTestTags.Panel),
            ) {
                Column(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .padding(CozeTokens.Spacing.app(20)),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    header()
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f, fill = false)
                            .heightIn(max = CozeTokens.Spacing.app(240))
                            .verticalScroll(rememberScrollState())
                            .padding(top = CozeTokens.Spacing.app(8))
                            .testTag(RedeemCodeDialogTestTags.Message),
                        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(16)),
                        horizontalAlignment = Alignment.Start,
                        content = message,
                    )
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = CozeTokens.Spacing.app(20))
                            .testTag(RedeemCodeDialogTestTags.Footer),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        footer()
                    }
                }
            }
        }
    }
}
