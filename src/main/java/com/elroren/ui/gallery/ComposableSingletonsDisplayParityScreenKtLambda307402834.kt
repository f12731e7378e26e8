/*
 * Holds a reusable composable that renders CozeButtonText with a fixed label, leaving its other
 * parameters at their defaults.
 */
package com.elroren.ui.gallery

import androidx.compose.runtime.Composable

import com.elroren.ui.components.button.CozeButtonText

internal object ComposableSingletonsDisplayParityScreenKtLambda307402834 {
	@JvmField
	val lambda_307402834: @Composable () -> Unit =
		{
			CozeButtonText(
				text = "主要操作",
			)
		}
}
