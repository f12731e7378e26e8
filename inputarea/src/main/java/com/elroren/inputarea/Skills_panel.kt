/*
 * Shows a full-screen popup sheet for choosing coding skills while the model's active panel id is
 * "coding-skills.panel". The sheet has an add page and a selected page, which slide horizontally
 * between each other. Selected ids come from the plugin's selectedIds flow, and every pick or
 * removal goes through plugin.toggle in a coroutine. The add page shows mockCodingSkills narrowed
 * by a local map from filter category id to chosen option ids, which filterCodingSkills applies.
 * Every close path calls model.closeCodingSkillsPanel, and the popup leaves composition once the
 * model's state no longer names this panel.
 */
package com.elroren.inputarea

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.PopupProperties
import com.elroren.ui.components.foundation.CozeDropdownMenu
import com.elroren.ui.components.foundation.CozePopup
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens
import kotlinx.coroutines.launch

private val skillsListTopSpacer: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(24.dp))
}

private val skillsListBottomSpacer: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(40.dp))
}

private val emptyContent: @Composable () -> Unit = {
}

@Composable
fun CodingSkillsPanel(
    model: InputAreaModel,
    plugin: CodingSkillsInputAreaPlugin,
) {
    // Both flows are collected above the early return, so this composable keeps observing them
    // while closed and draws the popup again as soon as the panel id matches.
    val state by model.state.collectAsState()
    val selectedIds by plugin.selectedIds.collectAsState()
    val open = state.ui.activePanelId == "coding-skills.panel"
    // Keyed on selectedIds, so the list is rebuilt only when the selection changes. It keeps
    // mockCodingSkills order rather than pick order, and it drops any selected id that has no
    // matching mock skill.
    val selectedSkills = remember(selectedIds) {
        mockCodingSkills.filter { it.id in selectedIds }
    }
    // The filters are held here rather than in the add page, so they persist across page switches.
    // They also persist across closing and reopening, for as long as this composable stays in
    // composition.
    var filters by remember { mutableStateOf<Map<String, Set<String>>>(emptyMap()) }
    var page by remember { mutableStateOf(CodingSkillsPanelPage.Add) }
    var dragDistance by remember { mutableStateOf(0f) }
    val scope = rememberCoroutineScope()

    // Runs each time open changes, and resets to the add page whenever the panel opens, so a panel
    // closed on the selected page reopens on the add page.
    LaunchedEffect(open) {
        if (open) page = CodingSkillsPanelPage.Add
    }

    // Every remember and effect call sits above this return, so their slots stay the same whether
    // the panel is open or closed.
    if (!open) return

    // This callback is shared by popup dismissal, the scrim click and the add page's header
    // actions. It only asks the model to close; the popup goes away on the recomposition where
    // open turns false.
    val close: () -> Unit = {
        scope.launch {
            model.closeCodingSkillsPanel()
        }
    }

    CozePopup(
        alignment = Alignment.BottomCenter,
        onDismissRequest = close,
        properties = PopupProperties(
            focusable = true,
        ),
    ) {
        // Full-screen scrim at 40% black. Any click that reaches it closes the panel; taps inside
        // the sheet are swallowed before they get here.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.4f))
                .clickable(onClick = close),
            contentAlignment = Alignment.TopStart,
        ) {
            // The sheet starts (795 - 726) = 69dp below the top, which leaves a strip of scrim
            // that can still be tapped to close.
            AnimatedContent(
                targetState = page,
                modifier = Modifier
                    .fillMaxSize()
                    .padding(top = (795 - 726).dp)
                    .background(
                        color = MaterialTheme.colors.background,
                        shape = RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp),
                    )
                    .pointerInput(Unit) {
                        detectTapGestures {
                            // Swallow taps inside the sheet so they do not reach the outer close handler.
                        }
                    },
                transitionSpec = {
                    if (targetState == CodingSkillsPanelPage.Selected) {
                        // Moving to the selected page: the new page enters from the right (offset
                        // +width) while the old page leaves to the left (offset -width), both over
                        // 300 ms.
                        slideInHorizontally(animationSpec = tween(300)) { width -> width } togetherWith
                            slideOutHorizontally(animationSpec = tween(300)) { width -> -width }
                    } else {
                        // Returning to the add page reverses both directions, so the add page
                        // slides back in from the left.
                        slideInHorizontally(animationSpec = tween(300)) { width -> -width } togetherWith
                            slideOutHorizontally(animationSpec = tween(300)) { width -> width }
                    }
                },
                label = "coding-skills-page",
            ) { targetPage ->
                val pageModifier = Modifier.fillMaxSize()
                // The lambda receives each animated target rather than the live page, so during a
                // transition the outgoing and incoming pages each render their own content.
                if (targetPage == CodingSkillsPanelPage.Selected) {
                    // A tap here calls toggle, which removes the id. The row disappears once
                    // selectedIds emits the new set and selectedSkills is rebuilt.
                    SelectedSkillsPage(
                        modifier = pageModifier,
                        selectedIds = selectedIds,
                        selectedItems = selectedSkills,
                        onBack = { page = CodingSkillsPanelPage.Add },
                        onRemove = { id -> scope.launch { plugin.toggle(model, id) } },
                    )
                } else {
                    // The same toggle adds an unselected skill or removes a selected one. The
                    // filters map is hoisted into the panel and written back through
                    // onFiltersChange.
                    AddSkillsPage(
                        modifier = pageModifier,
                        filters = filters,
                        onFiltersChange = { filters = it },
                        selectedIds = selectedIds,
                        selectedSkills = selectedSkills,
                        onCancel = close,
                        onOpenSelected = { page = CodingSkillsPanelPage.Selected },
                        onSelect = { id -> scope.launch { plugin.toggle(model, id) } },
                    )
                }
            }
        }
    }
}

@Composable
internal fun AddSkillsPage(
    modifier: Modifier,
    filters: Map<String, Set<String>>,
    onFiltersChange: (Map<String, Set<String>>) -> Unit,
    selectedIds: Set<String>,
    selectedSkills: List<CodingSkillItem>,
    onCancel: () -> Unit,
    onOpenSelected: () -> Unit,
    onSelect: (String) -> Unit,
) {
    // The filtered list is cached and keyed only on the filters map, so it is recomputed whenever
    // a filter menu reports a new set.
    val filteredSkills = remember(filters) {
        filterCodingSkills(mockCodingSkills, filters)
    }
    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Both header actions close the panel.
        SkillsHeader(
            title = "添加技能",
            subtitle = "取消",
            onCancel = onCancel,
            onConfirm = onCancel,
        )

        // weight(1f) gives the list the height left under the 56dp header, so the list scrolls
        // instead of pushing the column past the sheet.
        LazyColumn(
            modifier = Modifier.fillMaxWidth().weight(1f),
        ) {
            // The filter bar is the first list item, so it scrolls away with the skills instead of
            // staying pinned.
            item {
                AddSkillsFilterBar(
                    filters = filters,
                    onFiltersChange = onFiltersChange,
                    selectedSkills = selectedSkills,
                    onSelectedClick = onOpenSelected,
                )
            }
            // Rows are keyed by skill id, so ids in mockCodingSkills must be unique, because
            // LazyColumn throws on duplicate keys. Each row's check state reads the full
            // selectedIds set, so a selection stays selected even while a filter hides its row.
            items(filteredSkills, key = { it.id }) { item ->
                SkillListItem(
                    item = item,
                    selected = item.id in selectedIds,
                    onClick = { onSelect(item.id) },
                )
            }
            // The footer item ends the list with two centered lines, spaced 4dp apart, and 118dp
            // of bottom padding.
            item {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            start = 24.dp,
                            end = 24.dp,
                            top = 44.dp,
                            bottom = 118.dp,
                        ),
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(
                        text = "仅呈现添加新数据",
                        color = CozeTheme.colorScheme.text4,
                        fontSize = 12.sp,
                        lineHeight = 16.sp,
                    )
                    Text(
                        text = "发现更多",
                        color = MaterialTheme.colors.primary,
                        fontSize = 12.sp,
                        lineHeight = 16.sp,
                    )
                }
            }
        }
    }
}

@Composable
internal fun SelectedSkillsPage(
    modifier: Modifier,
    selectedIds: Set<String>,
    selectedItems: List<CodingSkillItem>,
    onBack: () -> Unit,
    onRemove: (String) -> Unit,
) {
    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // With no subtitle and no confirm action, SkillsHeader shows a back chevron wired to
        // onBack on the left and an 80dp spacer on the right.
        SkillsHeader(
            title = "已添加技能",
            subtitle = null,
            onCancel = onBack,
            onConfirm = null,
        )

        // When nothing is selected, the list is replaced by a centered message that fills the
        // remaining height.
        if (selectedItems.isEmpty()) {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = "暂无已添加技能",
                    color = CozeTheme.colorScheme.text3,
                    fontSize = 14.sp,
                    lineHeight = 20.sp,
                )
            }
        } else {
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .padding(horizontal = 12.dp, vertical = 12.dp),
            ) {
                // As called from CodingSkillsPanel, every item comes from selectedIds, so each row
                // shows checked and a tap removes that skill.
                items(selectedItems, key = { it.id }) { item ->
                    SkillListItem(
                        item = item,
                        selected = item.id in selectedIds,
                        onClick = { onRemove(item.id) },
                    )
                }
                item {
                    // The footer's bottom padding is (77 + 30) = 107dp.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(
                                start = 24.dp,
                                end = 24.dp,
                                top = 44.dp,
                                bottom = (77 + 30).dp,
                            ),
                    ) {
                        Text(
                            text = "仅呈现添加新数据",
                            color = CozeTheme.colorScheme.text4,
                            fontSize = 12.sp,
                            lineHeight = 16.sp,
                        )
                    }
                }
            }
        }
    }
}

/**
 * A 56dp row with three parts: a left action, a title that takes the remaining width, and a right
 * slot. Both left variants call onCancel. The add page passes both a subtitle and onConfirm, so it
 * shows a text action and a confirm button wired to the same close callback. The selected page
 * passes neither.
 */
@Composable
private fun SkillsHeader(
    title: String,
    subtitle: String? = null,
    onCancel: () -> Unit,
    onConfirm: (() -> Unit)? = null,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp)
            .padding(horizontal = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        if (subtitle != null) {
            // Text action on the left when a subtitle is given.
            Text(
                text = subtitle,
                modifier = Modifier
                    .height(32.dp)
                    .clickable(onClick = onCancel),
                color = CozeTheme.colorScheme.text1,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
                lineHeight = 24.sp,
            )
        } else {
            // Back arrow on the left otherwise.
            Icon(
                imageVector = CozeIcons.chevronLeft,
                contentDescription = "返回添加技能",
                modifier = Modifier
                    .size(32.dp)
                    .clickable(onClick = onCancel)
                    .padding(4.dp),
                tint = CozeTheme.colorScheme.text1,
            )
        }
        // weight(1f) makes the title span all width between the side slots, and TextAlign.Center
        // centers the text within that span.
        Text(
            text = title,
            modifier = Modifier.weight(1f),
            color = CozeTheme.colorScheme.text1,
            fontSize = 18.sp,
            fontWeight = FontWeight.Medium,
            lineHeight = 20.sp,
            textAlign = TextAlign.Center,
        )
        if (onConfirm != null) {
            Box(
                modifier = Modifier
                    .height(32.dp)
                    .background(MaterialTheme.colors.primary, RoundedCornerShape(8.dp))
                    .clickable(onClick = onConfirm)
                    .padding(horizontal = 12.dp),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = "确定",
                    color = MaterialTheme.colors.onPrimary,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                    lineHeight = 20.sp,
                )
            }
        } else {
            // Keeps the title centered with a fixed-width spacer.
            Spacer(modifier = Modifier.width(80.dp))
        }
    }
}

/**
 * One tappable skill row: a 20dp selection circle, a 42dp avatar, then the name and description,
 * each cut to one ellipsized line.
 */
@Composable
internal fun SkillListItem(
    item: CodingSkillItem,
    selected: Boolean,
    onClick: () -> Unit,
) {
    // clip comes before clickable so the press ripple follows the 12dp corners. padding comes
    // after clickable so the 10dp inset is part of the tap area.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .clickable(onClick = onClick)
            .padding(10.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // Selection indicator: circle outline, filled with a check mark when selected.
        Box(
            modifier = Modifier
                .size(20.dp)
                .background(
                    color = if (selected) CozeTheme.colorScheme.alphaBlack70 else Color.Transparent,
                    shape = CircleShape,
                ),
            contentAlignment = Alignment.Center,
        ) {
            // A 1dp ring drawn over the fill. It uses alphaBlack70 at full opacity when selected
            // and at 20% opacity otherwise, so an unselected row shows only a faint outline.
            Surface(
                modifier = Modifier.fillMaxSize(),
                shape = CircleShape,
                color = Color.Transparent,
                border = BorderStroke(
                    width = 1.dp,
                    color = CozeTheme.colorScheme.alphaBlack70.copy(alpha = if (selected) 1f else 0.2f),
                ),
            ) {}
            // When selected, the filled circle also carries a 12dp check tinted with the secondary
            // color.
            if (selected) {
                Icon(
                    imageVector = CozeIcons.check,
                    contentDescription = null,
                    modifier = Modifier.size(12.dp),
                    tint = MaterialTheme.colors.secondary,
                )
            }
        }
        SkillAvatar(
            skill = item,
            size = 42.dp,
        )
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = item.name,
                color = CozeTheme.colorScheme.text1,
                fontSize = 16.sp,
                lineHeight = 24.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            Text(
                text = item.description,
                color = CozeTheme.colorScheme.text5,
                fontSize = 14.sp,
                lineHeight = 20.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}

@Composable
private fun SkillAvatar(
    skill: CodingSkillItem,
    size: Dp,
) {
    // The when is used as an expression, so it must cover every CodingSkillAvatarColor value.
    // OatYellow is the only branch that reads from CozeTokens' low-saturation palette rather than
    // the theme's color scheme.
    val containerColor = when (skill.avatarColor) {
        CodingSkillAvatarColor.Orange     -> CozeTheme.colorScheme.orange1
        CodingSkillAvatarColor.Yellow     -> CozeTheme.colorScheme.yellow1
        CodingSkillAvatarColor.Blue       -> CozeTheme.colorScheme.blue1
        CodingSkillAvatarColor.OatYellow  -> CozeTokens.Palette.LowSaturation.Yellow.yellow1
        CodingSkillAvatarColor.Purple     -> CozeTheme.colorScheme.brandPurpleFill2
    }
    Surface(
        modifier = Modifier.size(size),
        shape = CircleShape,
        color = containerColor,
        border = BorderStroke(
            width = 1.dp,
            color = CozeTheme.colorScheme.alphaBlack70.copy(alpha = 0.1f),
        ),
        elevation = 1.dp,
    ) {
        Box(contentAlignment = Alignment.Center) {
            Text(
                text = skill.avatarText,
                fontSize = 20.sp,
                lineHeight = 20.sp,
            )
        }
    }
}

/**
 * A trigger chip for one category that opens a dropdown of that category's options. open is local
 * state, so each category's menu opens and closes on its own. The chip text comes from
 * filterTriggerLabel, and the chevron flips with open. Selections are not stored here: each tap
 * computes the next id set from selectedIds and passes it to onChange.
 */
@Composable
private fun SkillFilterMenu(
    category: CodingSkillCategory,
    selectedIds: Set<String>,
    onChange: (Set<String>) -> Unit,
) {
    var open by remember { mutableStateOf(false) }
    Box {
        Row(
            modifier = Modifier
                .height(32.dp)
                .background(CozeTheme.colorScheme.alphaBlack95, RoundedCornerShape(8.dp))
                .clickable { open = true }
                .padding(horizontal = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = filterTriggerLabel(category, selectedIds),
                color = CozeTheme.colorScheme.text1,
                fontSize = 14.sp,
                lineHeight = 20.sp,
            )
            Icon(
                imageVector = if (open) CozeIcons.chevronUp else CozeIcons.chevronDown,
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = CozeTheme.colorScheme.text1,
            )
        }
        // The dropdown is as wide as category.menuWidth, and dismissing it only resets the local
        // open flag.
        CozeDropdownMenu(
            open,
            { open = false },
            Modifier.width(category.menuWidth),
        ) {
            // Multi-choice menus stay open after a tap so several options can be toggled in one
            // visit. Single-choice menus close after a tap.
            category.options.forEach { option ->
                DropdownMenuItem(
                    onClick = {
                        // Multiple: toggle the option; single: select it, or clear it if already selected.
                        val next: Set<String> = if (category.multiple) {
                            // Copying into a LinkedHashSet keeps pick order and leaves the
                            // caller's set untouched. add returns false when the id is already
                            // present, and that triggers the remove. Example: from {a}, tapping a
                            // gives {} and tapping b gives {a, b}.
                            LinkedHashSet(selectedIds).apply {
                                if (!add(option.id)) remove(option.id)
                            }
                        } else {
                            // Single choice: tapping the chosen option clears the category, and
                            // tapping any other option replaces it, so at most one id is stored.
                            if (option.id in selectedIds) emptySet() else setOf(option.id)
                        }
                        onChange(next)
                        if (!category.multiple) open = false
                    },
                ) {
                    // Options whose id is in the current set are tinted with the primary color.
                    Text(
                        text = option.name,
                        color = if (option.id in selectedIds) {
                            MaterialTheme.colors.primary
                        } else {
                            CozeTheme.colorScheme.text1
                        },
                    )
                }
            }
        }
    }
}

/**
 * Builds the chip text from the category's id set. An empty set gives allLabel. A multi-choice
 * category shows the count, so two ids give "已选 2 个" followed by selectedLabel. A single-choice
 * category shows the name of the first option, in options order, whose id is in the set, and falls
 * back to allLabel when no option matches.
 */
fun filterTriggerLabel(
    category: CodingSkillCategory,
    selectedIds: Set<String>,
): String {
    if (selectedIds.isEmpty()) return category.allLabel
    if (category.multiple) return "已选 ${selectedIds.size} 个${category.selectedLabel}"
    return category.options.firstOrNull { it.id in selectedIds }?.name ?: category.allLabel
}

/**
 * Keeps a skill only if it passes all three categories, read from the keys "type", "source" and
 * "scene"; within one category, any chosen id matches. Other keys in the map are ignored, so only
 * filter categories with these ids have any effect. Example: {"type": {t1, t2}} keeps skills whose
 * typeId is t1 or t2, whatever their source and scene.
 */
fun filterCodingSkills(
    skills: List<CodingSkillItem>,
    filters: Map<String, Set<String>>,
): List<CodingSkillItem> =
    skills.filter { item ->
        matchesCodingSkillFilter(item.typeId, filters["type"].orEmpty()) &&
            matchesCodingSkillFilter(item.sourceId, filters["source"].orEmpty()) &&
            matchesCodingSkillFilter(item.sceneId, filters["scene"].orEmpty())
    }

/**
 * An empty set matches every value, null included. A non-empty set rejects null, so a skill with
 * no sceneId drops out as soon as any scene is chosen.
 */
private fun matchesCodingSkillFilter(
    value: String?,
    selectedIds: Set<String>,
): Boolean =
    selectedIds.isEmpty() || (value != null && value in selectedIds)

/**
 * The add page's filter bar: one menu per filter category, then, once skills are picked, the
 * count of selected skills that opens the selected page.
 */
@Composable
private fun AddSkillsFilterBar(
    filters: Map<String, Set<String>>,
    onFiltersChange: (Map<String, Set<String>>) -> Unit,
    selectedSkills: List<CodingSkillItem>,
    onSelectedClick: () -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Each menu reads its own entry from filters, where a missing entry counts as empty. A
        // change replaces only that category's entry via map plus, and an emptied set stays in the
        // map as an entry that matches everything.
        MockCodingSkillCategories.forEach { category ->
            SkillFilterMenu(
                category = category,
                selectedIds = filters[category.id].orEmpty(),
                onChange = { next -> onFiltersChange(filters + (category.id to next)) },
            )
        }
        // The count is taken from selectedSkills, so it includes only ids found in
        // mockCodingSkills and ignores the current filters.
        if (selectedSkills.isNotEmpty()) {
            Text(
                text = "已选 ${selectedSkills.size}",
                modifier = Modifier.clickable(onClick = onSelectedClick),
                color = CozeTheme.colorScheme.text1,
                fontSize = 14.sp,
            )
        }
    }
}
