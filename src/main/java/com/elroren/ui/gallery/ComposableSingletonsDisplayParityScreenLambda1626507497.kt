/*
 * Supplies a row slot that takes an index and a DisplayRow and renders nothing.
 */
package com.elroren.ui.gallery

import androidx.compose.runtime.Composable

@Suppress("ktlint:standard:function-naming")
internal val ComposableSingletonsDisplayParityScreenLambda1626507497 = @Composable { _: Int, _: DisplayRow -> }
