/*
 * Holds seven brand colors as immutable values that Compose can treat as stable.
 */
package com.elroren.ui.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

@Immutable
class CozeBrandColors(
    val brand1: Color,
    val brand2: Color,
    val brand3: Color,
    val brand4: Color,
    val brand5: Color,
    val brand6: Color,
    val brand7: Color,
)
