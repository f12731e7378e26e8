/*
 * Holds one page content per migration scenario, and forType returns the matching one for a given
 * type.
 */
package com.elroren.domain.onboarding

/** 项目迁移引导页全量配置。 */
data class ProjectMigrationContent(
    val coding: ProjectMigrationPageContent,
    val video: ProjectMigrationPageContent,
) {
    /** 按类型取对应文案。 */
    fun forType(type: ProjectMigrationType): ProjectMigrationPageContent =
        when (type) {
            // The when has no else branch, so a new ProjectMigrationType value will not compile
            // until it is mapped here.
            ProjectMigrationType.Coding -> coding
            ProjectMigrationType.Video -> video
        }
}
