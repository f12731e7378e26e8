/*
 * Holds Compose-observable readiness and stage for the project migration onboarding and derives
 * whether other project modals must wait. Callers push changes through updateReady and
 * updateStage, and blocksOtherProjectModals reads both, so composables reading it recompose when
 * either changes.
 */
package com.elroren.launcher

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.mutableStateOf
import com.elroren.feature.onboarding.ProjectMigrationOnboardingStage

@Stable
internal class CozeProjectMigrationOnboardingState {
    var ready by mutableStateOf(false)
        private set

    private var stage by mutableStateOf(ProjectMigrationOnboardingStage.Waiting)

    /**
     * False whenever not ready; once ready, Waiting yields true because the Waiting branch returns
     * ready, which the && has already required to be true.
     */
    val blocksOtherProjectModals: Boolean
        get() = ready && when (stage) {
            ProjectMigrationOnboardingStage.Resolving,
            ProjectMigrationOnboardingStage.Visible,
            ProjectMigrationOnboardingStage.Opening,
            -> true

            ProjectMigrationOnboardingStage.Hidden,
            ProjectMigrationOnboardingStage.Closed,
            -> false

            ProjectMigrationOnboardingStage.Waiting -> ready
        }

    fun updateReady(ready: Boolean) {
        this.ready = ready
    }

    fun updateStage(stage: ProjectMigrationOnboardingStage) {
        this.stage = stage
    }
}
