/*
 * Draws a row with a tinted, decorative icon and text that may end in a colored action phrase
 * which runs a handler. The action phrase is kept only when both its text and handler are present.
 * It is appended after a space and marked with a string annotation. Without an action, plain text
 * is drawn. With one, a tap runs the handler only if it lands on the annotated phrase, and
 * accessibility services get one labelled click for it.
 */
package com.elroren.ui.components.tips

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp

@Composable
fun InlineActionTips(
    text: String,
    actionText: String?,
    onAction: (() -> Unit)?,
    icon: ImageVector,
    iconColor: Color,
    iconSize: Dp,
    spacing: Dp,
    textStyle: TextStyle,
    actionColor: Color,
    modifier: Modifier = Modifier,
    verticalAlignment: Alignment.Vertical = Alignment.CenterVertically,
    iconModifier: Modifier = Modifier,
) {
    // The action is only shown when there is a handler for it
    val effectiveActionText = actionText?.takeIf { onAction != null }

    // Example: "Saved" with action "Undo" gives "Saved Undo", annotated only over the "Undo"
    // characters, so a tap on "Saved" finds nothing.
    val annotatedText = buildAnnotatedString {
        append(text)
        effectiveActionText?.let { action ->
            append(" ")
            // The annotation covers only the characters appended until pop(); withStyle closes its
            // own style span.
            pushStringAnnotation(
                tag = ACTION_TAG,
                annotation = action,
            )
            withStyle(SpanStyle(color = actionColor)) {
                append(action)
            }
            pop()
        }
    }

    Row(
        modifier = modifier,
        verticalAlignment = verticalAlignment,
        horizontalArrangement = Arrangement.spacedBy(spacing),
    ) {
        // A null description keeps the icon out of accessibility announcements.
        Image(
            imageVector = icon,
            modifier = iconModifier.size(iconSize),
            contentDescription = null,
            colorFilter = ColorFilter.tint(iconColor),
        )

        if (effectiveActionText == null) {
            // Weight gives the text the width left after the icon and spacing.
            BasicText(
                text = annotatedText,
                modifier = Modifier.weight(1f),
                style = textStyle,
            )
        } else {
            ClickableText(
                text = annotatedText,
                modifier = Modifier
                    .weight(1f)
                    .semantics {
                        // This exposes the action to accessibility services with the action text
                        // as its label; true reports the click as handled.
                        onClick(label = effectiveActionText) {
                            onAction?.invoke()
                            true
                        }
                    },
                style = textStyle,
                onClick = { offset ->
                    val actions = annotatedText.getStringAnnotations(
                        tag = ACTION_TAG,
                        start = offset,
                        end = offset,
                    )
                    if (actions.isNotEmpty()) {
                        // Taps outside the annotated range do nothing.
                        onAction?.invoke()
                    }
                },
            )
        }
    }
}

/**
 * The same tag is used to mark the action and to find it on tap.
 */
private const val ACTION_TAG = "action"
