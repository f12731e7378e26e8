/*
 * Supplies the building blocks of the extension bottom panels: a modal panel wrapper, a column
 * that hands its content a focus holder, a close button that can take that focus, and a clickable
 * surface with a minimum height and accessibility semantics. ExtensionFocusColumn creates one
 * FocusRequester and passes it to its content as an ExtensionPanelFocus. The content can then give
 * closeRequester to ExtensionBottomPanelCloseButton, which attaches it. A FocusRequester must be
 * attached to a composed node before focus is requested through it.
 */
package com.elroren.feature.extension

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.basicpanel.CozeBasicPanel
import com.elroren.ui.icons.CozeIcons

/** Focus targets a bottom panel hands to its content; the close button takes closeRequester. */
internal class ExtensionPanelFocus(val closeRequester: FocusRequester)

/** A modal bottom panel that is open while composed; dismissing it goes through onDismiss. */
@Composable
internal fun ExtensionModalBottomPanel(
    onDismiss: () -> Unit,
    testTag: String,
    content: @Composable () -> Unit,
) {
    /**
     * visible is fixed at true, so the panel shows for as long as it stays composed. The caller
     * hides it by removing it from composition, typically in response to onDismiss.
     */
    CozeBasicPanel(
        visible = true,
        onDismiss = onDismiss,
        modifier = Modifier.testTag(testTag),
        contentPadding = PaddingValues(16.dp),
        content = content,
    )
}

/**
 * Column filling the width whose content receives one remembered focus holder. Content that needs
 * it can use closeRequester to focus the close button.
 */
@Composable
internal fun ExtensionFocusColumn(
    modifier: Modifier = Modifier,
    verticalArrangement: Arrangement.Vertical = Arrangement.Top,
    content: @Composable ColumnScope.(focus: ExtensionPanelFocus) -> Unit,
) {
    // remember keeps the same FocusRequester across recompositions, so a focus request targets the
    // node it was attached to earlier.
    val focus = remember { ExtensionPanelFocus(FocusRequester()) }
    Column(modifier = modifier.fillMaxWidth(), verticalArrangement = verticalArrangement) {
        content(focus)
    }
}

@Composable
internal fun ExtensionBottomPanelCloseButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    focusRequester: FocusRequester? = null,
) {
    // The focusRequester modifier is added only when one is passed. Without it the button cannot
    // be focused through a requester.
    IconButton(
        onClick = onClick,
        modifier = modifier.then(focusRequester?.let { Modifier.focusRequester(it) } ?: Modifier),
    ) {
        // The icon carries its own content description, so the button is announced even without
        // surrounding text.
        Icon(CozeIcons.x, contentDescription = "关闭", modifier = Modifier.size(20.dp), tint = ExtensionTheme.mutedText)
    }
}

/** A clickable surface that keeps at least minHeight and announces contentDescription. */
@Composable
internal fun ExtensionFocusableSurface(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    contentDescription: String? = null,
    enabled: Boolean = true,
    selected: Boolean = false,
    shape: Shape = RectangleShape,
    color: Color = Color.Transparent,
    contentColor: Color = LocalContentColor.current,
    border: BorderStroke? = null,
    minHeight: Dp = 44.dp,
    content: @Composable () -> Unit,
) {
    // The onClick overload of Surface handles the click and the enabled state. defaultMinSize
    // keeps the tap target at least minHeight (44dp by default) while allowing taller content.
    Surface(
        onClick = onClick,
        modifier = modifier
            .defaultMinSize(minHeight = minHeight)
            .semantics {
                // A null contentDescription adds nothing, so the surface's children supply what is
                // announced.
                if (contentDescription != null) this.contentDescription = contentDescription
                // selected is set only when true, so unselected surfaces carry no selected
                // property at all rather than false.
                if (selected) this.selected = true
            },
        enabled = enabled,
        shape = shape,
        color = color,
        contentColor = contentColor,
        border = border,
        content = content,
    )
}

/** Keeps a pressable row at least minHeight tall. */
internal fun Modifier.extensionPressableBounds(minHeight: Dp): Modifier = defaultMinSize(minHeight = minHeight)
