package com.elroren.data.coding

import com.elroren.api.deploy_api.CommonDeployDeployStatus
import com.elroren.api.deploy_api.CommonDeployDomainVisitStatus
import com.elroren.api.deploy_api.DeployApiApi
import com.elroren.api.deploy_api.PublicDeployDeployTarget
import com.elroren.api.deploy_api.PublicDeployGetDeployHistoryData
import com.elroren.api.deploy_api.PublicDeployListDeployHistoryRequest
import com.elroren.api.integration_api.CommonSkillCategoryType
import com.elroren.api.wireText
import com.elroren.domain.coding.CodingPreviewShareInfo
import com.elroren.domain.coding.CodingProjectRepository
import com.elroren.domain.coding.CodingProjectType
import java.util.concurrent.CancellationException

class CozeCodingProjectRepository(
    private val deployApi: DeployApiApi,
) : CodingProjectRepository {
    private companion object

    override suspend fun getPreviewShareInfo(
        projectId: String,
        projectType: CodingProjectType?,
    ): Result<CodingPreviewShareInfo> {
        return try {
            // A blank id throws here and is returned as a failed Result by the catch below, not
            // thrown to the caller.
            require(projectId.isNotBlank()) { "项目 ID 为空" }
            // Without a project type there is nothing to build a share link for, so no request is
            // made.
            val resolvedProjectType = projectType
                ?: return Result.success(CodingPreviewShareInfo(available = false))
            val response = deployApi.publicListDeployHistory(
                PublicDeployListDeployHistoryRequest(
                    projectId = projectId,
                    size = 20.0,
                ),
            ).getOrThrow()
            ensureSuccess(response.code, response.msg, "部署信息加载失败")
            // Takes the first succeeded entry, in list order, among at most 20 fetched histories;
            // with none, sharing is reported unavailable.
            val info = response.data?.deployHistoryList
                ?.firstOrNull { history ->
                    history.deployStatus() == CommonDeployDeployStatus.Succeeded
                }
                ?.let { history ->
                    CodingPreviewShareInfo(
                        available = true,
                        shareUrl = history.shareUrl(resolvedProjectType),
                        miniProgramQrCodes = if (resolvedProjectType == CodingProjectType.MiniApp) {
                            history.miniProgramQRCodes()
                        } else {
                            emptyList()
                        },
                        deployHistoryId = history.deployHistoryId.orEmpty(),
                    )
                }
                ?: CodingPreviewShareInfo(available = false)
            Result.success(info)
        } catch (e: CancellationException) {
            // Cancellation must propagate instead of turning into a failed Result.
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Status is taken from the Default target's detail, then the first detail, then the
     * history-level status.
     */
    private fun PublicDeployGetDeployHistoryData.deployStatus(): CommonDeployDeployStatus? =
        deployDetail
            ?.firstOrNull { detail -> detail.target == PublicDeployDeployTarget.Default }
            ?.status
            ?: deployDetail?.firstOrNull()?.status
            ?: status

    /**
     * Prefers a primary or active default domain, then any entry with a non-blank name; falls back
     * to the first domainList item, or "".
     */
    private fun PublicDeployGetDeployHistoryData.primaryDomain(): String {
        val domain = domainInfoList
            ?.firstOrNull { item ->
                item.visitStatus == CommonDeployDomainVisitStatus.Primary ||
                    item.isActiveDefaultDomain == true
            }
            ?: domainInfoList?.firstOrNull { item ->
                !item.domainDisplay.isNullOrBlank() || !item.domain.isNullOrBlank()
            }
        return domain?.domainDisplay?.takeIf(String::isNotBlank)
            ?: domain?.domain?.takeIf(String::isNotBlank)
            ?: domainList?.firstOrNull().orEmpty()
    }

    /**
     * Wire text is parsed as a number, so "3" and "3.0" both match 3; text that is not numeric
     * never matches, giving null.
     */
    private fun Int.toApiSkillCategoryType(): CommonSkillCategoryType? =
        CommonSkillCategoryType.entries.firstOrNull { item ->
            item.wireValue.wireText.toDoubleOrNull()?.toInt() == this
        }
}
