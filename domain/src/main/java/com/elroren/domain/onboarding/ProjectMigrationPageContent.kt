package com.elroren.domain.onboarding

/** 单个迁移场景的展示文案。 */
data class ProjectMigrationPageContent(
    val title: String,
    val descriptions: List<String>,
    val illustrationUrl: String,
    val actionText: String,
)
