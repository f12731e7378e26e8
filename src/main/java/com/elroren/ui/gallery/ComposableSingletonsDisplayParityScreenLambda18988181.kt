/*
 * Renders a CozeRate rating from its string argument.
 */
package com.elroren.ui.gallery

import androidx.compose.runtime.Composable
import com.elroren.ui.components.rate.CozeRate

/**
 * toFloat throws on text that is not a number.
 */
@Suppress("ktlint:standard:function-naming")
internal val ComposableSingletonsDisplayParityScreenLambda18988181 = @Composable { value: String -> CozeRate(value = value.toFloat()) }
