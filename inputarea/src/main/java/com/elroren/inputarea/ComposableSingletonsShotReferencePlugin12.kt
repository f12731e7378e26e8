/*
 * Shows a plugin label inside a reference chip as one line of medium-weight text that ends in an
 * ellipsis when it is too long.
 */
package com.elroren.inputarea

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import com.elroren.ui.theme.CozeTheme

/**
 * The label is fixed when the instance is built, so every call to invoke shows the same string.
 */
internal class ComposableSingletonsShotReferencePlugin12(
    private val label: String
) {
    @Composable
    fun RowScope.invoke() {
        VideoProjectReferenceChipContent {
            Text(
                text = label,
                color = CozeTheme.colorScheme.text1,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                lineHeight = 20.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
    }
}
