package com.elroren.feature.skill

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.elroren.domain.skill.SkillSearchScope
import com.elroren.domain.skill.SkillSummary
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

// Search-results area of the skill selection panel: the prompt, loading and error states,
// and the scrollable list of matching skills.
@Composable
fun SkillSelectionSearchContent(
    icons: SkillIcons,
    itemWrapper: @Composable (String, Modifier, @Composable () -> Unit) -> Unit,
    query: String,
    scope: SkillSearchScope,
    loading: Boolean,
    error: String?,
    results: List<SkillSummary>,
    onSkillImpression: (Int, SkillSummary) -> Unit = { _, _ -> },
    onSelect: (SkillSummary) -> Unit,
    onDetail: (SkillSummary) -> Unit,
) {
    // The trimmed keyword drives the blank check, the empty-result message and row highlighting,
    // so a query of only spaces shows the search prompt.
    val keyword = query.trim()
    // Branch order sets precedence: a blank keyword shows the prompt even while loading or after
    // an error, and loading hides both a stale error and stale results.
    when {
        keyword.isBlank() -> SkillSelectionCenteredState(
            icon = CozeIcons.Search,
            title = if (scope == SkillSearchScope.Mine) "搜索我的技能" else "搜索商店技能",
        )
        loading -> Box(
            modifier = Modifier.fillMaxSize().background(CozeTheme.colorScheme.bg2).navigationBarsPadding(),
            contentAlignment = Alignment.TopStart,
        ) {
            SkillSearchSkeleton(Modifier.fillMaxSize())
        }
        error != null -> SkillSelectionState(icons.CircleAlert, "加载失败", error)
        results.isEmpty() -> SkillSelectionCenteredState(CozeIcons.FolderOpen, "没有搜索到跟“$keyword”相关的技能")
        else -> Column(
            modifier = Modifier
                .fillMaxSize()
                .background(CozeTheme.colorScheme.bg2)
                .navigationBarsPadding()
                .verticalScroll(rememberScrollState())
                .padding(vertical = CozeTokens.Spacing.S3),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The index passed to onSkillImpression is the position in results.
            results.forEachIndexed { index, rawSkill ->
                val skill = if (scope == SkillSearchScope.Mine) rawSkill.copy(isCozeOfficial = true) else rawSkill
                SkillSearchResultRow(
                    icons,
                    itemWrapper,
                    item = skill,
                    showActiveTag = scope == SkillSearchScope.Mine,
                    actionLabel = if (scope == SkillSearchScope.Mine) "使用" else editorChoiceActionText(skill),
                    searchQuery = keyword,
                    onAction = { onSelect(skill) },
                    onClick = { onDetail(skill) },
                    onLastRowObserved = { onSkillImpression(index, skill) },
                )
            }
        }
    }
}
