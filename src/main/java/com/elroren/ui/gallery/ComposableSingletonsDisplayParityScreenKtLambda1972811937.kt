/*
 * Renders one row of a tag matrix inside a FlowRow. The row starts with a fixed-width label,
 * followed by one tag for each size. Every tag reuses the same shared content lambda, so only text
 * and size differ.
 */
package com.elroren.ui.gallery

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.elroren.ui.theme.CozeTokens

internal object ComposableSingletonsDisplayParityScreenKtLambda1972811937 {
	@JvmField
	val lambda_1972811937: @Composable FlowRowScope.() -> Unit =
		{
			MatrixLabel(
				"size / icon",
				Modifier.width(CozeTokens.Spacing.app(72))
			)
			listOf(
				"sm" to com.elroren.ui.components.tag.TagSize.Sm,
				"md" to com.elroren.ui.components.tag.TagSize.Md,
				"lg" to com.elroren.ui.components.tag.TagSize.Lg,
			).forEach {
				// Pairs keep list order, so the tags appear as sm, md, lg.
				com.elroren.ui.components.tag.CozeTag(
					text = it.first,
					size = it.second,
					content = ComposableSingletonsDisplayParityScreenKt.lambda_606109270
				)
			}
		}
}
