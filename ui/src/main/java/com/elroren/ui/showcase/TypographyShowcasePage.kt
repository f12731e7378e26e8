/*
 * Renders a scrollable reference page of text styles. One list pairs each sample's label and size
 * and line-height strings with a TextStyle, and another pairs Material typography slot names with
 * their styles. Both lists are rebuilt on each composition and feed one LazyColumn, each behind
 * its own header item, so the two sections scroll together. Every entry shows a caption-style
 * label above a one-line sample drawn in its own style, then a divider.
 */
package com.elroren.ui.showcase

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.elroren.ui.theme.CozeLineHeight
import com.elroren.ui.theme.CozeTextSize
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens
import com.elroren.ui.theme.baseBorder
import com.elroren.ui.theme.baseMutedForeground

@Composable
fun TypographyShowcasePage(modifier: Modifier = Modifier) {
    // Read from the enclosing MaterialTheme during composition, so the samples follow whatever
    // typography the caller's theme supplies.
    val typography = MaterialTheme.typography
    val tokens = CozeTokens.Typography

    // Coze token samples first, then Material styles labelled by nominal size / line height
    val typoItems = listOf(
        TypoItem("text-xs-12", "12sp", "16sp", tokens.xs12),
        TypoItem("text-sm-14", "14sp", "20sp", tokens.sm14),
        TypoItem("text-base-16", "16sp", "24sp", tokens.base16),
        TypoItem("text-lg-18", "18sp", "20sp", tokens.lg18Medium),
        TypoItem("Xs (12sp)", "12sp", "16sp", typography.caption),
        TypoItem(
            "Mini (13sp)",
            "13sp",
            "20sp",
            TextStyle(
                fontSize = CozeTextSize.mini,
                lineHeight = CozeLineHeight.mini
            )
        ),
        TypoItem("Sm (14sp)", "14sp", "20sp", typography.body2),
        TypoItem("Base (16sp)", "16sp", "24sp", typography.body1),
        TypoItem("Lg (18sp)", "18sp", "28sp", typography.h6),
        TypoItem("Xl (20sp)", "20sp", "28sp", typography.h5),
        TypoItem("2xl (24sp)", "24sp", "32sp", typography.h4),
        TypoItem("3xl (30sp)", "30sp", "36sp", typography.h3),
        TypoItem("4xl (36sp)", "36sp", "40sp", typography.h2),
        TypoItem("5xl (48sp)", "48sp", "48sp", typography.h1),
    )

    // Pairs are listed in slot order from h1 down to overline, and the page shows them in exactly
    // this order.
    val namedStyles = listOf(
        "h1" to typography.h1,
        "h2" to typography.h2,
        "h3" to typography.h3,
        "h4" to typography.h4,
        "h5" to typography.h5,
        "h6" to typography.h6,
        "subtitle1" to typography.subtitle1,
        "subtitle2" to typography.subtitle2,
        "body1" to typography.body1,
        "body2" to typography.body2,
        "button" to typography.button,
        "caption" to typography.caption,
        "overline" to typography.overline,
    )

    // Spacing of 4dp is added between every item, including the header items, on top of the
    // divider padding.
    LazyColumn(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        // Coze Typography Tokens section
        item {
            // Both header spacers sit inside a single item, so the heading and its gaps scroll as
            // one unit.
            Spacer(Modifier.height(8.dp))
            Text("Coze Text Size Tokens", style = typography.subtitle2)
            Spacer(Modifier.height(8.dp))
        }

        // No key is given, so rows are tracked by position in typoItems.
        items(typoItems) { item ->
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // SpaceBetween keeps the label at the left edge and the size text at the right
                // edge.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    Text(
                        item.label,
                        style = MaterialTheme.typography.caption,
                        color = CozeTheme.colorScheme.baseMutedForeground
                    )
                    // Both values come from the literal strings in the list, for example "14sp /
                    // 20sp". They are not measured from item.style, so changing a token does not
                    // update this text.
                    Text(
                        "${item.sizeSp} / ${item.lineHeightSp}",
                        style = MaterialTheme.typography.caption,
                        color = CozeTheme.colorScheme.baseBorder
                    )
                }
                // maxLines = 1 keeps each row one line tall. At large sizes such as the 48sp
                // entry, the sentence is clipped instead of wrapping.
                Text(
                    "The quick brown fox jumps",
                    style = item.style,
                    maxLines = 1,
                    color = MaterialTheme.colors.onBackground
                )
                // Vertical padding puts 4dp of space above and below the line.
                Divider(Modifier.padding(vertical = 4.dp))
            }
        }

        // Material Typography section
        item {
            // The 16dp gap, larger than the 8dp above the first heading, sets the second section
            // apart.
            Spacer(Modifier.height(16.dp))
            Text("Material Typography Styles", style = typography.subtitle2)
            Spacer(Modifier.height(8.dp))
        }

        // Each Pair is destructured into the slot name and its TextStyle.
        items(namedStyles) { (name, style) ->
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(name, style = MaterialTheme.typography.caption, color = CozeTheme.colorScheme.baseMutedForeground)
                // The explicit color overrides any color carried by the slot style, so every
                // sample uses onBackground.
                Text(
                    "Aa Bb Cc 123",
                    style = style,
                    maxLines = 1,
                    color = MaterialTheme.colors.onBackground
                )
                Divider(Modifier.padding(vertical = 4.dp))
            }
        }
    }
}
