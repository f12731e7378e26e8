/*
 * Picks the template option card's sizes and title typography from one boolean flag, and turns
 * that choice into log lines. templateOptionCardVisualStyle reads
 * NewAgentTemplateUsesIonicFlatVisualStyle once and takes every field from the same branch, so a
 * style never mixes values from the two sets. newAgentTemplateVisualDiagnosticMessages calls it
 * and formats four space-separated key=value lines tagged context, title, card and ion. Those
 * lines place the chosen values next to the fixed reference numbers they are written against. The
 * px constants below feed both the flat style and the ion line.
 */
package com.elroren.feature.agent

import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.elroren.ui.theme.CozeTokens

/**
 * Each of these is a raw px count. The style passes it through CozeTokens.Spacing.app or
 * Typography.cssPx, while the ion diagnostic line prints it unconverted.
 */
private const val ION_TEMPLATE_AVATAR_SIZE_PX = 40
private const val ION_TEMPLATE_CARD_GAP_PX = 12
private const val ION_TEMPLATE_CARD_HEIGHT_PX = 64
private const val ION_TEMPLATE_CARD_PADDING_PX = 12
private const val ION_TEMPLATE_TITLE_FONT_PX = 16
private const val ION_TEMPLATE_TITLE_LINE_HEIGHT_PX = 24

internal fun templateOptionCardVisualStyle(): TemplateOptionCardVisualStyle {
    // The flag is read into one local so that every field below takes the same branch.
    val usesIonicFlatStyle = NewAgentTemplateUsesIonicFlatVisualStyle
    return TemplateOptionCardVisualStyle(
        height = if (usesIonicFlatStyle) {
            CozeTokens.Spacing.app(ION_TEMPLATE_CARD_HEIGHT_PX)
        } else {
            // The non-flat values are plain dp literals, so they bypass the px conversion used by
            // the flat branch.
            62.dp
        },
        padding = if (usesIonicFlatStyle) {
            CozeTokens.Spacing.app(ION_TEMPLATE_CARD_PADDING_PX)
        } else {
            10.dp
        },
        gap = if (usesIonicFlatStyle) {
            CozeTokens.Spacing.app(ION_TEMPLATE_CARD_GAP_PX)
        } else {
            CozeTokens.Spacing.s2
        },
        elevation = if (usesIonicFlatStyle) {
            0.dp
        } else {
            1.dp
        },
        avatarSize = if (usesIonicFlatStyle) {
            CozeTokens.Spacing.app(ION_TEMPLATE_AVATAR_SIZE_PX)
        } else {
            36.dp
        },
        titleStyle = if (usesIonicFlatStyle) {
            // The font size and line height come from the same constants that the ion diagnostic
            // line reports. titleFontSize and titleLineHeight below repeat them as ints so the
            // label numbers match the applied style.
            CozeTokens.Typography.cssPx(ION_TEMPLATE_TITLE_FONT_PX, ION_TEMPLATE_TITLE_LINE_HEIGHT_PX, FontWeight.Medium)
        } else {
            CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium)
        },
        titleStyleLabel = if (usesIonicFlatStyle) {
            "CozeTokens.Typography.cssPx(fontSize=16,lineHeight=24,fontWeight=FontWeight.Medium)"
        } else {
            "CozeTokens.Typography.sm14.copy(fontWeight=FontWeight.Medium)"
        },
        titleFontSize = if (usesIonicFlatStyle) ION_TEMPLATE_TITLE_FONT_PX else 14,
        titleLineHeight = if (usesIonicFlatStyle) ION_TEMPLATE_TITLE_LINE_HEIGHT_PX else 20,
        diagnosis = if (usesIonicFlatStyle) {
            "fixed_iOS_template_card_uses_Ion_16px_title_and_flat_card"
        } else {
            "legacy_template_card_uses_sm14_title_and_1dp_elevation"
        },
    )
}

/**
 * All inputs are interpolated verbatim, so an empty id or name yields an empty value after its
 * key=.
 */
internal fun newAgentTemplateVisualDiagnosticMessages(
    templateCount: Int,
    selectedTemplateId: String,
    firstTemplateName: String,
): List<String> {
    // With the flag false, the card line reports kmp_card_height_dp=62.0, kmp_card_padding_dp=10.0
    // and kmp_card_elevation_dp=1.0, because Dp.value is a Float. The title line reports font 14
    // and line height 20.
    val style = templateOptionCardVisualStyle()
    // The four lines are always returned in this order, and the effect forwards them in the same
    // order.
    return listOf(
        "screen=new_agent_template phase=context " +
            "template_count=$templateCount " +
            "selected_template_id=$selectedTemplateId " +
            "first_template_name=$firstTemplateName " +
            "uses_ionic_flat_visual_style=$NewAgentTemplateUsesIonicFlatVisualStyle " +
            "diagnosis=${style.diagnosis}",
        "screen=new_agent_template phase=title " +
            "legacy_kmp_title_source=packages/kmp/features/agent/src/commonMain/kotlin/com/elroren/feature/agent/NewAgentTemplateContent.kt:235 " +
            "legacy_kmp_title_style=CozeTokens.Typography.sm14.copy(fontWeight=FontWeight.Medium) " +
            "legacy_kmp_title_font_sp=14 " +
            "legacy_kmp_title_line_height_sp=20 " +
            "kmp_title_source=packages/kmp/features/agent/src/commonMain/kotlin/com/elroren/feature/agent/NewAgentTemplateContent.kt:292 " +
            "kmp_title_style=${style.titleStyleLabel} " +
            "kmp_title_font_sp=${style.titleFontSize} " +
            "kmp_title_line_height_sp=${style.titleLineHeight} " +
            "kmp_title_font_weight=500",
        "screen=new_agent_template phase=card " +
            "legacy_kmp_card_source=packages/kmp/features/agent/src/commonMain/kotlin/com/elroren/feature/agent/NewAgentTemplateContent.kt:224 " +
            "legacy_kmp_card_height_dp=62 " +
            "legacy_kmp_card_elevation_dp=1 " +
            "kmp_card_source=packages/kmp/features/agent/src/commonMain/kotlin/com/elroren/feature/agent/NewAgentTemplateContent.kt:281 " +
            "kmp_card_height_dp=${style.height.value} " +
            "kmp_card_padding_dp=${style.padding.value} " +
            "kmp_card_gap_dp=${style.gap.value} " +
            "kmp_card_elevation_dp=${style.elevation.value}",
        "screen=new_agent_template phase=ion " +
            "ion_title_source=apps/space-mobile/src/pages/new-agent/components/template-view.tsx:121 " +
            "ion_title_class=text-app-16_font-medium_leading-app-6 " +
            "ion_title_font_px=$ION_TEMPLATE_TITLE_FONT_PX " +
            "ion_title_line_height_px=$ION_TEMPLATE_TITLE_LINE_HEIGHT_PX " +
            "ion_title_font_weight=500 " +
            "ion_card_source=apps/space-mobile/src/pages/new-agent/components/template-view.tsx:111 " +
            "ion_card_class=h-app-16_gap-app-3_p-app-3_shadow-none " +
            "ion_card_height_px=$ION_TEMPLATE_CARD_HEIGHT_PX " +
            "ion_card_padding_px=$ION_TEMPLATE_CARD_PADDING_PX " +
            "ion_card_gap_px=$ION_TEMPLATE_CARD_GAP_PX " +
            "ion_card_shadow=none",
    )
}
