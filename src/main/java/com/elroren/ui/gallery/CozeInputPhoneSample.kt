/*
 * Renders a CozeInput preset with a fixed phone value and country code on one line.
 */
package com.elroren.ui.gallery

import androidx.compose.runtime.Composable
import com.elroren.ui.components.input.CozeInput

/**
 * The value and code are constants, so every recomposition passes the same input.
 */
@Composable private fun CozeInputPhoneSample() { CozeInput(value = "13800138000", selectedCountryCode = "+86", showCountryCode = true, singleLine = true) }
