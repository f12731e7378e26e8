/*
 * Fetches and claims the project migration onboarding prompt through the onboarding API, turning
 * each domain migration type into a numeric wire value and the server's show type string into a
 * domain banner. Both calls run inside preservingCancellation and pass the response code and
 * message to ensureSuccess before going further; getBanner reads the prompt state, while
 * claimBanner only sends the acknowledgement.
 */
package com.elroren.data.onboarding

import com.elroren.api.claw_onboarding.ClaimProjectBannerRequest
import com.elroren.api.claw_onboarding.ClawOnboardingApi
import com.elroren.api.claw_onboarding.GetProjectBannerRequest
import com.elroren.domain.onboarding.ProjectMigrationBanner
import com.elroren.domain.onboarding.ProjectMigrationOnboardingRepository
import com.elroren.domain.onboarding.ProjectMigrationType

/**
 * Wire values are sent as Doubles, so Video goes out as 1.0 and Coding as 2.0.
 */
private const val PROJECT_TYPE_VIDEO = 1.0
private const val PROJECT_TYPE_CODING = 2.0
/**
 * These are matched exactly and case-sensitively against showType; any other string, such as
 * "pop", raises error() in getBanner.
 */
private const val SHOW_TYPE_POP = "Pop"
private const val SHOW_TYPE_BANNER = "Banner"
private const val SHOW_TYPE_NONE = "None"

class CozeProjectMigrationOnboardingRepository(
    private val api: ClawOnboardingApi,
) : ProjectMigrationOnboardingRepository {
    override suspend fun getBanner(type: ProjectMigrationType): Result<ProjectMigrationBanner> =
        preservingCancellation {
            val response = api.getProjectBanner(GetProjectBannerRequest(type.toWireValue())).getOrThrow()
            ensureSuccess(
                response.code,
                response.msg,
                "项目迁移 Onboarding 状态获取失败",
            )
            // A missing data payload still throws, even after the code check has passed.
            val data = requireNotNull(response.data) { "项目迁移 Onboarding 状态缺少 data" }
            // Only "Pop" shows the migration prompt; "Banner" and "None" are both treated as hidden.
            when (data.showType) {
                // A null or blank agentId, such as "  ", becomes Pop(null).
                SHOW_TYPE_POP -> ProjectMigrationBanner.Pop(data.agentId?.takeIf(String::isNotBlank))
                SHOW_TYPE_BANNER, SHOW_TYPE_NONE -> ProjectMigrationBanner.Hidden
                else -> error("项目迁移 Onboarding 状态包含非法 show_type")
            }
        }

    override suspend fun claimBanner(type: ProjectMigrationType): Result<Unit> =
        preservingCancellation {
            val response = api.claimProjectBanner(ClaimProjectBannerRequest(type.toWireValue())).getOrThrow()
            ensureSuccess(
                response.code,
                response.msg,
                "项目迁移 Onboarding 确认失败",
            )
            Unit
        }
}

private fun ProjectMigrationType.toWireValue(): Double =
    when (this) {
        ProjectMigrationType.Video -> PROJECT_TYPE_VIDEO
        ProjectMigrationType.Coding -> PROJECT_TYPE_CODING
    }
