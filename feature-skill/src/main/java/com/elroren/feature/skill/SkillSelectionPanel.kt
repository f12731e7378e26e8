package com.elroren.feature.skill

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.elroren.domain.skill.SkillDetail
import com.elroren.ui.components.button.ButtonShape
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.markdown.CozeMarkdownRenderer
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/**
 * Full-screen detail page for one skill selection entry. A fixed 56dp header holds a back button
 * and title, followed by a scrolling body with an optional install bar pinned at the bottom.
 */
@Composable
internal fun SkillSelectionDetailPage(
    icons: SkillIcons,
    renderSkillImage: @Composable (String?, Modifier, @Composable () -> Unit) -> Unit,
    markdownRenderer: CozeMarkdownRenderer,
    entry: SkillSelectionDetailEntry,
    detail: SkillDetail?,
    loading: Boolean,
    errorText: String?,
    userRating: Int?,
    ratingSubmitting: Boolean,
    installing: Boolean,
    onBack: () -> Unit,
    onRate: (Int) -> Unit,
    onRatingShown: () -> Unit,
    onOpenTaskUrl: (String) -> Unit,
    onAction: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(CozeTheme.colorScheme.bg1)
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
                .padding(horizontal = CozeTokens.Spacing.s4)
        ) {
            CozeButton(
                modifier = Modifier.align(Alignment.CenterStart),
                variant = ButtonVariant.Secondary,
                size = ButtonSize.Small,
                shape = ButtonShape.Circle,
                leadingIcon = { Icon(icons.chevronLeft, "返回", modifier = Modifier.size(20.dp)) },
                onClick = onBack
            )
            Text(
                text = "技能详情",
                style = CozeTokens.Typography.lg18.copy(fontWeight = FontWeight.Medium),
                color = CozeTheme.colorScheme.text1,
                modifier = Modifier.align(Alignment.Center)
            )
        }
        SkillPageColumn(
            bottomBar = if (loading || detail == null) {
                null
            } else {
                {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(CozeTheme.colorScheme.bg1)
                            .navigationBarsPadding()
                            .padding(
                                horizontal = CozeTokens.Spacing.s4,
                                vertical = CozeTokens.Spacing.s2
                            )
                    ) {
                        // Disabled while installing, so onAction cannot fire again until the
                        // current install finishes.
                        CozeButton(
                            modifier = Modifier.fillMaxWidth(),
                            size = ButtonSize.Large,
                            enabled = !installing,
                            onClick = onAction,
                            content = {
                                SkillSelectionDetailInstallLabel(installing, entry)
                            }
                        )
                    }
                }
            }
        ) {
            // Branch order matters: loading wins over an error, and an error wins over a missing
            // detail. After the null check, detail is non-null in the last two branches.
            when {
                loading -> SkillDetailSkeleton()
                errorText != null -> SkillEmptyState(icons.circleAlert, "加载失败", errorText)
                detail == null -> SkillEmptyState(icons.circleAlert, "暂无详情", "未找到该技能")
                // Skill packages use their own content, which gets no rating or task-URL
                // callbacks.
                detail.isSkillPackage() -> SkillPackageDetailContent(
                    icons = icons,
                    renderSkillImage = renderSkillImage,
                    detail = detail,
                    markdownRenderer = markdownRenderer
                )
                else -> SkillDetailContent(
                    icons = icons,
                    renderSkillImage = renderSkillImage,
                    detail = detail,
                    installing = false,
                    null,
                    userRating = userRating,
                    ratingSubmitting = ratingSubmitting,
                    onRate = onRate,
                    null,
                    onOpenTaskUrl = onOpenTaskUrl,
                    markdownRenderer = markdownRenderer,
                    onRatingShown = onRatingShown
                )
            }
        }
    }
}

@Composable
private fun SkillSelectionDetailInstallLabel(installing: Boolean, entry: SkillSelectionDetailEntry) {
    // A null kind is treated as a skill. Any subtype other than persona or plugin also gets the
    // skill label.
    val assetLabel = when (normalizeRemoteSkillAssetSegment(entry.kind ?: REMOTE_SKILL_ASSET_SUBTYPE_SKILL)) {
        REMOTE_SKILL_ASSET_SUBTYPE_PERSONA -> "分身"
        REMOTE_SKILL_ASSET_SUBTYPE_PLUGIN -> "插件"
        else -> "技能"
    }
    Row(
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s1),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The spinner is shown only while installing, next to the in-progress text.
        if (installing) {
            CozeLoadingIndicator(size = 16.dp, color = CozeTokens.Color.white)
        }
        Text(
            text = if (installing) "安装中…" else "安装该$assetLabel",
            color = CozeTokens.Color.white
        )
    }
}
