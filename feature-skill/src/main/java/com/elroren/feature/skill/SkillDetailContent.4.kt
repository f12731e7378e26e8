package com.elroren.feature.skill

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.theme.CozeTokens

/**
 * Line endings are unified first so that the `\n`-based patterns and `lines()` below see one
 * separator. `<strong>` and lone `*x*` or `_x_` become `**x**` before generic tag stripping would
 * remove them. Single markers convert only when they sit at the start or after whitespace or
 * punctuation, so mid-word asterisks stay.
 */
internal fun normalizeSkillDetailRichText(text: String): String = text
    .replace("\r\n", "\n")
    .replace('\r', '\n')
    .replace(Regex("(?i)<strong[^>]*>([\\s\\S]*?)</strong>")) { "**${it.groupValues[1].trim()}**" }
    .replace(Regex("(^|[\\s，,、。；;：:：])\\*([^*\\n]+)\\*(?=($|[\\s，,、。；;：:：，,](?![。；;：:：])))")) {
        "${it.groupValues[1]}**${it.groupValues[2].trim()}**"
    }
    .replace(Regex("(^|[\\s，,、。；;：:：])_([^_\\n]+)_(?=($|[\\s，,、。；;：:：，,](?![。；;：:：])))")) {
        "${it.groupValues[1]}**${it.groupValues[2].trim()}**"
    }
    .replace(Regex("(?i)</?(span|font)[^>]*>"), "")
    .replace(Regex("(?i)<br\\s*/?>"), "\n")
    .replace(Regex("</p>\\s*<p[^>]*>", RegexOption.IGNORE_CASE), "\n")
    .replace(Regex("(?i)</?p[^>]*>"), "")
    .replace(Regex("(?i)</?(ul|ol)[^>]*>"), "")
    .replace(Regex("(?i)</li>\\s*<li[^>]*>"), "\n")
    .replace(Regex("(?i)<li[^>]*>"), "· ")
    .replace(Regex("(?i)</li>"), "")
    .replace("&nbsp;", " ")
    .replace("&amp;", "&")
    .replace("&lt;", "<")
    .replace("&gt;", ">")
    .replace("&quot;", "\"")
    .replace("&#39;", "'")
    .lines()
    .map { line ->
        line.trim()
            .replace(Regex("<[^>]+>"), "")
            .replace(Regex("\\s+"), " ")
            .trim()
    }
    .fold(mutableListOf<String>()) { result, line ->
        if (line.isNotEmpty() || result.lastOrNull().orEmpty().isNotEmpty()) {
            // A blank line is kept only after a non-blank one. Leading blanks are dropped, and
            // runs of blanks collapse to one. For example, "a\n\n\nb" becomes "a\n\nb".
            result += line
        }
        result
    }
    .joinToString(separator = "\n")
    .trim()

@Composable
fun DetailCollapsibleText(
    icons: SkillIcons,
    text: String,
    maxLines: Int,
    textAlign: TextAlign,
    modifier: Modifier = Modifier,
    inline: Boolean = false,
) {
    // State is keyed on `text`, so new content restarts collapsed and re-measures overflow.
    val displayText = remember(text) { normalizeSkillDetailRichText(text) }
    var expanded by remember(text) { mutableStateOf(false) }
    var hasOverflow by remember(text) { mutableStateOf(false) }

    if (inline) {
        DetailInlineCollapsibleText(
            icons = icons,
            text = displayText,
            maxLines = maxLines,
            textAlign = textAlign,
            expanded = expanded,
            overflowing = hasOverflow,
            onOverflowingChange = { hasOverflow = it },
            onExpandedChange = { expanded = it },
            modifier = modifier,
        )
        return
    }

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = displayText,
            modifier = Modifier.fillMaxWidth(),
            color = getSkillSecondaryText(),
            maxLines = if (expanded) Int.MAX_VALUE else maxLines,
            overflow = TextOverflow.Ellipsis,
            textAlign = textAlign,
            style = CozeTokens.Typography.mini13.copy(lineHeight = 20.sp),
            onTextLayout = { result ->
                // Overflow is only measured while collapsed
                if (!expanded) {
                    // While expanded, `maxLines` is `Int.MAX_VALUE` and `hasVisualOverflow` reads
                    // false. Updating it then would hide the toggle needed to collapse.
                    hasOverflow = result.hasVisualOverflow
                }
            },
        )

        // Stays visible when expanded so the user can collapse again.
        if (hasOverflow || expanded) {
            DetailExpandToggle(
                icons = icons,
                expanded = expanded,
                onExpandedChange = { expanded = it },
            )
        }
    }
}

@Composable
private fun DetailExpandToggle(
    icons: SkillIcons,
    expanded: Boolean,
    onExpandedChange: (Boolean) -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .testTag("skill-detail-expand-toggle")
            .semantics {
                role = Role.Button
                // A state description is set only in the expanded state.
                if (expanded) {
                    stateDescription = "已展开"
                }
            }
            .cozeClickable(role = Role.Button) {
                // Toggles from the current value, so each tap flips the expanded state.
                onExpandedChange(!expanded)
            },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(
            space = CozeTokens.Spacing.s1,
            alignment = Alignment.CenterHorizontally,
        ),
    ) {
        Text(
            text = if (expanded) "收起" else "展开",
            color = getSkillTertiaryText(),
            style = CozeTokens.Typography.sm14,
        )
        Icon(
            imageVector = if (expanded) icons.chevronUp else icons.chevronDown,
            contentDescription = null,
            modifier = Modifier.size(12.dp),
            tint = getSkillTertiaryText(),
        )
    }
}
