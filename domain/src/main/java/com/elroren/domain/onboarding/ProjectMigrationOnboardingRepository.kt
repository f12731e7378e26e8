package com.elroren.domain.onboarding

/** 项目迁移引导页业务仓库。 */
interface ProjectMigrationOnboardingRepository {
    /** 拉取引导入口状态。 */
    suspend fun getBanner(type: ProjectMigrationType): Result<ProjectMigrationBanner>

    /** 领取引导入口。 */
    suspend fun claimBanner(type: ProjectMigrationType): Result<Unit>
}
