/*
 * The entry state is either the Hidden singleton or a Pop that carries an optional agentId.
 */
package com.elroren.domain.onboarding

/** 项目迁移引导入口状态。 */
sealed interface ProjectMigrationBanner {
    /** 当前账号无需展示引导入口。 */
    data object Hidden : ProjectMigrationBanner

    /**
     * agentId is nullable, so a Pop may come without an agent.
     */
    data class Pop(
        val agentId: String?,
    ) : ProjectMigrationBanner
}
