/*
 * Renders a CozeEmpty state in its icon media variant. The shared lambda_540693607 content
 * supplies the icon, and the title and description are fixed text.
 */
package com.elroren.ui.gallery

import androidx.compose.runtime.Composable

import com.elroren.ui.components.empty.CozeEmpty
import com.elroren.ui.components.empty.EmptyMediaVariant

internal object ComposableSingletonsDisplayParityScreenKtLambda416303855 {
	@JvmField
	val lambda_416303855: @Composable () -> Unit =
		{
			CozeEmpty(
				icon = ComposableSingletonsDisplayParityScreenKt.lambda_540693607,
				media = EmptyMediaVariant.Icon,
				title = "图标圆形态",
				description = "icon variant"
			)
		}
}
