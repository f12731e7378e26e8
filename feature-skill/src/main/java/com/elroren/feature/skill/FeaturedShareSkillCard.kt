/*
 * Renders a share card for one featured skill, or nothing at all while data is missing, still
 * loading or replaced by a placeholder message. The SkillDetail is converted into a SkillSummary
 * so the shared icon and meta-tag composables can draw it. A single primary action is chosen from
 * the skill's install, enable, free and payment state. The icon, name with tags, and an action
 * button are laid out using the fixed dimensions in the layout spec. A click hands the detail and
 * the chosen action back to the caller, and the button stays disabled while actionInProgress is
 * true.
 */
package com.elroren.feature.skill

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.elroren.domain.skill.SkillDetail
import com.elroren.domain.skill.SkillSummary
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.button.CozeButtonText
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/**
 * Holds the fixed card dimensions in dp. The icon is 54, the button 48 wide, and the two 16 gaps
 * sit between the three row children.
 */
internal val featuredShareSkillCardLayoutSpec = FeaturedShareSkillCardLayoutSpec(
    outerHorizontalPadding = 12.dp,
    outerBottomPadding = 12.dp,
    cornerRadius = 24.dp,
    contentMinHeight = 70.dp,
    iconSize = 54.dp,
    contentGap = 16.dp,
    actionWidth = 48.dp,
    actionHeight = 32.dp,
)

/**
 * The first matching branch wins, so an installed and enabled skill is Use even if it is also
 * free. Installed but disabled with free true gives Add. Not free, paymentMode null and not
 * enabled gives Purchase.
 */
internal fun SkillDetail.featuredSharePrimaryAction(): FeaturedShareSkillPrimaryAction = when {
    installed && enabled -> FeaturedShareSkillPrimaryAction.Use
    free || paymentMode != null -> FeaturedShareSkillPrimaryAction.Add
    else -> FeaturedShareSkillPrimaryAction.Purchase
}

/**
 * Builds a SkillSummary so the shared icon and meta-tag composables can render a SkillDetail. The
 * id falls back to productId when entityId is blank.
 */
internal fun SkillDetail.toFeaturedShareSkillSummary(): SkillSummary =
    SkillSummary(
        id = entityId.ifBlank { productId },
        alias = alias,
        isReal = isReal,
        productId = productId,
        productStatus = productStatus,
        name = name,
        description = description,
        iconUrl = iconUrl,
        categoryName = categoryName,
        version = version,
        isDataset = isDataset,
        isSkillPackage = isSkillPackage,
        installed = installed,
        enabled = enabled,
        free = free,
        limitedFree = limitedFree,
        memberLimitedFree = memberLimitedFree,
        canPayByQuota = canPayByQuota,
        paymentMode = paymentMode,
        packageSkills = packageSkills,
        needAuth = needAuth,
        authorization = authorization,
        expired = expired,
        expiresAtSeconds = expiresAtSeconds,
        renewProductId = renewProductId,
        renewProductStatus = renewProductStatus,
    )

/**
 * renderSkillImage is only forwarded to SkillIcon. onPrimaryAction receives the same non-null
 * detail shown on the card.
 */
@Composable
fun FeaturedShareSkillCard(
    detail: SkillDetail?,
    loading: Boolean,
    placeholderText: String?,
    icons: SkillIcons,
    renderSkillImage: @Composable (
        url: String,
        modifier: Modifier,
        fallback: @Composable () -> Unit,
    ) -> Unit,
    onPrimaryAction: (SkillDetail, FeaturedShareSkillPrimaryAction) -> Unit,
    modifier: Modifier = Modifier,
    actionInProgress: Boolean = false,
) {
    // Nothing is shown while loading or when a placeholder message applies
    if (detail == null || loading || placeholderText != null) return

    // This is rebuilt on every recomposition and shared by SkillIcon and SkillMetaTags, so both
    // read identical fields.
    val summary = detail.toFeaturedShareSkillSummary()
    // The onClick lambda captures this value, so a click reports the action computed in the most
    // recent composition.
    val primaryAction = detail.featuredSharePrimaryAction()
    val spec = featuredShareSkillCardLayoutSpec

    // The caller's modifier comes first, then full width, then both paddings. The paddings add up,
    // giving 12dp on each side and 12dp below, outside the rounded border.
    Surface(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = spec.outerHorizontalPadding)
            .padding(bottom = spec.outerBottomPadding),
        shape = RoundedCornerShape(spec.cornerRadius),
        color = CozeTheme.colorScheme.bg1,
        border = BorderStroke(0.5.dp, CozeTokens.Palette.Border.border2),
        elevation = 3.dp,
    ) {
        // The start padding is 12dp and the end padding is 24dp, so the button sits further from
        // the right edge than the icon does from the left.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = 12.dp,
                    end = 24.dp,
                    top = 12.dp,
                    bottom = 12.dp,
                ),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(spec.contentGap),
        ) {
            SkillIcon(
                icons = icons,
                renderSkillImage = renderSkillImage,
                skill = summary,
                size = spec.iconSize,
                cornerRadius = 12.dp,
            )

            // weight(1f) gives this column whatever width remains after the icon, the button and
            // two 16dp gaps, which total 134dp. The 70dp minimum plus 24dp of vertical row padding
            // makes the card content at least 94dp tall.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .heightIn(min = spec.contentMinHeight),
                verticalArrangement = Arrangement.spacedBy(
                    CozeTokens.Spacing.s1,
                    Alignment.CenterVertically,
                ),
                horizontalAlignment = Alignment.Start,
            ) {
                // The name is limited to one line and ellipsized, so a long name cannot push the
                // button or tags out of place.
                Text(
                    text = detail.name,
                    color = SkillPrimaryText,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    style = CozeTokens.Typography.base16.copy(
                        fontWeight = FontWeight.Medium,
                    ),
                )
                SkillMetaTags(
                    skill = summary,
                    mineScope = false,
                    compact = false,
                )
            }

            // The button is fixed at 48 by 32dp, and 8dp horizontal padding leaves 32dp for the
            // label. Use gets the Secondary variant, while Add and Purchase get Outline.
            CozeButton(
                onClick = { onPrimaryAction(detail, primaryAction) },
                modifier = Modifier.width(spec.actionWidth).height(spec.actionHeight),
                variant = if (primaryAction == FeaturedShareSkillPrimaryAction.Use) {
                    ButtonVariant.Secondary
                } else {
                    ButtonVariant.Outline
                },
                size = ButtonSize.Small,
                contentPadding = PaddingValues(horizontal = 8.dp),
                enabled = !actionInProgress,
            ) {
                CozeButtonText(
                    text = primaryAction.label,
                )
            }
        }
    }
}
