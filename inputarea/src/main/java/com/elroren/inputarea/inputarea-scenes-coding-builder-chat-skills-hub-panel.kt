/*
 * Builds the Compose UI for a skills picker tied to the input area. It has a tile that opens the
 * picker and shows a badge with the number of selected skills, and a detached full-height panel
 * that lists skills. Both read `plugin.state` as Compose state. The tile calls `plugin.open`, and
 * the panel either closes through `plugin.close` or commits a working selection through
 * `plugin.confirm`. The panel keeps its own query, category, selected-only flag and snapshot list,
 * and hands their holders to `SkillsHubPanelContent` so it can read and write them. The helpers
 * below order selected skills and merge their metadata into `restoredSkills`.
 */
package com.elroren.inputarea

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme

import kotlinx.coroutines.launch

@Composable
fun SkillsHubTile(model: InputAreaModel, plugin: ChatSkillsHubPlugin) {
    val stateHolder = plugin.state.collectAsState()
    val state by stateHolder
    val scope = rememberCoroutineScope()
    // The lambda starts `open` in the composition's scope and returns without waiting; it is
    // rebuilt when `plugin`, `model` or `scope` change.
    val onSkillsHubClick = remember<suspend (InputAreaModel) -> Unit>(plugin, model, scope) {
        { scope.launch { plugin.open(model) } }
    }
    // Counts stored ids, so an id with no matching skill still adds to the badge.
    val selectedCount = state.config.selectedIds.size
    Box(contentAlignment = Alignment.TopStart) {
        AddPanelActionTile(CozeIcons.libraryBig, "技能", onSkillsHubClick)
        // Badge with the number of selected skills.
        if (selectedCount > 0) {
            // Modifier order matters: the outer paddings sit outside the tinted circle, and only
            // the last padding lies inside it.
            Box(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(bottom = 12.dp)
                    .padding(start = 52.dp)
                    .background(CozeTheme.colorScheme.green3.copy(alpha = 0.14f), CircleShape)
                    .padding(horizontal = 4.dp)
            ) {
                Text(selectedCount.toString(), color = CozeTheme.colorScheme.green3, fontSize = 14.sp)
            }
        }
    }
}

@Composable
fun SkillsHubPanel(model: InputAreaModel, plugin: ChatSkillsHubPlugin) {
    val stateHolder = plugin.state.collectAsState()
    val state by stateHolder
    // Returning before the `remember` calls drops the local query, category and flags, so they
    // start fresh after the next mount.
    if (!state.mounted) return
    val searchQueryHolder = remember { mutableStateOf("") }
    var searchQuery by searchQueryHolder
    val activeCategoryHolder = remember { mutableStateOf(SkillsHubCategory.Official) }
    var activeCategory by activeCategoryHolder
    val showSelectedOnlyHolder = remember { mutableStateOf(false) }
    var showSelectedOnly by showSelectedOnlyHolder
    val mySkillsPageHolder = remember { mutableStateOf<List<SkillsHubSkill>>(emptyList()) }
    var mySkillsPageState by mySkillsPageHolder
    // Keyed on `open` and the stored ids, so the working selection resets to the stored set
    // whenever the panel opens or closes or the stored set changes; unconfirmed edits made through
    // this holder are lost then.
    val selectedIdsOnOpenHolder = remember(state.open, state.config.selectedIds) {
        mutableStateOf(state.config.selectedIds)
    }
    val selectedIdsOnOpen by selectedIdsOnOpenHolder
    val scope = rememberCoroutineScope()
    val density = LocalDensity.current
    val statusBarTopDp = with(density) { WindowInsets.statusBars.getTop(this).toDp() }

    // Selected-only mode shows the stored list; otherwise filter by category and the trimmed query.
    val visibleSkills = remember(
        state.config.skills,
        searchQuery,
        activeCategory,
        showSelectedOnly,
        mySkillsPageState,
    ) {
        if (showSelectedOnly) {
            mySkillsPageState
        } else {
            // A query of "  img " becomes "img" and matches "Image tools" by name, ignoring case.
            val query = searchQuery.trim()
            state.config.skills
                .filter { it.category == activeCategory }
                .let { inCategory ->
                    if (query.isEmpty()) {
                        inCategory
                    } else {
                        inCategory.filter {
                            it.name.contains(query, ignoreCase = true) ||
                                it.description.contains(query, ignoreCase = true)
                        }
                    }
                }
        }
    }

    // Dismissing leaves selected-only mode but keeps the query and category while the panel stays
    // mounted.
    val dismiss = remember(plugin) {
        {
            showSelectedOnly = false
            plugin.close()
        }
    }
    val additionalPanelTopInset = SkillsHubDimensions.additionalPanelTopInset(statusBarTopDp)
    DetachedInputAreaPanel(
        open = state.open,
        onDismiss = dismiss,
        titleContent = {
            SkillsHubHeader(
                added = showSelectedOnly,
                onBack = { showSelectedOnly = false },
                onCancel = remember(plugin) { plugin::close },
                onConfirm = { scope.launch { plugin.confirm(selectedIdsOnOpen) } },
            )
        },
        dismissOnScrimClick = false,
        showIndicator = false,
        heightFractions = listOf(1f),
        additionalTopInset = additionalPanelTopInset,
        backgroundColor = CozeTheme.colorScheme.bg2,
        contentPadding = PaddingValues(0.dp),
        imePadding = false,
        content = SkillsHubPanelContent(
            plugin = plugin,
            scope = scope,
            visible = visibleSkills,
            state = stateHolder,
            selectedIds = selectedIdsOnOpenHolder,
            model = model,
            showSelected = showSelectedOnlyHolder,
            query = searchQueryHolder,
            selectedSnapshot = mySkillsPageHolder,
            activeCategory = activeCategoryHolder,
        ),
    )
}

/**
 * The result follows the iteration order of `selectedIds`, not of `skills`, and ids without a
 * skill are dropped. With ids {b, a} and skills [a, b, c], it gives [b, a]. If two skills share an
 * id, `associateBy` keeps the later one.
 */
internal fun orderedSelectedSkills(
    selectedIds: Set<String>,
    skills: List<SkillsHubSkill>,
): List<SkillsHubSkill> = skills
    .associateBy { it.id }
    .let { byId -> selectedIds.mapNotNull { byId[it] } }

/**
 * Shows the loader only on the Mine tab, when more pages exist and at least one page has loaded; a
 * page of 0 means nothing has loaded yet.
 */
internal fun shouldShowMySkillsLoadMore(
    activeCategory: SkillsHubCategory,
    hasMore: Boolean,
    loadedPage: Int,
): Boolean = activeCategory == SkillsHubCategory.Mine && hasMore && loadedPage > 0

internal fun SkillsHubConfig.withSelectedSkillMetadata(selectedIds: Set<String>): SkillsHubConfig {
    // Looks ids up in `skills` and then in `restoredSkills`, so a restored entry wins over a
    // listed one that shares its id.
    val selected = orderedSelectedSkills(
        selectedIds = selectedIds,
        skills = skills + restoredSkills,
    )
    // `distinctBy` keeps the first copy, so existing restored entries stay and only new selected
    // ids are added; restored entries for ids that are no longer selected are kept too.
    return copy(
        selectedIds = selectedIds,
        restoredSkills = (restoredSkills + selected).distinctBy { it.id },
    )
}
