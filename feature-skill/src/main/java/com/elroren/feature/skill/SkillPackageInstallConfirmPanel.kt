/*
 * Shows a bottom-panel confirmation before installing a skill package that contains paid skills.
 * The caller supplies the paid skills, a confirming flag and the dismiss and confirm callbacks.
 * `SkillPackageInstallConfirmPanel` sorts the skills by `confirmationPaymentModes` into a
 * subscription-only group and a quota group, and renders each group through
 * `SkillPackagePaidSkillGroup`. That composable renders one `SkillPackagePaidSkillSection` card
 * per skill, with its own saved expand/collapse state. Card indexes run on across both groups, so
 * each card's test tags are unique in the panel. While `confirming` is true, dismissal and both
 * buttons are blocked.
 */
package com.elroren.feature.skill

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.foundation.layout.height
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.elroren.domain.skill.SkillPackageUsagePrice
import com.elroren.domain.skill.SkillPaymentMode
import com.elroren.domain.skill.SkillSummary
import com.elroren.ui.components.basicpanel.BasicPanelHeight
import com.elroren.ui.components.basicpanel.BasicPanelTitleAlignment
import com.elroren.ui.components.basicpanel.CozeBasicPanel
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.foundation.CozeSameWindowOverlayPortal
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/**
 * Skills for which `confirmationPaymentModes` yields neither subscription nor quota are not shown,
 * and free skills yield an empty set. `confirming` locks the panel: outside dismissal is ignored,
 * both buttons are disabled and the install button shows loading. `renderSkillImage` is passed
 * unchanged to every skill icon.
 */
@Composable
fun SkillPackageInstallConfirmPanel(
    icons: SkillIcons,
    renderSkillImage: @Composable (url: String, modifier: Modifier, placeholder: @Composable () -> Unit) -> Unit,
    detailName: String,
    paidSkills: List<SkillSummary>,
    confirming: Boolean,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit
) {
    // Content is drawn in a same-window overlay portal, so the panel sits above the current screen
    // rather than inside the caller's layout.
    CozeSameWindowOverlayPortal {
        val density = LocalDensity.current
        // The navigation bar inset is read in pixels and converted to dp. It is added to the fixed
        // panel height so the buttons stay the full 622 app units above the system bar.
        val navigationBarBottom = with(density) {
            WindowInsets.navigationBars.getBottom(density).toDp()
        }
        // A blank package name falls back to a generic label, so the single-line, ellipsized title
        // never shows empty brackets.
        val safePackageName = detailName.ifBlank { "技能包" }
        val title = "【$safePackageName】包含付费技能"
        // Both the close action and an outside dismiss go through this guard, so the panel cannot
        // close while an install is in flight.
        CozeBasicPanel(
            visible = true,
            onDismiss = { if (!confirming) onDismiss() },
            title = title,
            titleContent = {
                Text(
                    text = title,
                    color = CozeTheme.colorScheme.text1,
                    style = CozeTokens.Typography.lg18.copy(fontWeight = FontWeight.Medium),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            },
            titleAlignment = BasicPanelTitleAlignment.Start,
            panelHeight = BasicPanelHeight.Fixed(CozeTokens.Spacing.app(622) + navigationBarBottom),
            backgroundColor = CozeTheme.colorScheme.bg1,
            contentPadding = PaddingValues(bottom = CozeTokens.Spacing.app(12)),
            closeContentDescription = "关闭技能包付费确认",
            modifier = Modifier.testTag("skill-package-install-confirm-panel"),
            content = {
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // `weight(1f)` gives the scrolling list only the height left after the button
                    // row. The buttons therefore stay pinned at the bottom however many skills are
                    // listed.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f)
                            .verticalScroll(rememberScrollState())
                            .padding(start = CozeTokens.Spacing.app(16), top = CozeTokens.Spacing.app(12), end = CozeTokens.Spacing.app(16))
                            .testTag("skill-package-install-confirm-skill-list"),
                        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(24)),
                        horizontalAlignment = Alignment.Start
                    ) {
                        Surface(
                            modifier = Modifier
                                .fillMaxWidth()
                                .testTag("skill-package-install-confirm-notice"),
                            shape = RoundedCornerShape(CozeTokens.Spacing.app(12)),
                            color = CozeTheme.colorScheme.ivoryYellow1
                        ) {
                            Text(
                                text = "安装技能包后，其中的付费技能将按以下方式计费",
                                modifier = Modifier.padding(CozeTokens.Spacing.app(12)),
                                color = CozeTheme.colorScheme.text1,
                                style = CozeTokens.Typography.xs12
                            )
                        }

                        // A skill counts as subscription-only when its modes include Subscription
                        // but not Quota. A skill that offers both is left out here and listed only
                        // in the quota group below.
                        val subscriptionOnlySkills = paidSkills.filter { summary -> summary.confirmationPaymentModes().let { modes -> modes.contains(SkillPaymentMode.Subscription) && !modes.contains(SkillPaymentMode.Quota) } }
                        // Any skill whose modes include Quota lands here, including skills that
                        // also allow subscription. Free skills yield an empty set and match
                        // neither filter.
                        val quotaSkills = paidSkills.filter { summary -> summary.confirmationPaymentModes().contains(SkillPaymentMode.Quota) }

                        // An empty group is skipped entirely, heading included.
                        if (subscriptionOnlySkills.isNotEmpty()) {
                            SkillPackagePaidSkillGroup("订阅技能", CozeIcons.CircleDollarSign, subscriptionOnlySkills, SkillPaymentMode.Subscription, icons, renderSkillImage, 0)
                        }
                        if (quotaSkills.isNotEmpty()) {
                            // The quota group starts its indexes after the subscription group. For
                            // example, with 2 subscription skills and 3 quota skills, the cards
                            // are indexed 0, 1 and then 2, 3, 4, so no two cards share a test tag.
                            SkillPackagePaidSkillGroup("按次付费技能", CozeIcons.Sparkle, quotaSkills, SkillPaymentMode.Quota, icons, renderSkillImage, subscriptionOnlySkills.size)
                        }
                    }

                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = CozeTokens.Spacing.app(16), top = CozeTokens.Spacing.app(20), end = CozeTokens.Spacing.app(16)),
                        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(12)),
                        verticalAlignment = Alignment.Top
                    ) {
                        // Cancel calls `onDismiss` directly, with no guard. Disabling the button
                        // while confirming is what blocks it.
                        CozeButton(
                            modifier = Modifier
                                .weight(1f)
                                .testTag("skill-package-install-confirm-cancel")
                                .height(CozeTokens.Spacing.app(48))
                                .semantics { contentDescription = "取消安装技能包" },
                            variant = ButtonVariant.Secondary,
                            size = ButtonSize.Default,
                            enabled = !confirming,
                            onClick = onDismiss,
                            content = {
                                Text(text = "取消")
                            }
                        )
                        // Confirm is both loading and disabled while confirming, so taps during an
                        // install do not invoke `onConfirm` again.
                        CozeButton(
                            modifier = Modifier
                                .weight(1f)
                                .testTag("skill-package-install-confirm-confirm")
                                .height(CozeTokens.Spacing.app(48))
                                .semantics { contentDescription = "确认并安装技能包" },
                            variant = ButtonVariant.Primary,
                            size = ButtonSize.Default,
                            loading = confirming,
                            enabled = !confirming,
                            onClick = onConfirm,
                            content = {
                                Text(text = "安装")
                            }
                        )
                    }
                }
            }
        )
    }
}

/**
 * Draws an icon-and-title heading above the group's skill cards. Every card is rendered in this
 * group's single `mode`, and each card gets its position plus `indexOffset` as its panel-wide
 * index.
 */
@Composable
private fun SkillPackagePaidSkillGroup(
    title: String,
    icon: ImageVector,
    paidSkills: List<SkillSummary>,
    mode: SkillPaymentMode,
    icons: SkillIcons,
    renderSkillImage: @Composable (url: String, modifier: Modifier, placeholder: @Composable () -> Unit) -> Unit,
    indexOffset: Int
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(8)),
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(4))
        ) {
            Icon(
                imageVector = icon,
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = CozeTheme.colorScheme.sidebarForeground
            )
            Text(
                text = title,
                color = CozeTheme.colorScheme.sidebarForeground,
                style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium)
            )
        }

        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(4)),
            horizontalAlignment = Alignment.Start
        ) {
            // Each card is keyed by skill id, product id and mode. Its saved expanded state
            // therefore follows that skill rather than its slot if the list is reordered or items
            // are removed.
            paidSkills.forEachIndexed { index, summary ->
                key(summary.id, summary.productId, mode) {
                    SkillPackagePaidSkillSection(summary, indexOffset + index, mode, icons, renderSkillImage)
                }
            }
        }
    }
}

/**
 * Renders one skill as a card with icon, name, optional description, and price details that depend
 * on `mode`. Subscription mode can show a monthly price on the right. Quota mode can show a
 * divider and a per-use price list, cut to three rows until expanded. `index` is used only to
 * build the card's and toggle's test tags.
 */
@Composable
private fun SkillPackagePaidSkillSection(
    skill: SkillSummary,
    index: Int,
    mode: SkillPaymentMode,
    icons: SkillIcons,
    renderSkillImage: @Composable (url: String, modifier: Modifier, placeholder: @Composable () -> Unit) -> Unit
) {
    // `rememberSaveable` keeps the expanded state across configuration changes. The enclosing
    // `key` ties it to this skill.
    var expanded by rememberSaveable { mutableStateOf(false) }
    val itemTextStyle = CozeTokens.Typography.mini13
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .testTag(SkillPackageInstallConfirmTestTags.skill(index))
            .semantics {
                contentDescription = "付费技能：${skill.name}"
            },
        shape = RoundedCornerShape(CozeTokens.Spacing.app(12)),
        color = CozeTheme.colorScheme.sidebarAccent
    ) {
        Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(CozeTokens.Spacing.app(12)),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(12))
            ) {
                SkillIcon(
                    icons,
                    renderSkillImage,
                    skill,
                    CozeTokens.Spacing.app(40),
                    CozeTokens.Spacing.app(8),
                    stroke = BorderStroke(1.dp, CozeTheme.colorScheme.alphaBlack90)
                )
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // A blank skill name shows a fallback label, kept to one line with ellipsis.
                    Text(
                        text = skill.name.ifBlank { "未命名技能" },
                        color = CozeTheme.colorScheme.text1,
                        style = itemTextStyle.copy(fontWeight = FontWeight.Medium),
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                    // The description row is omitted when blank, so cards without a description
                    // are one line shorter.
                    if (skill.description.isNotBlank()) {
                        Text(
                            text = skill.description,
                            modifier = Modifier.padding(top = CozeTokens.Spacing.app(2)),
                            color = CozeTheme.colorScheme.text3,
                            style = CozeTokens.Typography.xs12,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                    }
                }
                // A missing `packagePaidInfo` or price becomes an empty string, which hides the
                // monthly price below.
                val packagePaidInfo = skill.packagePaidInfo
                val subscriptionPriceText = packagePaidInfo?.subscriptionPriceText.orEmpty()
                // The price shows only in subscription mode. A skill that also offers quota is
                // rendered in quota mode, so its subscription price never appears here. For
                // example, price text "9.9" renders as "¥ 9.9/月".
                if (mode == SkillPaymentMode.Subscription && subscriptionPriceText.isNotBlank()) {
                    Text(
                        text = "¥ $subscriptionPriceText/月",
                        color = CozeTheme.colorScheme.text1,
                        style = CozeTokens.Typography.base16Medium
                    )
                }
            }

            // Usage prices from `packagePaidInfo` win whenever that list is non-null, even if it
            // is empty; only a missing list falls back to `quotaOptions`. In the fallback, a blank
            // option description uses the skill name, and a null `pointsPerUnit` becomes an empty
            // price text.
            val usageItems = skill.packagePaidInfo?.usagePrices ?: skill.quotaOptions.map { option ->
                SkillPackageUsagePrice(
                    description = option.description.ifBlank { skill.name },
                    priceText = option.pointsPerUnit?.toString().orEmpty()
                )
            }
            // The divider and price list appear only for quota-mode cards with at least one usage
            // item. Otherwise the card ends after its header row.
            if (mode == SkillPaymentMode.Quota && usageItems.isNotEmpty()) {
                Divider(
                    modifier = Modifier.padding(horizontal = CozeTokens.Spacing.app(12)),
                    color = CozeTheme.colorScheme.alphaBlack90,
                    thickness = 0.5.dp
                )
                Column(
                    modifier = Modifier.padding(horizontal = CozeTokens.Spacing.app(12), vertical = CozeTokens.Spacing.app(4)),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Collapsed cards show at most the first three usage items. For example, with
                    // 5 items, 3 are shown until expanded, then all 5.
                    val visibleItems = if (expanded) usageItems else usageItems.take(3)
                    visibleItems.forEach { item ->
                        Row(
                            modifier = Modifier.fillMaxWidth().padding(vertical = CozeTokens.Spacing.app(4)),
                            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(12)),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                text = item.description,
                                modifier = Modifier.weight(1f),
                                color = CozeTheme.colorScheme.text3,
                                style = itemTextStyle
                            )
                            // A non-blank price text gets a points-per-use suffix, so "5" becomes
                            // "5 积分/次". A blank price text, such as from a null `pointsPerUnit`,
                            // shows a generic per-use billing label instead.
                            Text(
                                text = item.priceText.ifBlank { null }?.let { "$it 积分/次" } ?: "按次计费",
                                color = CozeTheme.colorScheme.text1,
                                style = itemTextStyle.copy(fontWeight = FontWeight.Medium)
                            )
                        }
                    }
                    // The toggle exists only when items were actually hidden. With exactly three
                    // items, nothing is collapsed and no toggle is drawn.
                    if (usageItems.size > 3) {
                        Row(
                            modifier = Modifier
                                .padding(top = CozeTokens.Spacing.app(4))
                                .testTag(SkillPackageInstallConfirmTestTags.expandToggle(index))
                                .semantics {
                                    // The spoken label names the action the tap will perform plus
                                    // the skill name. The state description reports the current
                                    // expanded or collapsed state separately.
                                    contentDescription = "${if (expanded) "收起" else "展开"}${skill.name}计费项"
                                    stateDescription = if (expanded) "已展开" else "已收起"
                                }
                                .cozeClickable(role = Role.Button) { expanded = !expanded }
                                .padding(vertical = CozeTokens.Spacing.app(4)),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(4))
                        ) {
                            Text(
                                text = if (expanded) "收起" else "展开",
                                color = CozeTheme.colorScheme.text3,
                                style = itemTextStyle
                            )
                            Icon(
                                imageVector = if (expanded) CozeIcons.chevronUp else CozeIcons.chevronDown,
                                contentDescription = null,
                                modifier = Modifier.size(16.dp),
                                tint = CozeTheme.colorScheme.text3
                            )
                        }
                    }
                }
            }
        }
    }
}

// Without explicit payment modes, quota options or usage prices imply quota billing, otherwise subscription.
private fun SkillSummary.confirmationPaymentModes(): Set<SkillPaymentMode> {
    // Free skills get no payment modes, so the panel lists them in neither group.
    if (free) return emptySet()
    // Non-empty explicit payment modes are returned as-is. The fallback below is used only when
    // the list is empty.
    return paymentModes
        .takeIf { modes -> modes.isNotEmpty() }
        ?: when {
            // With no quota options, a non-empty `usagePrices` still marks the skill as
            // quota-billed. Only when both sources are empty or missing does it default to
            // Subscription, so every non-free skill without explicit modes gets exactly one mode.
            quotaOptions.isEmpty() -> if (packagePaidInfo?.usagePrices.isNullOrEmpty()) {
                setOf(SkillPaymentMode.Subscription)
            } else {
                setOf(SkillPaymentMode.Quota)
            }
            else -> setOf(SkillPaymentMode.Quota)
        }
}
