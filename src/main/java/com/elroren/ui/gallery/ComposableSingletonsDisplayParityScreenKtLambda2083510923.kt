/*
 * Shows the sample icon centered in a square tile, 32 spacing units per side, filled with the
 * theme's bg2 color.
 */
package com.elroren.ui.gallery

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip

import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

internal object ComposableSingletonsDisplayParityScreenKtLambda2083510923 {
	/**
	 * Modifier order matters here: clip comes before background, so the bg2 fill is cut to the
	 * FrameRadius rounded corners instead of painting the full square.
	 */
	@JvmField
	val lambda_2083510923: @Composable () -> Unit =
		{
			Box(
				modifier = Modifier
					.size(CozeTokens.Spacing.app(32))
					.clip(RoundedCornerShape(FrameRadius))
					.background(CozeTheme.colorScheme.bg2),
				contentAlignment = Alignment.Companion.Center,
			) {
				SampleIcon()
			}
		}
}
