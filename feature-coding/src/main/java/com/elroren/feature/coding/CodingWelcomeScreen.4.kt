package com.elroren.feature.coding

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elroren.domain.coding.CodingAgentTools
import com.elroren.domain.coding.CodingProjectMode
import com.elroren.domain.coding.CodingProjectModel
import com.elroren.domain.coding.CodingProjectSkill
import com.elroren.domain.coding.CodingProjectWizards
import com.elroren.inputarea.InputAreaModel
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.components.insets.cozeStatusBarsPadding
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens

@Composable
private fun CodingProjectCreationHeader(onBack: () -> Unit) {
    // The background is applied before cozeStatusBarsPadding, so it also covers the area that
    // modifier reserves. height(76.dp) comes after it, so it sizes only what remains inside.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(settingsPageBackground)
            .cozeStatusBarsPadding()
            .height(76.dp)
            .padding(horizontal = CozeTokens.Spacing.s4),
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // This is the only clickable icon in the header. Its content description is the only label
        // a screen reader gets here.
        Icon(CozeIcons.menu, "返回", Modifier.size(28.dp).cozeClickable(onClick = onBack), tint = settingsPrimaryText)
        // weight(1f) gives the title whatever width the fixed 28dp icons leave. A long title is
        // then ellipsized instead of pushing those icons out.
        Row(
            modifier = Modifier.weight(1f),
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s1),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = "新编程项目",
                color = settingsPrimaryText,
                style = CozeTokens.Typography.xl20.copy(fontWeight = FontWeight.Medium),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            Icon(CozeIcons.chevronRight, null, Modifier.size(18.dp), tint = settingsPrimaryText)
        }
        // These three icons have no click handler and no content description.
        Icon(CozeIcons.list, null, Modifier.size(28.dp), tint = settingsPrimaryText)
        Icon(CozeIcons.history, null, Modifier.size(28.dp), tint = settingsPrimaryText)
        Icon(CozeIcons.ellipsis, null, Modifier.size(28.dp), tint = settingsPrimaryText)
    }
}

/**
 * 项目类型按每行两个排列。
 */
@Composable
private fun ProjectTypeSelector(
    selected: CodingWelcomeProjectType?,
    onSelect: (CodingWelcomeProjectType) -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
    ) {
        // chunked(2) leaves a single card in the last row when the count is odd, and weight(1f)
        // then stretches that card across the full row. For example, 5 types give rows of 2, 2 and
        // 1.
        CodingWelcomeProjectType.entries.chunked(2).forEach { rowTypes ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                verticalAlignment = Alignment.Top,
            ) {
                rowTypes.forEach { type ->
                    ProjectTypeCard(
                        type = type,
                        selected = type == selected,
                        onClick = { onSelect(type) },
                        modifier = Modifier.weight(1f),
                    )
                }
            }
        }
    }
}

/**
 * component1() returns the state's current value, the same as reading .value. When called during
 * composition, the read is tracked like any other state read.
 */
fun stateOfProjectType13(state: MutableState<CodingWelcomeProjectType?>): CodingWelcomeProjectType? = state.component1()

fun stateOfFlag16(state: MutableState<Boolean>): Boolean = state.component1()

private fun stateOfInputArea19(state: MutableState<InputAreaModel?>): InputAreaModel? = state.component1()

private fun stateOfFlag22(state: MutableState<Boolean>): Boolean = state.component1()

fun stateOfFlag25(state: MutableState<Boolean>): Boolean = state.component1()

fun stateOfSkills28(state: MutableState<List<CodingProjectSkill>?>): List<CodingProjectSkill>? = state.component1()

fun stateOfText3(state: MutableState<String?>): String? = state.component1()

private fun stateOfAgentTools31(state: MutableState<CodingAgentTools?>): CodingAgentTools? = state.component1()

private fun stateOfProjectMode34(state: MutableState<CodingProjectMode?>): CodingProjectMode? = state.component1()

private fun stateOfWizards37(state: MutableState<CodingProjectWizards?>): CodingProjectWizards? = state.component1()

private fun stateOfFlag40(state: MutableState<Boolean>): Boolean = state.component1()

fun stateOfModels43(state: MutableState<List<CodingProjectModel>?>): List<CodingProjectModel>? = state.component1()

fun stateOfText46(state: MutableState<String?>): String? = state.component1()

private fun stateOfFlag49(state: MutableState<Boolean>): Boolean = state.component1()

private fun stateOfText52(state: MutableState<String?>): String? = state.component1()

private fun stateOfText55(state: MutableState<String?>): String? = state.component1()

private fun stateOfFlag58(state: MutableState<Boolean>): Boolean = state.component1()
