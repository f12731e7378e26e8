/*
 * Builds the action tiles of the input area's add panel. The two public AddPanelActionTile
 * overloads and DisabledAppearanceAddPanelActionTile all forward to one private content composable
 * and differ only in which optional flag they pass. That content gets the current InputAreaModel
 * and runs the suspend onClick with the model as its receiver, inside a coroutine scope tied to
 * the composition. A separate internal overload takes a props object instead: its onClick is a
 * plain optional callback, and callers supply their own icon and, optionally, label content.
 * InputAreaRedDot is the small badge that can sit beside a label.
 */
package com.elroren.inputarea

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens.Spacing.app
import kotlinx.coroutines.launch
import androidx.compose.ui.draw.clip

@Composable
fun AddPanelActionTile(
    icon: ImageVector,
    label: String,
    onClick: suspend InputAreaModel.() -> Unit,
) {
    AddPanelActionTileContent(icon = icon, label = label, onClick = onClick)
}

@Composable
fun AddPanelActionTile(
    icon: ImageVector,
    label: String,
    showRedDot: Boolean,
    onClick: suspend InputAreaModel.() -> Unit,
) {
    AddPanelActionTileContent(icon = icon, label = label, showRedDot = showRedDot, onClick = onClick)
}

@Composable
private fun AddPanelActionTileContent(
    icon: ImageVector,
    label: String,
    showRedDot: Boolean = false,
    isDisabled: Boolean = false,
    onClick: suspend InputAreaModel.() -> Unit,
) {
    // onClick runs with this model as its receiver, so click handlers can call the model's members
    // directly.
    val model = currentInputAreaModel()
    // This scope is cancelled when the tile leaves composition, which also cancels any onClick
    // that is still suspended.
    val scope = rememberCoroutineScope()
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(app(74))
            .background(
                color = CozeTheme.colorScheme.alphaBlack95,
                shape = RoundedCornerShape(app(8)),
            )
            .semantics {
                // isDisabled only marks the node as disabled for accessibility and greys the
                // colours. The clickable below stays enabled, so onClick still runs when the tile
                // is tapped.
                if (isDisabled) {
                    disabled()
                }
            }
            .clickable {
                // Each tap launches a new coroutine and taps are not debounced, so fast repeated
                // taps can run onClick several times at once.
                scope.launch { model.onClick() }
            }
            .padding(horizontal = app(8), vertical = app(12)),
        verticalArrangement = Arrangement.spacedBy(app(6)),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Icon(
            imageVector = icon,
            contentDescription = label,
            modifier = Modifier.size(app(24)),
            tint = if (isDisabled) {
                CozeTheme.colorScheme.text3
            } else {
                CozeTheme.colorScheme.text1
            },
        )
        // The Box lets the red dot overlay the label's trailing edge without changing the text's
        // own layout.
        Box {
            Text(
                text = label,
                color = if (isDisabled) {
                    CozeTheme.colorScheme.text3
                } else {
                    CozeTheme.colorScheme.text2
                },
                fontSize = 14.sp,
                lineHeight = 20.sp,
                fontWeight = FontWeight.Medium,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            if (showRedDot) {
                // The dot is aligned to the Box's end and then shifted 10 units right. Its 6-unit
                // width, which spanned end-6 to end, then spans end+4 to end+10, so it sits just
                // past the text instead of over its last characters.
                InputAreaRedDot(
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .offset(x = app(10), y = 0.dp),
                )
            }
        }
    }
}

@Composable
fun DisabledAppearanceAddPanelActionTile(
    icon: ImageVector,
    label: String,
    disabled: Boolean,
    onClick: suspend InputAreaModel.() -> Unit,
) {
    AddPanelActionTileContent(icon = icon, label = label, isDisabled = disabled, onClick = onClick)
}

@Composable
fun InputAreaRedDot(modifier: Modifier = Modifier) {
    Box(
        modifier = modifier
            .size(app(6))
            .background(
                color = CozeTheme.colorScheme.red3,
                shape = CircleShape,
            ),
    )
}

@Composable
internal fun AddPanelActionTile(
    props: AddPanelActionTileProps,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .height(84.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(CozeTheme.colorScheme.outline)
            .clickable(enabled = props.onClick != null) { props.onClick?.invoke() }
            .padding(8.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        props.icon()
        // When labelContent is given, it fully replaces the default Text, so props.label is not
        // drawn. The default label does not wrap and has no ellipsis, so a long label is cut off
        // at the tile's edge.
        if (props.labelContent != null) {
            props.labelContent.invoke()
        } else {
            Text(
                text = props.label,
                color = CozeTheme.colorScheme.text2,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                softWrap = false,
                maxLines = 1,
                lineHeight = 20.sp
            )
        }
    }
}
