/*
 * Draws a 16dp file icon centered in a box, choosing the image from the code and text flags.
 */
package com.elroren.feature.task

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
internal fun TaskFileCardIcon(
    isCode: Boolean,
    icons: TaskDetailIcons,
    isText: Boolean,
) {
    Box(contentAlignment = Alignment.Center) {
        Icon(
            imageVector = when {
                // Code wins over text, so a file flagged as both gets the code image but the text
                // tint, since the tint checks only isText.
                isCode -> icons.codeXml
                isText -> icons.list
                else -> icons.fileText
            },
            contentDescription = null,
            tint = Color(if (isText) 0xFF5B61E8 else 0xFF20C56B),
            modifier = Modifier.size(16.dp),
        )
    }
}
