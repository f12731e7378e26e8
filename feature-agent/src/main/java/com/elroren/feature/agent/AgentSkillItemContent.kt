/*
 * Renders one row of a lazy list of agent skills: an icon, the skill name, a one-line description
 * and a checkbox. Selection is kept in the caller-owned selectedIds state as a set of skill ids.
 * Both tapping the card and toggling the checkbox write a new set back to that state. The
 * selectable flag is passed as enabled to both.
 */
package com.elroren.feature.agent

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow

import com.elroren.domain.skill.AgentSkill
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.components.materialcompat.CozeCheckbox
import com.elroren.ui.theme.CozeTokens

/**
 * Every row built from one instance reads and writes the same selectedIds, so the set always
 * reflects the choices made across all rows.
 */
internal class AgentSkillItemContent(
    private val items: List<AgentSkill>,
    private val selectable: Boolean,
    private val selectedIds: MutableState<Set<String>>,
    private val icons: AgentSkillsIcons
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        // The index must be within items, or the list lookup throws.
        val skill = items[index]
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .cozeClickable(enabled = selectable) {
                    // Toggles membership by assigning a new set instead of mutating the old one.
                    // For example, {a} with skill b becomes {a, b}, and tapping b again gives back
                    // {a}.
                    selectedIds.value =
                        if (skill.id in selectedIds.value) {
                            selectedIds.value - skill.id
                        } else {
                            selectedIds.value + skill.id
                        }
                },
            shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
            color = AgentSkillsCardBackground
        ) {
            Row(
                modifier = Modifier.padding(CozeTokens.Spacing.s3),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3)
            ) {
                AgentSkillIcon(icons, skill)
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        text = skill.name,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        style = CozeTokens.Typography.base16,
                        color = AgentSkillsPrimaryText
                    )
                    // A blank or whitespace-only description falls back to a fixed placeholder, so
                    // the second line is never empty.
                    Text(
                        text = skill.description.ifBlank { "暂无介绍" },
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        style = CozeTokens.Typography.sm14,
                        color = AgentSkillsTertiaryText
                    )
                }
                // Unlike the card tap, this sets membership directly from the checked value.
                // Because selectedIds is a set, adding an id already present or removing an absent
                // one leaves the selection unchanged.
                CozeCheckbox(
                    checked = skill.id in selectedIds.value,
                    onCheckedChange = { checked ->
                        selectedIds.value =
                            if (checked) selectedIds.value + skill.id else selectedIds.value - skill.id
                    },
                    enabled = selectable
                )
            }
        }
    }
}
