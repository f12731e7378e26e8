/*
 * Holds a reusable composable showing BasicPanelBody with the label "headerless / grey".
 */
package com.elroren.ui.gallery

import androidx.compose.runtime.Composable

internal object ComposableSingletonsDisplayParityScreenKtLambda452123745 {
	@JvmField
	val lambda_452123745: @Composable () -> Unit =
		{
			BasicPanelBody("headerless / grey")
		}
}
