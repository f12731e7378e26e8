package com.elroren.api.playground_api

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Adapter that forwards the playground API requests to the executor:
// each method sends one request and converts the reply.
class PlaygroundApiApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : PlaygroundApiApi {
    /**
     * The other methods follow the same steps, changing only the endpoint index and the request
     * and response types.
     */
    override suspend fun createShortcutCommand(
        req: ShortcutCommandCreateShortcutCommandRequest,
    ): Result<ShortcutCommandCreateShortcutCommandResponse> {
        // runCatching also catches coroutine cancellation. The onFailure below rethrows
        // CancellationException so that cancelling the caller stops it instead of returning a
        // failed Result. Every other exception from toJson, execute or fromJson becomes
        // Result.failure.
        return runCatching {
            // The index selects this call's entry in PlaygroundApiApiContract.endpoints. Each
            // method uses a different fixed index, so reordering that list silently sends requests
            // to the wrong endpoint.
            val endpoint = PlaygroundApiApiContract.endpoints[38]
            val payload = req.toJson()
            val responseJson = execute(endpoint, payload)
            // When fromJson returns null, the reply becomes a default-constructed response, so the
            // call still succeeds with an empty object rather than failing.
            ShortcutCommandCreateShortcutCommandResponse.fromJson(responseJson)
                ?: ShortcutCommandCreateShortcutCommandResponse()
        }.onFailure { if (it is CancellationException) throw it }
    }

    override suspend fun createUpdateShortcutCommand(
        req: ShortcutCommandCreateUpdateShortcutCommandRequest,
    ): Result<ShortcutCommandCreateUpdateShortcutCommandResponse> {
        return runCatching {
            val endpoint = PlaygroundApiApiContract.endpoints[47]
            val payload = req.toJson()
            val responseJson = execute(endpoint, payload)
            ShortcutCommandCreateUpdateShortcutCommandResponse.fromJson(responseJson)
                ?: ShortcutCommandCreateUpdateShortcutCommandResponse()
        }.onFailure { if (it is CancellationException) throw it }
    }

    override suspend fun debugDouYin(
        req: DouyinFenshenDebugDouYinRequest,
    ): Result<DouyinFenshenDebugDouYinResponse> {
        return runCatching {
            val endpoint = PlaygroundApiApiContract.endpoints[100]
            val payload = req.toJson()
            val responseJson = execute(endpoint, payload)
            DouyinFenshenDebugDouYinResponse.fromJson(responseJson)
                ?: DouyinFenshenDebugDouYinResponse()
        }.onFailure { if (it is CancellationException) throw it }
    }

    override suspend fun deletePromptResource(
        req: PromptResourceDeletePromptResourceRequest,
    ): Result<PromptResourceDeletePromptResourceResponse> {
        return runCatching {
            val endpoint = PlaygroundApiApiContract.endpoints[87]
            val payload = req.toJson()
            val responseJson = execute(endpoint, payload)
            PromptResourceDeletePromptResourceResponse.fromJson(responseJson)
                ?: PromptResourceDeletePromptResourceResponse()
        }.onFailure { if (it is CancellationException) throw it }
    }

    override suspend fun douYinAuthUserList(
        req: DouyinFenshenDouYinAuthUserListRequest,
    ): Result<DouyinFenshenDouYinAuthUserListResponse> {
        return runCatching {
            val endpoint = PlaygroundApiApiContract.endpoints[103]
            val payload = req.toJson()
            val responseJson = execute(endpoint, payload)
            DouyinFenshenDouYinAuthUserListResponse.fromJson(responseJson)
                ?: DouyinFenshenDouYinAuthUserListResponse()
        }.onFailure { if (it is CancellationException) throw it }
    }

    override suspend fun draftBotCrossSpaceCopy(
        req: PlaygroundDraftBotCrossSpaceCopyRequest,
    ): Result<PlaygroundDraftBotCrossSpaceCopyResponse> {
        return runCatching {
            val endpoint = PlaygroundApiApiContract.endpoints[111]
            val payload = req.toJson()
            val responseJson = execute(endpoint, payload)
            PlaygroundDraftBotCrossSpaceCopyResponse.fromJson(responseJson)
                ?: PlaygroundDraftBotCrossSpaceCopyResponse()
        }.onFailure { if (it is CancellationException) throw it }
    }
}
