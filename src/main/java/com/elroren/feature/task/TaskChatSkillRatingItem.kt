/*
 * Wraps the skill-rating suggestion as a lazy-list item, passing the message's skill score,
 * repository, icons and tracking reporter straight through to TaskSkillRatingSuggestion.
 */
package com.elroren.feature.task

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.elroren.domain.skill.SkillRepository
import com.elroren.domain.task.TaskMessageSkillScore

private class TaskChatSkillRatingItem(
    private val skillScore: TaskMessageSkillScore,
    private val skillRepository: SkillRepository,
    private val icons: TaskDetailIcons,
    private val reporter: PlanMatterProductTrackingReporter,
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        // No state is kept here; each recomposition calls it with the same constructor values.
        TaskSkillRatingSuggestion(
            skillScore,
            skillRepository,
            icons,
            reporter,
        )
    }
}
