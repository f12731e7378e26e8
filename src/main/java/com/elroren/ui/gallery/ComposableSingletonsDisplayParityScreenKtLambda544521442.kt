/*
 * Holds a reusable composable that renders SampleIcon with its default parameters.
 */
package com.elroren.ui.gallery

import androidx.compose.runtime.Composable

internal object ComposableSingletonsDisplayParityScreenKtLambda544521442 {
	@JvmField
	val lambda_544521442: @Composable () -> Unit =
		{
			SampleIcon()
		}
}
