/*
 * Builds the skill search page's top bar as a composable lambda: a back button followed by a
 * search field that fills the rest of the row. The field's text, scope and focus key are read from
 * shared MutableState holders, so changes made elsewhere recompose it. Typing and scope changes
 * both go through requestGeneration, together with the directAgentId and keyword this header was
 * built with. searchKeyword is fixed per instance, so comparisons use the keyword captured at
 * construction, not the latest input.
 */
package com.elroren.feature.skill

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp
import com.elroren.domain.skill.SkillSearchScope
import com.elroren.ui.components.insets.cozeStatusBarsPadding
import com.elroren.ui.theme.CozeTokens

internal class SkillSearchHeader(
    private val icons: SkillIcons,
    private val onBack: () -> Unit,
    private val searchKeyword: String,
    private val requestGeneration: SkillSearchRequestGeneration,
    private val scopeState: MutableState<SkillSearchScope>,
    private val directAgentId: String?,
    private val searchTextState: MutableState<String>,
    private val focusManager: FocusManager,
    private val availableScopes: List<SkillSearchScope>,
    private val searchFocusRequester: FocusRequester,
    private val pageActive: Boolean,
    private val scopeFocusRequestKeyState: MutableState<Int>,
) : @Composable (() -> Unit) {
    @Composable
    override fun invoke() {
        // background comes before cozeStatusBarsPadding, so it paints under the status-bar area
        // too. The 48dp height applies inside that padding; for example, a 24dp inset gives a 72dp
        // row.
        Row(
            Modifier
                .fillMaxWidth()
                .background(SkillPageBackground)
                .cozeStatusBarsPadding()
                .height(48.dp)
                .padding(horizontal = CozeTokens.Spacing.s4),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
        ) {
            SkillIconButton(
                icon = icons.chevronLeft,
                contentDescription = "返回",
                onClick = onBack,
            )
            // Reading each .value here subscribes this composable to the state, so the field
            // recomposes when any of them changes.
            var searchText = searchTextState.value
            // The placeholder wraps the current scope's label in a fixed prefix and suffix, so it
            // follows scope changes.
            var label = "搜索" + scopeState.value.label + "技能"
            var scope = scopeState.value
            // This key is passed as focusRequestKey, and selectScope receives its state. That lets
            // a scope change hand the field a new key.
            var scopeFocusRequestKey = scopeFocusRequestKeyState.value
            // weight(1f) gives the field all width left after the back button and the s2 gap.
            var modifier3 = Modifier.weight(1.0f)
            // Scope selection is delegated entirely to selectScope, and focusOnFirstComposition
            // follows pageActive.
            SkillSearchInput(
                text = searchText,
                onValueChange = { value: String ->
                // 去除首尾空白后的关键词与当前搜索词不同时，以新查询使请求代次失效
                var next = value.trim().toString()
                if (next != searchKeyword) {
                    // scopeState.value is read at typing time, so the query uses the current
                    // scope. Surrounding spaces don't count as a change: with searchKeyword "cat",
                    // typing " cat " skips invalidation. Either way, searchTextState stores the
                    // raw untrimmed value, so the field shows exactly what was typed.
                    requestGeneration.invalidate(
                        SkillSearchQuery(
                            scope = scopeState.value,
                            keyword = next,
                            directAgentId = directAgentId,
                        ),
                    )
                }
                searchTextState.value = value
            },
                placeholder = label,
                scope = scope,
                onScopeSelected = { selected: SkillSearchScope ->
                selectScope(
                    requestGeneration = requestGeneration,
                    searchKeyword = searchKeyword,
                    directAgentId = directAgentId,
                    focusManager = focusManager,
                    scopeState = scopeState,
                    scopeFocusRequestKeyState = scopeFocusRequestKeyState,
                    nextScope = selected,
                )
            },
                availableScopes = availableScopes,
                icons = icons,
                focusRequester = searchFocusRequester,
                modifier = modifier3,
                focusOnFirstComposition = pageActive,
                focusRequestKey = scopeFocusRequestKey,
            )
        }
    }
}
