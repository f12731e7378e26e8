/*
 * Holds a reusable composable that renders TabsBaseline with no arguments.
 */
package com.elroren.ui.gallery

import androidx.compose.runtime.Composable

internal object ComposableSingletonsDisplayParityScreenKtLambda231614935 {
	@JvmField
	val lambda_231614935: @Composable () -> Unit =
		{
			TabsBaseline()
		}
}
