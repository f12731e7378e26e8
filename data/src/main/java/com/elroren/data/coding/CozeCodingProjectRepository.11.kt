package com.elroren.data.coding

import com.elroren.api.deploy_api.PublicDeployGetDeployHistoryData
import com.elroren.data.common.json.DataJsonValue
import com.elroren.data.common.json.arrayValue
import com.elroren.data.common.json.objectValue
import com.elroren.data.common.json.parseDataJsonValueOrNull
import com.elroren.domain.coding.CodingPreviewMiniProgramShareQRCode
import com.elroren.domain.coding.CodingProjectJoinApplyOperation
import com.elroren.domain.coding.CodingProjectJoinApplyScope
import com.elroren.domain.coding.CodingProjectMember
import com.elroren.domain.coding.CodingProjectRepository

class CozeCodingProjectRepository : CodingProjectRepository {
    // region join request review
    override suspend fun reviewProjectJoinApply(
        scope: CodingProjectJoinApplyScope,
        applyId: String,
        approved: Boolean,
    ): CodingProjectJoinApplyOperation<Unit> {
        // A blank id fails before any review is begun.
        if (applyId.isBlank()) {
            return projectJoinApplyOperationFailure(scope, "申请无效")
        }
        // A null identity returns a failure without sending any request.
        val identity = beginProjectJoinApplyReview(scope, applyId)
            ?: return projectJoinApplyOperationFailure(scope, "申请正在处理中或页面已关闭")

        val result = executeProjectJoinApplyOperation(
            scope,
            identity,
            {
                val currentFlight = operationFlight(scope, identity)
                // The scope is checked before the business dispatch is claimed, so the review
                // request is sent only after this check.
                currentFlight.dispatch { ensureProjectJoinApplyScopeCurrent(scope) }
                val businessFlight = claimBusinessDispatch(scope, identity)
                val response = businessFlight.dispatch {
                    reviewJoinApply(applyId, approved)
                }
                // Only an explicit zero code counts as success; the failure message names approval
                // or rejection.
                ensureExplicitZeroSuccess(
                    response.code,
                    response.msg,
                    if (approved) "通过申请失败" else "拒绝申请失败",
                )
                Unit
            },
            { result ->
                completeProjectJoinApplyReview(scope, identity, applyId, result)
            },
        )
        // The scope and identity tokens travel with the result so the caller can match it to this
        // review.
        return CodingProjectJoinApplyOperation(
            scope.accountGeneration,
            scope.projectId,
            scope.stateToken,
            scope.leaseId,
            identity.generation,
            identity.flightToken,
            result,
        )
    }
    // endregion

    // Owners come first; duplicates by id keep their first occurrence.
    private fun List<CodingProjectMember>.creatorFirstDistinct(): List<CodingProjectMember> =
        (filter { it.owner } + filterNot { it.owner }).distinctBy { it.id }

    private fun PublicDeployGetDeployHistoryData.miniProgramQRCodes(): List<CodingPreviewMiniProgramShareQRCode> =
        connectorDataList.orEmpty()
            .filter { it.isMiniProgramQRCodeAvailable() }
            .map { connector ->
                val shareLink = connector.shareLink.orEmpty()
                // A missing or blank connector id falls back to the share link, which may itself
                // be empty.
                val id = connector.connectorId?.takeUnless { it.isBlank() } ?: shareLink
                CodingPreviewMiniProgramShareQRCode(id, connector.miniProgramQRCodeTitle(), shareLink)
            }

    // Falls back to the root route when nothing usable can be read.
    private fun parsePreviewRoutes(data: String?): List<String> {
        if (data.isNullOrBlank()) {
            return listOf("/")
        }
        val value = parseDataJsonValueOrNull(data) ?: return listOf("/")
        val routes = when (value) {
            is DataJsonValue.ArrayValue -> value.stringValues()
            is DataJsonValue.ObjectValue -> value.arrayValue("routes")?.stringValues()
                ?: value.arrayValue("data")?.stringValues()
                ?: value.objectValue("data")?.arrayValue("routes")?.stringValues()
                ?: emptyList()
            else -> emptyList()
        }
        // For example, [" /a ", " "] becomes ["/a"], and [] becomes ["/"].
        return routes.map { it.trim() }.filter { it.isNotBlank() }.ifEmpty { listOf("/") }
    }
}
