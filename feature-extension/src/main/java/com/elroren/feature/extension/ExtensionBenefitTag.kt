/*
 * Composables that draw small pill-shaped benefit tags beside an extension entry.
 * ExtensionPluginBenefitIndicator chooses what to show: a limited-free pill when the summary has
 * no benefit limits, otherwise a tag or a diamond icon depending on the resolver, which it loads
 * in a LaunchedEffect. The exclusive tag picks its colours from
 * extensionBenefitTagTone(resolver.currentLevel). ExtensionBenefitTag is a separate
 * crown-and-label pill that callers use directly.
 */
package com.elroren.feature.extension

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.elroren.domain.extension.ExtensionBenefitLimit
import com.elroren.domain.extension.ExtensionSummary
import com.elroren.ui.components.commerce.CozeCreditDiamondIcon
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

import androidx.compose.runtime.LaunchedEffect

// Maps a benefit level code to the colour tone of its tag.
fun extensionBenefitTagTone(level: Int): ExtensionBenefitTagTone =
    when (level) {
        // Several codes can share one tone; for example, 112 and 125 both give Blue, and any
        // unlisted code such as 0 falls back to Free.
        112,
        125 -> ExtensionBenefitTagTone.Blue
        114,
        2200 -> ExtensionBenefitTagTone.Purple
        116,
        135,
        2300 -> ExtensionBenefitTagTone.Peach
        118,
        2400 -> ExtensionBenefitTagTone.Indigo
        else -> ExtensionBenefitTagTone.Free
    }

@Composable
fun ExtensionPluginBenefitIndicator(
    summary: ExtensionSummary,
    resolver: ExtensionBenefitPresentationResolver,
    modifier: Modifier = Modifier.padding(start = 8.dp),
) {
    // With no limits the composable returns before the LaunchedEffect, so the resolver is never
    // loaded. This also keeps the first() calls below from running on an empty list.
    if (summary.benefitLimits.isEmpty()) {
        if (summary.limitedFree) {
            ExtensionLimitedFreeTag(modifier = modifier)
        }
        // If there are no limits and limitedFree is false, nothing is drawn.
        return
    }
    // The keys restart the load whenever the summary id, its limit list or the resolver changes.
    // Otherwise the load runs once per entry into composition.
    LaunchedEffect(summary.id, summary.benefitLimits, resolver) {
        resolver.load(summary)
    }
    // This check is read during composition, so it is checked again on every recomposition,
    // including before the load finishes.
    if (resolver.isAvailable(summary)) {
        ExtensionExclusiveBenefitTag(
            level = resolver.currentLevel,
            limit = summary.benefitLimits.first(),
            modifier = modifier,
        )
    } else {
        // The first limit is the one shown. Its label goes only into the icon's accessibility
        // description.
        val minBenefit = summary.benefitLimits.first()
        CozeCreditDiamondIcon(
            modifier = modifier.size(16.dp),
            contentDescription = "需要权益：${minBenefit.label}",
        )
    }
}

@Composable
fun ExtensionBenefitTag(
    benefit: ExtensionBenefitLimit,
    crownIcon: ImageVector,
    modifier: Modifier = Modifier.padding(start = 8.dp),
) {
    // The same colour tints both the crown and the label, so they always match.
    val contentColor = ExtensionTheme.benefitText
    Surface(
        modifier = modifier
            .height(20.dp)
            .widthIn(max = 112.dp)
            .semantics {
                // The description is the prefix plus the label, then a separator and the tips only
                // when tips are non-blank. For example, label "Pro" with null tips gives "权益：Pro".
                contentDescription = buildString {
                    append("权益：")
                    append(benefit.label)
                    if (!benefit.tips.isNullOrBlank()) {
                        append("，")
                        append(benefit.tips)
                    }
                }
            },
        shape = CircleShape,
        color = CozeTheme.colorScheme.oatYellowLow,
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 6.dp, vertical = 0.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(2.dp),
        ) {
            // A null description keeps screen readers from announcing the icon separately, because
            // the Surface's semantics already describe the whole tag.
            Icon(
                imageVector = crownIcon,
                contentDescription = null,
                modifier = Modifier.size(12.dp),
                tint = contentColor,
            )
            // A single line with an ellipsis keeps long labels inside the 112dp width cap and the
            // 20dp height.
            Text(
                text = benefit.label,
                color = contentColor,
                style = CozeTokens.Typography.xs12.copy(fontWeight = FontWeight.Medium),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}

@Composable
private fun ExtensionExclusiveBenefitTag(
    level: Int,
    limit: ExtensionBenefitLimit,
    modifier: Modifier,
) {
    // The when has no else branch, so each tone must return a background and text colour pair. A
    // new tone will not compile until it is added here.
    val (background, text) = when (extensionBenefitTagTone(level)) {
        ExtensionBenefitTagTone.Free -> CozeTheme.colorScheme.alphaBlack95 to CozeTheme.colorScheme.text3
        ExtensionBenefitTagTone.Blue -> CozeTheme.colorScheme.blue1 to Color(0xFF3370FF)
        ExtensionBenefitTagTone.Purple -> CozeTheme.colorScheme.purple1 to Color(0xFF7E45C7)
        ExtensionBenefitTagTone.Peach -> CozeTheme.colorScheme.orange1 to Color(0xFFD45D32)
        ExtensionBenefitTagTone.Indigo -> CozeTheme.colorScheme.indigo1 to Color(0xFF4D4FB3)
    }

    Surface(
        modifier = modifier
            .height(18.dp)
            .semantics {
                contentDescription = buildString {
                    // The visible text is always the same fixed string, whatever the level. The
                    // limit contributes only its optional tips to this description.
                    append("权益：专享权益")
                    if (!limit.tips.isNullOrBlank()) {
                        append("，")
                        append(limit.tips)
                    }
                }
            },
        shape = CircleShape,
        color = background,
    ) {
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .padding(horizontal = 6.dp, vertical = 0.dp),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = "专享权益",
                color = text,
                style = CozeTokens.Typography.xs12.copy(fontWeight = FontWeight.Medium),
                maxLines = 1,
            )
        }
    }
}

@Composable
private fun ExtensionLimitedFreeTag(modifier: Modifier) {
    // The pill has a transparent fill, a one-pixel-wide circular border and empty content. Its
    // only text is the accessibility description.
    Surface(
        modifier = modifier
            .height(18.dp)
            .border(1.dp, CozeTheme.colorScheme.mintGreenLow, CircleShape)
            .semantics {
                contentDescription = "限时免费"
            },
        shape = CircleShape,
        color = Color.Transparent,
    ) {}
}
