/*
 * Draws the horizontal "more" icon at 18 spacing units, tinted with the theme's text1 color.
 */
package com.elroren.ui.gallery

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

internal object ComposableSingletonsDisplayParityScreenKtLambda2146735690 {
	/**
	 * The null contentDescription gives accessibility services no spoken label, so the icon is
	 * treated as decorative.
	 */
	@JvmField
	val lambda_2146735690: @Composable () -> Unit =
		{
			Icon(
				imageVector = CozeIcons.moreHorizontal,
				contentDescription = null,
				modifier = Modifier.size(CozeTokens.Spacing.app(18)),
				tint = CozeTheme.colorScheme.text1
			)
		}
}
