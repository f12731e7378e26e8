package com.elroren.api.playground_api

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue

import java.util.concurrent.CancellationException

// Each suspend method sends its request through the injected execute function and converts the
// reply, returning a Result. Cancellation is rethrown instead of being wrapped in the Result.
class PlaygroundApiApiAdapter(private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue) :
    PlaygroundApiApi {

    /** 修改草稿 Bot 基础信息 */
    override suspend fun updateDraftBotInfoAgw(req: PlaygroundUpdateDraftBotInfoAgwRequest): Result<PlaygroundUpdateDraftBotInfoAgwResponse> = runCatching {
        // The index is a position in PlaygroundApiApiContract.endpoints, so reordering or
        // inserting entries there silently routes this request to a different endpoint. Each
        // method has its own index, for example 59 here and 33 for updateMultiAgent.
        val endpoint = PlaygroundApiApiContract.endpoints[59]
        val requestJson = req.toJson()
        // An exception thrown by toJson or execute becomes a failed Result through runCatching.
        // Only CancellationException escapes, because onFailure rethrows it.
        val raw = execute(endpoint, requestJson)

        // When fromJson returns null, the caller gets a default-constructed response as a success,
        // so an unparseable reply looks the same as an empty one.
        PlaygroundUpdateDraftBotInfoAgwResponse.fromJson(raw) ?: PlaygroundUpdateDraftBotInfoAgwResponse()
    }.onFailure { if (it is CancellationException) throw it }

    /** 更新多智能体 */
    override suspend fun updateMultiAgent(req: PlaygroundUpdateMultiAgentRequest): Result<PlaygroundUpdateMultiAgentResponse> = runCatching {
        val endpoint = PlaygroundApiApiContract.endpoints[33]
        val requestJson = req.toJson()
        val raw = execute(endpoint, requestJson)

        PlaygroundUpdateMultiAgentResponse.fromJson(raw) ?: PlaygroundUpdateMultiAgentResponse()
    }.onFailure { if (it is CancellationException) throw it }

    /** 修改空间成员 */
    override suspend fun updateSpaceMemberV2(req: PlaygroundUpdateSpaceMemberV2Request): Result<PlaygroundUpdateSpaceMemberV2Response> = runCatching {
        val endpoint = PlaygroundApiApiContract.endpoints[22]
        val requestJson = req.toJson()
        val raw = execute(endpoint, requestJson)

        PlaygroundUpdateSpaceMemberV2Response.fromJson(raw) ?: PlaygroundUpdateSpaceMemberV2Response()
    }.onFailure { if (it is CancellationException) throw it }

    /** 更新用户配置信息 */
    override suspend fun updateUserConfig(req: PlaygroundUpdateUserRiskAlertInfoRequest): Result<PlaygroundUpdateUserRiskAlertInfoResponse> = runCatching {
        val endpoint = PlaygroundApiApiContract.endpoints[83]
        val requestJson = req.toJson()
        val raw = execute(endpoint, requestJson)

        PlaygroundUpdateUserRiskAlertInfoResponse.fromJson(raw) ?: PlaygroundUpdateUserRiskAlertInfoResponse()
    }.onFailure { if (it is CancellationException) throw it }

    /** 文件上传 */
    override suspend fun uploadFileOpen(req: PlaygroundUploadFileOpenRequest): Result<PlaygroundUploadFileOpenResponse> = runCatching {
        val endpoint = PlaygroundApiApiContract.endpoints[44]
        val requestJson = req.toJson()
        val raw = execute(endpoint, requestJson)

        PlaygroundUploadFileOpenResponse.fromJson(raw) ?: PlaygroundUploadFileOpenResponse()
    }.onFailure { if (it is CancellationException) throw it }

    /** 新增或更新 Prompt 资源 */
    override suspend fun upsertPromptResource(req: PromptResourceUpsertPromptResourceRequest): Result<PromptResourceUpsertPromptResourceResponse> = runCatching {
        val endpoint = PlaygroundApiApiContract.endpoints[86]
        val requestJson = req.toJson()
        val raw = execute(endpoint, requestJson)

        PromptResourceUpsertPromptResourceResponse.fromJson(raw) ?: PromptResourceUpsertPromptResourceResponse()
    }.onFailure { if (it is CancellationException) throw it }
}
