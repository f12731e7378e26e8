package com.elroren.ui.components.basicpanel

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import com.elroren.ui.theme.CozeTheme

// Offset of the enter transition: the full height of the panel.
private fun basicPanelEnterOffset(fullHeight: Int): Int = fullHeight

// Offset of the exit transition: the full height of the panel.
private fun basicPanelExitOffset(fullHeight: Int): Int = fullHeight

// Default dismiss check: every dismiss role is allowed.
private fun basicPanelAll(reason: BasicPanelDismissRole): Boolean = true

@Composable
private fun BasicPanelTitle(
    title: String?,
    titleContent: (@Composable () -> Unit)?,
    titleAlignment: TextAlign
) {
    // A custom titleContent takes precedence over the title text, and when both are null no title
    // is drawn.
    if (titleContent != null) {
        titleContent()
    } else if (title != null) {
        // The text fills the width so titleAlignment has room to take effect, and it is cut to one
        // line with an ellipsis.
        Text(
            text = title,
            modifier = Modifier.fillMaxWidth(),
            color = CozeTheme.colorScheme.text1,
            fontSize = 20.sp,
            fontWeight = FontWeight.Medium,
            textAlign = titleAlignment,
            lineHeight = 28.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}

/**
 * Accessibility services announce the label as this button's content description.
 */
private fun basicPanelIconButtonDescription(label: String, semantics: SemanticsPropertyReceiver) {
    semantics.contentDescription = label
}
