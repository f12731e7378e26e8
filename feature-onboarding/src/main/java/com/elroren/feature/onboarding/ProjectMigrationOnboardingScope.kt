/*
 * Identifies the user, project, migration type and account generation that one store instance
 * serves.
 */
package com.elroren.feature.onboarding

import com.elroren.domain.onboarding.ProjectMigrationType

data class ProjectMigrationOnboardingScope(
    val userId: String,
    val projectId: String,
    val projectType: ProjectMigrationType,
    val accountGeneration: Long,
)
