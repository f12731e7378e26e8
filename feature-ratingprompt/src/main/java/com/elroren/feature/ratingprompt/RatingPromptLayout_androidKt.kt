/*
 * Defines a structural spacing adjustment for the rating prompt layout, set to zero dp.
 */
package com.elroren.feature.ratingprompt

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

internal val ratingPromptStructuralSpacingAdjustment: Dp = 0.dp
