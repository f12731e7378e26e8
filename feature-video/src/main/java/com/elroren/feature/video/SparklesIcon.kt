/*
 * Wraps the shared sparkles vector so composable code gets it by calling SparklesIcon().
 */
package com.elroren.feature.video

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import com.elroren.ui.icons.CozeIcons

object SparklesIcon {
    @Composable
    operator fun invoke(): ImageVector = CozeIcons.sparkles
}
