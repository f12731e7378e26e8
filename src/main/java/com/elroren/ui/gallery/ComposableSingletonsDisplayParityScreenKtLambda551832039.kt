/*
 * Renders SampleIcon with its modifier set to a square size of 14 spacing units, while its other
 * parameters stay at their defaults.
 */
package com.elroren.ui.gallery

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.elroren.ui.theme.CozeTokens

internal object ComposableSingletonsDisplayParityScreenKtLambda551832039 {
	@JvmField
	val lambda_551832039: @Composable () -> Unit =
		{
			SampleIcon(
				modifier = Modifier.size(CozeTokens.Spacing.app(14))
			)
		}
}
