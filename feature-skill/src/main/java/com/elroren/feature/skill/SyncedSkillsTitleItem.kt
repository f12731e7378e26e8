/*
 * Lazy-list header for synced skills: a small top spacer, then a section title that shows how many
 * skills are synced.
 */
package com.elroren.feature.skill

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.elroren.domain.skill.AgentSkill
import com.elroren.ui.theme.CozeTokens

@Composable
private fun LazyItemScope.SyncedSkillsTitleItem(syncedSkills: List<AgentSkill>) {
    Spacer(Modifier.height(CozeTokens.Spacing.s3))
    // Only the list size is used. For example, three skills give a title ending in （3）.
    MySkillThirdPartySectionTitle("已同步（${syncedSkills.size}）")
}
