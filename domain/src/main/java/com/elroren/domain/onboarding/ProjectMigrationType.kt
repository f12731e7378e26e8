/*
 * Lists the two migration entry types; ProjectMigrationContent.forType maps each of them to its
 * own page content.
 */
package com.elroren.domain.onboarding

/** 项目迁移支持的入口类型。 */
enum class ProjectMigrationType {
    Video,
    Coding,
}
