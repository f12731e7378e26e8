/*
 * Composable pieces of a skill picker: a header, category tabs, filter dropdowns, a search field,
 * selectable skill rows, an empty state and a bar of chosen skills, plus plain helpers for
 * toggling selection and picking fallback icons. Apart from each filter menu's open flag, none of
 * these composables holds state. Queries, filters, the active category and the selection come in
 * as parameters, and changes go back out through callbacks, so the caller must pass new values
 * back in before the screen changes. The search keyword given to SkillsHubRow feeds
 * highlightSkillText, and the icon helpers fall back to one of fourteen bundled drawables chosen
 * by hashing the skill id.
 */
package com.elroren.inputarea

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.sp
import com.elroren.ui.components.avatar.rememberCozeImagePainter
import com.elroren.ui.components.foundation.CozeDropdownMenu
import com.elroren.ui.components.foundation.CozeDropdownMenuItem
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens
import torletor.input_area.generated.resources.Res
import torletor.input_area.generated.resources.skill_1
import torletor.input_area.generated.resources.skill_2
import torletor.input_area.generated.resources.skill_3
import torletor.input_area.generated.resources.skill_4
import torletor.input_area.generated.resources.skill_5
import torletor.input_area.generated.resources.skill_6
import torletor.input_area.generated.resources.skill_7
import torletor.input_area.generated.resources.skill_8
import torletor.input_area.generated.resources.skill_9
import torletor.input_area.generated.resources.skill_10
import torletor.input_area.generated.resources.skill_11
import torletor.input_area.generated.resources.skill_12
import torletor.input_area.generated.resources.skill_13
import torletor.input_area.generated.resources.skill_14
import kotlin.math.abs
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource

/**
 * Top bar with two modes chosen by added: a back chevron, or a 取消/确定 pair with cancel on the left
 * and confirm on the right. The title is centred over the whole width in both modes.
 */
@Composable
fun SkillsHubHeader(added: Boolean, onBack: () -> Unit, onCancel: () -> Unit, onConfirm: () -> Unit) {
    Box(
        modifier = Modifier.fillMaxWidth().height(SkillsHubDimensions.headerHeight),
        contentAlignment = Alignment.TopStart,
    ) {
        // In the added mode only onBack can fire; onCancel and onConfirm are never invoked.
        if (added) {
            Icon(CozeIcons.chevronLeft, "返回", Modifier.align(Alignment.CenterStart).size(SkillsHubDimensions.headerIconSize).clickable(onClick = onBack), CozeTheme.colorScheme.text1)
        } else {
            Text("取消", Modifier.align(Alignment.CenterStart).clickable(onClick = onCancel).padding(SkillsHubDimensions.headerActionHorizontalPadding), color = CozeTheme.colorScheme.text1)
            // Background is applied before clickable and padding, so the filled pill and the touch
            // area both include the padding.
            Text("确定", Modifier.align(Alignment.CenterEnd).background(CozeTheme.colorScheme.text1, RoundedCornerShape(SkillsHubDimensions.headerActionCornerRadius)).clickable(onClick = onConfirm).padding(SkillsHubDimensions.headerActionHorizontalPadding, SkillsHubDimensions.headerActionVerticalPadding), color = CozeTheme.colorScheme.bg1, style = CozeTokens.Typography.sm14)
        }
        // Drawn last in the Box, so the title sits above the side actions where they overlap on
        // narrow widths.
        Text(if (added) "已添加技能" else "添加技能", Modifier.align(Alignment.Center), color = CozeTheme.colorScheme.text1, style = CozeTokens.Typography.lg18Medium)
    }
}

/**
 * Two fixed pills, one per category. Tapping calls onChange even for the tab already active, so
 * the caller sees repeat selections.
 */
@Composable
fun SkillsHubTabs(active: SkillsHubCategory, onChange: (SkillsHubCategory) -> Unit) {
    Row(horizontalArrangement = Arrangement.spacedBy(SkillsHubDimensions.tabGap), verticalAlignment = Alignment.Top) {
        // Only Official and Mine are offered, in this order; any other SkillsHubCategory value
        // leaves both pills unselected.
        listOf(SkillsHubCategory.Official to "平台技能", SkillsHubCategory.Mine to "我的技能").forEach { (item, label) ->
            val selected = active == item
            Text(
                text = label,
                modifier = Modifier
                    .background(
                        if (selected) CozeTheme.colorScheme.text1 else CozeTheme.colorScheme.alphaBlack95,
                        RoundedCornerShape(SkillsHubDimensions.tabCornerRadius),
                    )
                    .clickable { onChange(item) }
                    .padding(SkillsHubDimensions.tabHorizontalPadding, SkillsHubDimensions.tabVerticalPadding),
                color = if (selected) CozeTheme.colorScheme.bg1 else CozeTheme.colorScheme.text1,
                style = CozeTokens.Typography.sm14.copy(fontWeight = if (selected) CozeTokens.Weight.medium else CozeTokens.Weight.normal),
            )
        }
    }
}

/**
 * Three dropdowns for type, source and scene. Each selection produces a copy of the current
 * filters with one field replaced, so the other two filters keep their values.
 */
@Composable
fun SkillsHubFilterRow(config: SkillsHubConfig, onChange: (SkillsHubFilters) -> Unit) {
    val filters = config.filters
    Row(
        Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(SkillsHubDimensions.filterGap),
        verticalAlignment = Alignment.Top,
    ) {
        // Falls back to the 全部类型 label both when typeCategoryId is null and when it names an id
        // missing from typeOptions.
        val selectedType = config.typeOptions.find { it.id == filters.typeCategoryId }?.name ?: "全部类型"
        SkillsHubFilterMenu(
            text = selectedType,
            selectedValue = filters.typeCategoryId,
            options = listOf<Pair<Int?, String>>(null to "全部类型") + config.typeOptions.map { it.id to it.name },
            onSelect = { onChange(filters.copy(typeCategoryId = it)) },
        )
        // Any source other than Official is labelled 社区技能, so the label has only two outcomes.
        val sourceText = if (filters.source == SkillsHubSource.Official) "官方技能" else "社区技能"
        SkillsHubFilterMenu(
            text = sourceText,
            selectedValue = filters.source,
            options = listOf(
                SkillsHubSource.Official to "官方技能",
                SkillsHubSource.Community to "社区技能",
            ),
            onSelect = { it?.let { source -> onChange(filters.copy(source = source)) } },
        )
        // Exhaustive when over SkillsHubScene; adding a scene value forces a new label here and a
        // new entry in the options below.
        val sceneText = when (filters.scene) {
            SkillsHubScene.All -> "全部场景"
            SkillsHubScene.Web -> "网页应用"
            SkillsHubScene.Mobile -> "移动应用"
            SkillsHubScene.MiniApp -> "小程序"
        }
        SkillsHubFilterMenu(
            text = sceneText,
            selectedValue = filters.scene,
            options = listOf(
                SkillsHubScene.All to "全部场景",
                SkillsHubScene.Web to "网页应用",
                SkillsHubScene.Mobile to "移动应用",
                SkillsHubScene.MiniApp to "小程序",
            ),
            onSelect = { it?.let { scene -> onChange(filters.copy(scene = scene)) } },
        )
    }
}

/**
 * Generic dropdown: a pill shows the current label, and the menu lists options whose value is
 * compared with selectedValue by equals to mark the chosen one. A null option value is allowed, so
 * callers that cannot accept null must ignore it in onSelect, as the source and scene menus do
 * with let.
 */
@Composable
private fun <T : Any> SkillsHubFilterMenu(text: String, selectedValue: T?, options: List<Pair<T?, String>>, onSelect: (T?) -> Unit) {
    // Open flag is kept in this composition only; the caller cannot open or close the menu.
    var expanded by remember { mutableStateOf(false) }
    Box(contentAlignment = Alignment.TopStart) {
        Row(
            Modifier.background(CozeTheme.colorScheme.text1, RoundedCornerShape(SkillsHubDimensions.filterCornerRadius)).clickable { expanded = true }.padding(SkillsHubDimensions.filterHorizontalPadding, SkillsHubDimensions.filterVerticalPadding),
            horizontalArrangement = Arrangement.spacedBy(SkillsHubDimensions.filterContentGap),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(text, color = CozeTheme.colorScheme.bg1, maxLines = 1, style = CozeTokens.Typography.sm14)
            Icon(CozeIcons.chevronDown, null, Modifier.size(SkillsHubDimensions.filterIconSize), CozeTheme.colorScheme.bg1)
        }
        // Dismissing by tapping outside clears the flag without calling onSelect.
        CozeDropdownMenu(expanded, { expanded = false }) {
            // Dividers go between items only, so n options produce n−1 dividers.
            options.forEachIndexed { index, (value, label) ->
                if (index > 0) Divider(thickness = SkillsHubDimensions.filterMenuDividerHeight, color = CozeTheme.colorScheme.border1.copy(alpha = 0.5f))
                // The menu is closed before onSelect runs, so the flag is cleared even if the
                // callback changes the surrounding filters.
                CozeDropdownMenuItem(
                    onClick = {
                        expanded = false
                        onSelect(value)
                    },
                    modifier = Modifier
                        .height(SkillsHubDimensions.filterMenuItemTouchTargetHeight)
                        .semantics {
                            role = Role.Button
                            // Exposes the current choice to accessibility services with the same
                            // equality test the label weight uses below.
                            selected = value == selectedValue
                        },
                    contentPadding = PaddingValues(horizontal = SkillsHubDimensions.filterMenuItemHorizontalPadding),
                ) {
                    Text(label, color = CozeTheme.colorScheme.text1, style = CozeTokens.Typography.sm14.copy(fontWeight = if (value == selectedValue) CozeTokens.Weight.medium else CozeTokens.Weight.normal))
                }
            }
        }
    }
}

/**
 * Controlled single-line search box. The text only changes when the caller passes the new query
 * back, and a clear button appears once the query is non-empty.
 */
@Composable
fun SkillsHubSearch(query: String, onChange: (String) -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().height(SkillsHubDimensions.searchHeight).background(CozeTheme.colorScheme.alphaBlack95, RoundedCornerShape(SkillsHubDimensions.searchCornerRadius)).padding(horizontal = SkillsHubDimensions.searchHorizontalPadding),
        horizontalArrangement = Arrangement.spacedBy(SkillsHubDimensions.searchContentGap),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(CozeIcons.search, null, Modifier.size(SkillsHubDimensions.searchIconSize), CozeTheme.colorScheme.text3)
        // Takes the remaining width between the search icon and the optional clear icon through
        // weight(1f).
        BasicTextField(
            value = query,
            onValueChange = onChange,
            modifier = Modifier.weight(1f),
            textStyle = TextStyle(color = CozeTheme.colorScheme.text1, fontSize = 16.sp),
            singleLine = true,
            decorationBox = { inner -> Box(contentAlignment = Alignment.TopStart) { if (query.isEmpty()) Text("搜索技能", color = CozeTheme.colorScheme.text3, fontSize = 16.sp); inner() } },
        )
        // Clearing reports an empty string through the same onChange used for typing, so callers
        // need no separate clear handler.
        if (query.isNotEmpty()) {
            Icon(CozeIcons.circleX, "清空", Modifier.size(SkillsHubDimensions.searchClearIconSize).clickable { onChange("") }, CozeTheme.colorScheme.text3)
        }
    }
}

/**
 * One selectable skill line: a selection circle, an avatar, and name and description, both
 * highlighted against keyword. The whole row, not just the circle, fires onClick.
 */
@Composable
fun SkillsHubRow(skill: SkillsHubSkill, isSelected: Boolean, keyword: String, onClick: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(SkillsHubDimensions.rowCornerRadius)).clickable(onClick = onClick).padding(SkillsHubDimensions.rowPadding),
        horizontalArrangement = Arrangement.spacedBy(SkillsHubDimensions.rowContentGap),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Selection circle states: fixed and selected gives a text4 fill with a lock icon;
        // selected gives a text1 fill with a check; unselected is transparent with a border3
        // outline. The outline is only added when unselected.
        Box(
            modifier = Modifier.size(SkillsHubDimensions.selectionSize).background(
                when {
                    isSelected && skill.fixed -> CozeTheme.colorScheme.text4
                    isSelected -> CozeTheme.colorScheme.text1
                    else -> Color.Transparent
                },
                CircleShape,
            ).then(if (isSelected) Modifier else Modifier.border(SkillsHubDimensions.selectionBorderWidth, CozeTheme.colorScheme.border3, CircleShape)),
            contentAlignment = Alignment.Center,
        ) {
            if (isSelected) {
                Icon(
                    imageVector = if (skill.fixed) CozeIcons.lock else CozeIcons.check,
                    contentDescription = null,
                    modifier = Modifier.size(if (skill.fixed) SkillsHubDimensions.fixedSelectionIconSize else SkillsHubDimensions.selectionIconSize),
                    tint = CozeTheme.colorScheme.bg1,
                )
            }
        }
        // Clipped to a circle so that SkillsHubIcon's cropped image fills the avatar without
        // spilling past it.
        Box(
            Modifier.size(SkillsHubDimensions.skillAvatarSize).clip(CircleShape).background(CozeTheme.colorScheme.brandPurpleFill2, CircleShape).border(SkillsHubDimensions.avatarBorderWidth, CozeTheme.colorScheme.alphaBlack95, CircleShape),
            contentAlignment = Alignment.Center,
        ) { SkillsHubIcon(skill) }
        Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(SkillsHubDimensions.rowTextGap)) {
            // Name is limited to one line without an ellipsis, while the description below
            // truncates with one.
            Text(highlightSkillText(skill.name, keyword), color = CozeTheme.colorScheme.text1, style = CozeTokens.Typography.base16, maxLines = 1)
            Text(highlightSkillText(skill.description, keyword), color = CozeTheme.colorScheme.text5, style = CozeTokens.Typography.sm14, maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
    }
}

/**
 * Placeholder for empty results; showHint adds a second, lighter line and its spacer below the
 * title.
 */
@Composable
fun SkillsHubEmpty(modifier: Modifier, showHint: Boolean) {
    Column(modifier = modifier.fillMaxWidth(), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
        Box(Modifier.size(SkillsHubDimensions.emptyIconContainerSize).background(CozeTheme.colorScheme.alphaBlack95, CircleShape), contentAlignment = Alignment.Center) {
            Icon(CozeIcons.package2, null, Modifier.size(SkillsHubDimensions.emptyIconSize), CozeTheme.colorScheme.text2)
        }
        Spacer(Modifier.height(SkillsHubDimensions.emptyTitleGap))
        Text("暂无结果", color = CozeTheme.colorScheme.text1, style = CozeTokens.Typography.base16)
        // Without the hint, the column holds only the icon and the title, still centred by the
        // caller's modifier.
        if (showHint) {
            Spacer(Modifier.height(SkillsHubDimensions.emptyHintGap))
            Text("试试更换其他关键词", color = CozeTheme.colorScheme.text3, style = CozeTokens.Typography.sm14)
        }
    }
}

/**
 * Horizontally scrolling chips for the chosen skills, with a fixed arrow at the end that calls
 * onViewAll. The list takes the remaining width, so the arrow stays visible however many chips
 * there are.
 */
@Composable
fun SkillsHubSelectedBar(skills: List<SkillsHubSkill>, onViewAll: () -> Unit) {
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
        LazyRow(Modifier.weight(1f), horizontalArrangement = Arrangement.spacedBy(SkillsHubDimensions.selectedBarGap)) {
            // Skill ids serve as lazy-list keys, and Compose requires these to be unique, so
            // skills must not contain two entries with the same id.
            items(skills, key = { it.id }) { skill ->
                Row(
                    Modifier.height(SkillsHubDimensions.selectedItemHeight).background(CozeTheme.colorScheme.text1, RoundedCornerShape(SkillsHubDimensions.selectedItemCornerRadius)).padding(start = SkillsHubDimensions.selectedItemStartPadding, end = SkillsHubDimensions.selectedItemEndPadding, top = SkillsHubDimensions.selectedItemVerticalPadding, bottom = SkillsHubDimensions.selectedItemVerticalPadding),
                    horizontalArrangement = Arrangement.spacedBy(SkillsHubDimensions.selectedItemContentGap),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Box(Modifier.size(SkillsHubDimensions.selectedItemAvatarSize).clip(CircleShape).background(CozeTheme.colorScheme.brandPurpleFill2, CircleShape), contentAlignment = Alignment.Center) {
                        SkillsHubIcon(skill)
                    }
                    Text(skill.name, color = CozeTheme.colorScheme.bg1, style = CozeTokens.Typography.base16, maxLines = 1, modifier = Modifier.widthIn(max = SkillsHubDimensions.selectedItemMaxWidth))
                }
            }
        }
        // Keeps the same gap between the last visible chip and the arrow as between chips.
        Spacer(Modifier.width(SkillsHubDimensions.selectedBarGap))
        Icon(CozeIcons.chevronRight, "查看已添加技能", Modifier.size(SkillsHubDimensions.selectedBarArrowSize).clickable(onClick = onViewAll), CozeTheme.colorScheme.text1)
    }
}

/**
 * Pure decision for a tap on a skill. The caller applies Changed to its own set, while Fixed and
 * LimitExceeded leave the selection unchanged.
 */
fun toggleSkillsHubSelection(selectedIds: Set<String>, skill: SkillsHubSkill): SkillsHubSelectionResult =
    when {
        // Removal is checked before the limit, so a full set of 50 can still be reduced. Fixed
        // skills that are already selected cannot be removed and report Fixed instead.
        skill.id in selectedIds -> if (skill.fixed) SkillsHubSelectionResult.Fixed else SkillsHubSelectionResult.Changed(selectedIds - skill.id)
        // Adding is refused once 50 ids are held, so the set never grows beyond 50 through this
        // function. For example, size 49 allows one more and size 50 returns LimitExceeded.
        selectedIds.size >= 50 -> SkillsHubSelectionResult.LimitExceeded
        else -> SkillsHubSelectionResult.Changed(selectedIds + skill.id)
    }

/**
 * Returns text with every case-insensitive, non-overlapping occurrence of the trimmed keyword
 * coloured chart2. Matched segments keep the casing of the original text. For example, text "Image
 * Tool" with keyword " im " trims to "im", styles "Im" at 0..2, then finds no more matches in "age
 * Tool" and appends it plain.
 */
@Composable
private fun highlightSkillText(text: String, keyword: String): AnnotatedString =
    buildAnnotatedString {
        // Trimming means a keyword of only spaces counts as empty and returns the text unstyled.
        val value = keyword.trim()
        if (value.isEmpty()) {
            append(text)
            return@buildAnnotatedString
        }
        // An empty text never enters the loop, so the result is empty too.
        var index = 0
        while (index < text.length) {
            // The search restarts at the end of the previous match, which is why matches never
            // overlap: "aaa" with keyword "aa" styles only the first two characters.
            val matchedIndex = text.indexOf(value, startIndex = index, ignoreCase = true)
            if (matchedIndex < 0) {
                append(text.substring(index))
                break
            }
            append(text.substring(index, matchedIndex))
            // The colour is read from the theme here, which is why this builder must itself be
            // @Composable.
            withStyle(SpanStyle(color = CozeTheme.colorScheme.chart2)) {
                append(text.substring(matchedIndex, matchedIndex + value.length))
            }
            // The index always advances by at least one, because the trimmed keyword is non-empty,
            // so the loop terminates.
            index = matchedIndex + value.length
        }
    }

/**
 * Fills its parent with the skill image, cropped. Parents clip it to a circle.
 */
@Composable
internal fun SkillsHubIcon(skill: SkillsHubSkill) {
    // When rememberCozeImagePainter returns null, the bundled drawable picked from the id is used
    // instead, so a given id always gets the same fallback.
    val painter = rememberCozeImagePainter(skill.iconUrl) ?: painterResource(skillsHubFallbackIcon(skill.id))
    Image(painter, null, Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
}

// Stable hash of the id that picks one of the 14 bundled fallback icons.
fun skillsHubFallbackIconIndex(skillId: String): Int {
    // Same 31-multiplier polynomial as Java's String.hashCode, with Int overflow wrapping
    // silently. For id "ab": 97, then 31*97+98 = 3105, and 3105 % 14 = 11, giving skill_12. An
    // empty id keeps hash 0 and maps to index 0.
    var hash = 0
    for (character in skillId) {
        hash = 31 * hash + character.code
    }
    // Widening to Long before abs keeps Int.MIN_VALUE from staying negative, so the result is
    // always in 0..13.
    return (abs(hash.toLong()) % 14L).toInt()
}

/**
 * Maps index 0..13 to skill_1..skill_14. The else branch covers 13, the only value left given the
 * range above.
 */
private fun skillsHubFallbackIcon(skillId: String): DrawableResource =
    when (skillsHubFallbackIconIndex(skillId)) {
        0 -> Res.drawable.skill_1
        1 -> Res.drawable.skill_2
        2 -> Res.drawable.skill_3
        3 -> Res.drawable.skill_4
        4 -> Res.drawable.skill_5
        5 -> Res.drawable.skill_6
        6 -> Res.drawable.skill_7
        7 -> Res.drawable.skill_8
        8 -> Res.drawable.skill_9
        9 -> Res.drawable.skill_10
        10 -> Res.drawable.skill_11
        11 -> Res.drawable.skill_12
        12 -> Res.drawable.skill_13
        else -> Res.drawable.skill_14
    }
