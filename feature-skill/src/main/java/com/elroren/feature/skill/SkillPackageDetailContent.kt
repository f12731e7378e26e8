/*
 * Renders a skill package's detail screen as a Compose column: a header card, a core-features
 * section, an optional list of included skills and optional recommended questions. The entry
 * composable passes the same SkillIcons and the caller-supplied renderSkillImage slot down to
 * every private section, so image loading and its fallback stay under the caller's control. Each
 * section sets a testTag and its own contentDescription without merging descendants. The three
 * string builders at the bottom assemble those descriptions from the same SkillDetail flags that
 * decide which tags are drawn, so the spoken summary tracks what is shown.
 */
package com.elroren.feature.skill

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elroren.domain.skill.SkillDetail
import com.elroren.domain.skill.SkillSummary
import com.elroren.ui.components.markdown.CozeMarkdownRenderer
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/**
 * Entry point. renderSkillImage receives an image URL, a modifier and a fallback composable, in
 * that order. renderer and sectionBackground only reach the core section. showMemberBenefitTags
 * gates every member-benefit tag and phrase, at package level and per included skill.
 */
@Composable
fun SkillPackageDetailContent(
    icons: SkillIcons,
    renderSkillImage: @Composable (String, Modifier, @Composable () -> Unit) -> Unit,
    detail: SkillDetail,
    showMemberBenefitTags: Boolean = false,
    renderer: CozeMarkdownRenderer? = null,
    sectionBackground: Color = SkillCardBackground,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = CozeTokens.Spacing.s1, bottom = CozeTokens.Spacing.s5)
            .testTag("skill-package-detail-root")
            .semantics(mergeDescendants = false) {
                // Root-level summary for accessibility, built from the package name, the
                // included-skill count and status flags. Because descendants are not merged, each
                // child section still exposes its own description.
                contentDescription = skillPackageRootDescription(detail, showMemberBenefitTags)
            },
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s4),
        horizontalAlignment = Alignment.Start,
    ) {
        // Fixed order top to bottom: header, core features, included skills, recommended
        // questions. The header and core section are always present; the other two are dropped
        // when their lists are empty.
        SkillPackageHeaderCard(
            icons = icons,
            renderSkillImage = renderSkillImage,
            detail = detail,
            showMemberBenefitTags = showMemberBenefitTags,
        )
        SkillPackageCoreSection(icons = icons, detail = detail, renderer = renderer, sectionBackground = sectionBackground)
        // An empty packageSkills list removes the whole section, title included. The root
        // description still reads "包含 0 个技能" in that case.
        if (detail.packageSkills.isNotEmpty()) {
            SkillPackageIncludedSection(
                icons = icons,
                renderSkillImage = renderSkillImage,
                detail = detail,
                showMemberBenefitTags = showMemberBenefitTags,
            )
        }
        // Without queries, neither the title nor any query surface is composed, so no
        // recommendQuery(index) test tags exist.
        if (detail.recommendQueries.isNotEmpty()) {
            SkillPackageRecommendSection(queries = detail.recommendQueries)
        }
    }
}

/**
 * Lays out the icon on the left and a weighted text column on the right, followed by a thin
 * divider. The card's description comes from skillPackageHeaderDescription, which lists the same
 * fields in the same order as the visible text and tags.
 */
@Composable
private fun SkillPackageHeaderCard(
    icons: SkillIcons,
    renderSkillImage: @Composable (String, Modifier, @Composable () -> Unit) -> Unit,
    detail: SkillDetail,
    showMemberBenefitTags: Boolean,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .testTag("skill-package-detail-header-card")
            .semantics(mergeDescendants = false) {
                contentDescription = skillPackageHeaderDescription(detail, showMemberBenefitTags)
            },
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s4),
            verticalAlignment = Alignment.Top,
        ) {
            // Fixed 72dp icon. The text column beside it takes the remaining width through
            // weight(1f).
            PackageDetailIcon(icons = icons, renderSkillImage = renderSkillImage, iconUrl = detail.iconUrl)
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s1),
                horizontalAlignment = Alignment.Start,
            ) {
                // The name is clipped to one line with an ellipsis. A blank name renders as empty
                // text here, while the semantic descriptions substitute a placeholder name.
                Text(
                    text = detail.name,
                    color = SkillPrimaryText,
                    style = CozeTokens.Typography.lg18.copy(fontWeight = CozeTokens.Weight.medium),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                // A blank description falls back to the placeholder text, collapsed to five lines.
                // The core section applies the same fallback.
                DetailCollapsibleText(
                    icons = icons,
                    text = detail.description.ifBlank { "暂无技能介绍" },
                    maxLines = 5,
                    textAlign = TextAlign.Start,
                )
                SkillPackageHeaderMeta(icons = icons, detail = detail)
                SkillPackageHeaderTags(detail = detail, showMemberBenefitTags = showMemberBenefitTags)
            }
        }
        Divider(color = CozeTokens.Palette.Border.border2, thickness = 0.5.dp)
    }
}

/**
 * Shows up to three pieces in one row: category, a vertical separator and the installer count with
 * a user icon. installerCount is a string, and only the exact value "0" hides the count.
 */
@Composable
private fun SkillPackageHeaderMeta(icons: SkillIcons, detail: SkillDetail) {
    Row(
        modifier = Modifier.testTag("skill-package-detail-header-meta"),
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (detail.categoryName.isNotBlank()) {
            Text(
                text = detail.categoryName,
                color = SkillTertiaryText,
                style = CozeTokens.Typography.mini13,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
        // The 0.5dp by 10dp separator appears only when items are visible on both sides of it.
        // With no category, the count starts the row and no separator leads it.
        if (detail.categoryName.isNotBlank() && detail.installerCount != "0") {
            Box(
                modifier = Modifier
                    .width(0.5.dp)
                    .height(10.dp)
                    .background(CozeTokens.Palette.Border.border2),
            )
        }
        // Icon and number share one condition, so the user icon never appears without its count.
        if (detail.installerCount != "0") {
            Icon(
                imageVector = icons.user,
                contentDescription = null,
                modifier = Modifier.size(12.dp),
                tint = SkillTertiaryText,
            )
            Text(
                text = detail.installerCount,
                color = SkillTertiaryText,
                style = CozeTokens.Typography.mini13,
                maxLines = 1,
            )
        }
    }
}

/**
 * Tag row, 6dp apart, drawn in a fixed order: package, limited-free, contains-paid marker, member
 * benefit, unlisted. skillPackageRootDescription and skillPackageHeaderDescription check the same
 * conditions in the same order.
 */
@Composable
private fun SkillPackageHeaderTags(
    detail: SkillDetail,
    showMemberBenefitTags: Boolean,
) {
    Row(
        modifier = Modifier.testTag("skill-package-detail-header-tags"),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The package tag has no condition and always appears first.
        SkillTag(
            text = "技能包",
            color = SkillTagColor.PrimaryOutline,
        )
        if (detail.limitedFree) {
            SkillTag(
                text = "限时免费",
                color = SkillTagColor.GreenOutline,
            )
        }
        // The paid marker is derived from the included skills, not from a package field: one
        // non-free skill is enough. An empty list makes any() false, so no marker appears. It is
        // drawn as a separator plus bold highlighted text rather than a SkillTag.
        if (detail.packageSkills.any { !it.free }) {
            Box(
                modifier = Modifier
                    .width(0.5.dp)
                    .height(10.dp)
                    .background(CozeTokens.Palette.Border.border2),
            )
            Text(
                text = "含付费",
                color = CozeTheme.colorScheme.baseHighlight,
                style = CozeTokens.Typography.mini13.copy(fontWeight = CozeTokens.Weight.semibold),
            )
        }
        // Both the caller's flag and the package's memberLimitedFree must be true.
        if (showMemberBenefitTags && detail.memberLimitedFree) {
            SkillMemberBenefitTag()
        }
        if (detail.isUnlisted) {
            SkillTag(text = "已下架", color = SkillTagColor.Grey)
        }
    }
}

/**
 * Section title, then one row per included skill, in list order and spaced 2dp apart. The
 * section's semantics give only the skill count, while each row carries its own full description.
 */
@Composable
private fun SkillPackageIncludedSection(
    icons: SkillIcons,
    renderSkillImage: @Composable (String, Modifier, @Composable () -> Unit) -> Unit,
    detail: SkillDetail,
    showMemberBenefitTags: Boolean,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .testTag("skill-package-detail-included-section")
            .semantics(mergeDescendants = false) {
                // Example: three included skills give "包含技能，3 个".
                contentDescription = "包含技能，${detail.packageSkills.size} 个"
            },
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        DetailPackageSectionTitle("包含技能")
        Column(
            modifier = Modifier.testTag("skill-package-detail-included-skill-list"),
            verticalArrangement = Arrangement.spacedBy(2.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // The index keys each row's test tags. Each per-skill member tag combines the caller's
            // flag with that skill's own memberLimitedFree.
            detail.packageSkills.forEachIndexed { index, skill ->
                SkillPackageIncludedRow(
                    icons = icons,
                    renderSkillImage = renderSkillImage,
                    skill = skill,
                    index = index,
                    showMemberBenefitTag = showMemberBenefitTags && skill.memberLimitedFree,
                )
            }
        }
    }
}

/**
 * Core-features section. It is always shown because its text falls back to a placeholder. Only
 * this section uses the optional markdown renderer and the caller's background color.
 */
@Composable
private fun SkillPackageCoreSection(
    icons: SkillIcons,
    detail: SkillDetail,
    renderer: CozeMarkdownRenderer?,
    sectionBackground: Color,
) {
    // Fallback chain: introduction, then description, then the placeholder. Example: a blank
    // introduction with description "abc" gives "abc".
    val introduction = detail.introduction.ifBlank { detail.description.ifBlank { "暂无技能介绍" } }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .testTag("skill-package-detail-core-section")
            .semantics(mergeDescendants = false) {
                // The spoken text is the section label plus whatever richTextSemanticSnippet
                // returns for the same introduction string that is rendered below.
                contentDescription = "核心功能，${introduction.richTextSemanticSnippet()}"
            },
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        DetailPackageSectionTitle("核心功能")
        // collapsedLines and maxLines are both 4 here. Both values are handed to
        // DetailRichCollapsibleText along with the renderer and background.
        DetailRichCollapsibleText(
            icons = icons,
            text = introduction,
            collapsedLines = 4,
            maxLines = 4,
            markdownRenderer = renderer,
            backgroundColor = sectionBackground,
        )
    }
}

/**
 * Only reached with a non-empty list. The section semantics announce the count, for example
 * "推荐提问，2 条" for two queries.
 */
@Composable
private fun SkillPackageRecommendSection(queries: List<String>) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .testTag("skill-package-detail-recommend-section")
            .semantics(mergeDescendants = false) {
                contentDescription = "推荐提问，${queries.size} 条"
            },
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
        horizontalAlignment = Alignment.Start,
    ) {
        DetailPackageSectionTitle("推荐提问")
        // Each query gets its own rounded surface, an index-based test tag and a description that
        // repeats the query text. Duplicate queries are still kept apart by their index tags.
        queries.forEachIndexed { index, query ->
            Surface(
                modifier = Modifier
                    .fillMaxWidth()
                    .testTag(SkillPackageDetailTestTags.recommendQuery(index))
                    .semantics(mergeDescendants = false) {
                        contentDescription = "推荐提问：$query"
                    },
                shape = RoundedCornerShape(CozeTokens.Radius.roundedMd),
                color = SkillPageBackground,
            ) {
                Text(
                    text = query,
                    modifier = Modifier.padding(
                        horizontal = CozeTokens.Spacing.s3,
                        vertical = CozeTokens.Spacing.s2,
                    ),
                    color = SkillSecondaryText,
                    style = CozeTokens.Typography.mini13,
                )
            }
        }
    }
}

/**
 * 72dp rounded icon tile on a grey fill. Both the clip and the Surface shape use 15dp corners, so
 * the loaded image is cut to the same outline as the tile.
 */
@Composable
private fun PackageDetailIcon(
    icons: SkillIcons,
    renderSkillImage: @Composable (String, Modifier, @Composable () -> Unit) -> Unit,
    iconUrl: String,
) {
    Surface(
        modifier = Modifier
            .size(72.dp)
            .clip(RoundedCornerShape(15.dp))
            .testTag("skill-package-detail-icon")
            .semantics(mergeDescendants = false) {
                contentDescription = "技能包图标"
            },
        shape = RoundedCornerShape(15.dp),
        color = CozeTokens.Palette.Fill.grey2,
    ) {
        // The image fills the tile. The 28dp fallback icon is handed over as the third argument
        // for renderSkillImage to compose when it chooses.
        renderSkillImage(iconUrl, Modifier.fillMaxSize()) {
            SkillIconFallback(icons, 28.dp)
        }
    }
}

@Composable
private fun DetailPackageSectionTitle(title: String) {
    Text(
        text = title,
        modifier = Modifier.fillMaxWidth(),
        color = SkillPrimaryText,
        style = CozeTokens.Typography.sm14.copy(fontWeight = CozeTokens.Weight.medium),
    )
}

/**
 * One included skill: a 36dp icon tile, then a weighted column holding a name-and-tags row above a
 * two-line description. The row's description comes from skillPackageIncludedSkillDescription with
 * the same flags that decide the visible tags.
 */
@Composable
private fun SkillPackageIncludedRow(
    icons: SkillIcons,
    renderSkillImage: @Composable (String, Modifier, @Composable () -> Unit) -> Unit,
    skill: SkillSummary,
    index: Int,
    showMemberBenefitTag: Boolean,
) {
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .testTag(SkillPackageDetailTestTags.includedSkill(index))
            .semantics(mergeDescendants = false) {
                contentDescription = skillPackageIncludedSkillDescription(skill, showMemberBenefitTag)
            },
        shape = RoundedCornerShape(CozeTokens.Radius.roundedMd),
        color = CozeTheme.colorScheme.alphaBlack97,
    ) {
        Row(
            modifier = Modifier.padding(CozeTokens.Spacing.s3),
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Surface(
                modifier = Modifier
                    .size(36.dp)
                    .testTag(SkillPackageDetailTestTags.includedSkillIcon(index))
                    .semantics(mergeDescendants = false) {
                        contentDescription = "包含技能图标"
                    },
                shape = RoundedCornerShape(CozeTokens.Radius.roundedSm),
                color = CozeTokens.Palette.Fill.grey2,
            ) {
                // Same slot as the header icon, with a smaller 20dp fallback to match the 36dp
                // tile.
                renderSkillImage(skill.iconUrl, Modifier.fillMaxSize()) {
                    SkillIconFallback(icons, 20.dp)
                }
            }
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s1),
                horizontalAlignment = Alignment.Start,
            ) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // weight(1f, fill = false) lets a long name shrink and ellipsize so the tags
                    // after it stay visible, while a short name takes only its own width.
                    Text(
                        text = skill.name,
                        modifier = Modifier.weight(1f, fill = false),
                        color = SkillPrimaryText,
                        style = CozeTokens.Typography.mini13.copy(fontWeight = CozeTokens.Weight.medium),
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                    // At most one price tag. Limited-free takes precedence, so a skill that is
                    // both limited-free and non-free shows only "限时免费", and a free skill shows
                    // neither tag.
                    if (skill.limitedFree) {
                        SkillTag(text = "限时免费", color = SkillTagColor.GreenOutline)
                    } else if (!skill.free) {
                        SkillTag(text = "付费", color = SkillTagColor.PrimaryOutline)
                    }
                    if (showMemberBenefitTag) {
                        SkillMemberBenefitTag()
                    }
                    if (skill.isDataset) {
                        SkillTag(text = "数据集", color = SkillTagColor.Grey)
                    }
                }
                // Blank descriptions use the placeholder and are capped at two lines.
                Text(
                    text = skill.description.ifBlank { "暂无技能介绍" },
                    color = SkillTertiaryText,
                    style = CozeTokens.Typography.mini13,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
    }
}

/**
 * Builds the root contentDescription: a fixed label, the name or a placeholder, the skill count,
 * then flags in tag order, joined with a full-width comma. Example: a blank name, three skills,
 * limitedFree set and one paid skill give "技能包详情，未命名技能包，包含 3 个技能，限时免费，含付费".
 */
private fun skillPackageRootDescription(detail: SkillDetail, showMemberBenefitTags: Boolean): String {
    val parts = mutableListOf<String>()
    parts += "技能包详情"
    parts += detail.name.ifBlank { "未命名技能包" }
    // The count is always included, even when it is zero.
    parts += "包含 ${detail.packageSkills.size} 个技能"
    if (detail.limitedFree) {
        parts += "限时免费"
    }
    // Same derivation as the visible paid marker: any non-free included skill.
    if (detail.packageSkills.any { !it.free }) {
        parts += "含付费"
    }
    if (showMemberBenefitTags && detail.memberLimitedFree) {
        parts += "会员权益"
    }
    if (detail.isUnlisted) {
        parts += "已下架"
    }
    return parts.joinToString("，")
}

/**
 * Mirrors the header card's visible content in reading order: name, description, category,
 * installer count, then the tag flags. It uses the same blank and "0" checks as
 * SkillPackageHeaderMeta, so hidden fields are not spoken.
 */
private fun skillPackageHeaderDescription(detail: SkillDetail, showMemberBenefitTags: Boolean): String {
    val parts = mutableListOf<String>()
    // A blank name becomes a placeholder here, although the visible header shows the raw, possibly
    // empty, name.
    parts += "技能包：${detail.name.ifBlank { "未命名技能包" }}"
    parts += detail.description.ifBlank { "暂无技能介绍" }
    if (detail.categoryName.isNotBlank()) {
        parts += "分类 ${detail.categoryName}"
    }
    if (detail.installerCount != "0") {
        parts += "用户 ${detail.installerCount}"
    }
    if (detail.limitedFree) {
        parts += "限时免费"
    }
    if (detail.packageSkills.any { !it.free }) {
        parts += "含付费"
    }
    if (showMemberBenefitTags && detail.memberLimitedFree) {
        parts += "会员权益"
    }
    if (detail.isUnlisted) {
        parts += "已下架"
    }
    return parts.joinToString("，")
}

/**
 * Per-skill description. The price branch matches the row's tag logic exactly: limited-free first,
 * otherwise paid only when not free.
 */
private fun skillPackageIncludedSkillDescription(skill: SkillSummary, showMemberBenefitTag: Boolean): String {
    val parts = mutableListOf<String>()
    parts += "包含技能：${skill.name.ifBlank { "未命名技能" }}"
    if (skill.limitedFree) {
        parts += "限时免费"
    } else if (!skill.free) {
        parts += "付费"
    }
    // This flag already includes the caller's setting and is passed in rather than recomputed from
    // the skill.
    if (showMemberBenefitTag) {
        parts += "会员权益"
    }
    if (skill.isDataset) {
        parts += "数据集"
    }
    // The description is spoken last, after all tags, even though it appears below the name and
    // tags on screen. Example: a paid dataset skill named "A" with a blank description gives
    // "包含技能：A，付费，数据集，暂无技能介绍".
    parts += skill.description.ifBlank { "暂无技能介绍" }
    return parts.joinToString("，")
}
