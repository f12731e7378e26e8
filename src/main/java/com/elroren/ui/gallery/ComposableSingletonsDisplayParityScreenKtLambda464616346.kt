/*
 * Holds a reusable composable that renders DuxRatingsBaseline with no arguments.
 */
package com.elroren.ui.gallery

import androidx.compose.runtime.Composable

internal object ComposableSingletonsDisplayParityScreenKtLambda464616346 {
	@JvmField
	val lambda_464616346: @Composable () -> Unit =
		{
			DuxRatingsBaseline()
		}
}
