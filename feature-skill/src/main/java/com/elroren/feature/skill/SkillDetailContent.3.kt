package com.elroren.feature.skill

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.elroren.domain.skill.SkillDetail
import com.elroren.ui.components.markdown.CozeMarkdownRenderer
import com.elroren.ui.theme.CozeTokens

// =====================
// Detail Layout
// =====================

/**
 * Skill detail body: icon and header row, divider, optional member benefit card,
 * introduction, dataset schemas, cases and the rating block.
 */
@Composable
fun SkillDetailContent(
    icons: SkillIcons,
    renderSkillImage: @Composable (String, Modifier, @Composable () -> Unit) -> Unit,
    detail: SkillDetail,
    headerEnabled: Boolean,
    memberBenefit: SkillMemberBenefitPresentation?,
    selectedRating: Int?,
    ratingEnabled: Boolean,
    onRate: (Int) -> Unit,
    onMemberBenefitClick: (() -> Unit)?,
    onOpenTaskUrl: (String) -> Unit,
    markdownRenderer: CozeMarkdownRenderer? = null,
    backgroundColor: Color = getSkillCardBackground(),
    readOnly: Boolean = false,
    onRatingAction: () -> Unit = {},
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = CozeTokens.Spacing.s1, bottom = CozeTokens.Spacing.s8)
            .testTag("skill-detail-content-root")
            .semantics { contentDescription = "技能详情：${detail.name}" },
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s4),
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s4),
            verticalAlignment = Alignment.Top,
        ) {
            DetailIcon(icons, renderSkillImage, detail.iconUrl)
            // Weight 1f gives the header all the width left after the 52dp icon.
            Box(modifier = Modifier.weight(1f)) {
                SkillDetailHeader(icons, detail, headerEnabled)
            }
        }
        Divider(
            color = CozeTokens.Palette.Border.border2,
            thickness = 0.5.dp,
        )
        // readOnly hides the benefit card even when a benefit is given. A null click handler
        // becomes a no-op instead of hiding the card.
        if (!readOnly && memberBenefit != null) {
            SkillMemberBenefitCard(memberBenefit, onMemberBenefitClick ?: {})
        }
        // A blank introduction drops the whole section, including its title.
        if (detail.introduction.isNotBlank()) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                Text(
                    text = "技能介绍",
                    color = getSkillPrimaryText(),
                    style = CozeTokens.Typography.sm14.copy(fontWeight = CozeTokens.Weight.medium),
                )
                DetailCollapsedIntro(icons, detail.introduction, markdownRenderer, backgroundColor)
            }
        }
        if (detail.datasetSchemas.isNotBlank()) {
            SkillDetailDatasetSection(icons, detail.datasetSchemas, markdownRenderer, backgroundColor)
        }
        if (detail.cases.isNotEmpty()) {
            SkillDetailCasesSection(detail, renderSkillImage, onOpenTaskUrl, readOnly)
        }
        // The rating block is always shown. readOnly and ratingEnabled are passed on for it to
        // decide how it behaves.
        DetailRating(detail, selectedRating, ratingEnabled, onRate, readOnly, onRatingAction)
    }
}

/** Skill icon drawn through renderSkillImage, with a fallback icon as its content. */
@Composable
private fun DetailIcon(
    icons: SkillIcons,
    renderSkillImage: @Composable (String, Modifier, @Composable () -> Unit) -> Unit,
    iconUrl: String,
) {
    // The fallback icon is passed as the content slot; renderSkillImage decides when it appears.
    renderSkillImage(
        iconUrl,
        Modifier
            .size(52.dp)
            .clip(RoundedCornerShape(CozeTokens.Radius.r5))
            .semantics { contentDescription = "作者头像" },
    ) {
        SkillFallbackIcon(icons, iconUrl)
    }
}

@Composable
private fun DetailCollapsedIntro(
    icons: SkillIcons,
    intro: String?,
    renderer: CozeMarkdownRenderer?,
    backgroundColor: Color,
) {
    // Blank or null text shows a single "-" placeholder and stops. Callers here already skip blank
    // text, so this path only matters for other callers.
    if (intro.isNullOrBlank()) {
        Text(
            text = "-",
            color = getSkillPlaceholderText(),
            style = TextStyle(
                fontSize = CozeTokens.Typography.base16.fontSize,
                lineHeight = CozeTokens.Typography.base16.fontSize * 1.5f,
                fontWeight = CozeTokens.Weight.regular,
            ),
        )
        return
    }

    // With a renderer, the text is drawn as markdown and the function returns, so the plain
    // per-line list below is never drawn as well.
    if (renderer != null) {
        SkillStableCozeViewport(
            modifier = Modifier.fillMaxWidth(),
            content = {
                renderer.Render(
                    markdown = intro,
                    modifier = Modifier.fillMaxWidth(),
                    textColor = getSkillPrimaryText(),
                )
            },
        )
        return
    }

    // The plain fallback has a minimum height of 320dp and scrolls on its own, so a long text
    // scrolls inside this box.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 320.dp)
            .background(backgroundColor)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
    ) {
        // Every "\n" starts a new row with its own check icon. "a\n\nb" gives three rows, and a
        // trailing newline adds an empty last row.
        intro.split("\n").forEach { line ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
            ) {
                icons.check(
                    modifier = Modifier
                        .padding(top = 3.dp)
                        .size(CozeTokens.IconSize.sm16)
                        .semantics { contentDescription = "要求" },
                    tint = getSkillMutedText(),
                )
                // An empty line is drawn as " " so its row keeps one line of height instead of
                // shrinking to nothing.
                Text(
                    text = line.ifEmpty { " " },
                    modifier = Modifier
                        .weight(1f)
                        .semantics { contentDescription = line },
                    color = getSkillPrimaryText(),
                    style = TextStyle(
                        fontSize = CozeTokens.Typography.base16.fontSize,
                        lineHeight = CozeTokens.Typography.base16.fontSize * 1.5f,
                        fontWeight = CozeTokens.Weight.regular,
                    ),
                )
            }
        }
    }
}

@Composable
private fun SkillDetailDatasetSection(
    icons: SkillIcons,
    datasetSchemas: String,
    renderer: CozeMarkdownRenderer?,
    backgroundColor: Color,
) {
    // rememberSaveable keeps the expanded flag across recreation. The section always starts
    // collapsed.
    var isExpanded by rememberSaveable { mutableStateOf(false) }

    SkillDetailExpandableSection(
        title = SkillDetailCopy.DatasetSchemas,
        expanded = isExpanded,
        onExpandedChange = { isExpanded = it },
    ) {
        // Schemas reuse the intro renderer, so they get the same markdown, placeholder and
        // fallback rules.
        DetailCollapsedIntro(
            icons = icons,
            intro = datasetSchemas,
            renderer = renderer,
            backgroundColor = backgroundColor,
        )
    }
}
