package com.elroren.api.coze_space

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue

import java.util.concurrent.CancellationException

// Sends each request through the shared execute function and maps the reply to a Result.
// Cancellation is rethrown, any other failure becomes a failed Result.
class CozeSpaceApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : CozeSpaceApi {
    override suspend fun genCover(req: ResourceGenCoverRequest): Result<ResourceGenCoverResponse> {
        // runCatching also captures CancellationException, so the onFailure below rethrows it to
        // let the calling coroutine stop instead of seeing a failed Result.
        return runCatching {
            // Each method hard-codes its own position in CozeSpaceApiContract.endpoints, so
            // reordering that table silently sends requests to a different endpoint.
            val ep = CozeSpaceApiContract.endpoints[91]
            val out = execute(ep, req.toJson())
            // A reply that fromJson cannot map still yields a successful Result holding a
            // default-constructed response, so callers cannot tell it apart from an empty reply.
            ResourceGenCoverResponse.fromJson(out) ?: ResourceGenCoverResponse()
        }.onFailure { if (it is CancellationException) throw it }
    }

    override suspend fun genDoc(req: ResourceGenDocRequest): Result<ResourceGenDocResponse> {
        return runCatching {
            val ep = CozeSpaceApiContract.endpoints[36]
            val out = execute(ep, req.toJson())
            ResourceGenDocResponse.fromJson(out) ?: ResourceGenDocResponse()
        }.onFailure { if (it is CancellationException) throw it }
    }

    override suspend fun genDocMultiImageMaterial(req: ResourceGenDocMultiImageMaterialRequest): Result<ResourceGenDocMultiImageMaterialResponse> {
        return runCatching {
            val ep = CozeSpaceApiContract.endpoints[147]
            val out = execute(ep, req.toJson())
            ResourceGenDocMultiImageMaterialResponse.fromJson(out) ?: ResourceGenDocMultiImageMaterialResponse()
        }.onFailure { if (it is CancellationException) throw it }
    }

    override suspend fun genImage(req: VideoGenImageRequest): Result<VideoGenImageResponse> {
        return runCatching {
            val ep = CozeSpaceApiContract.endpoints[170]
            val out = execute(ep, req.toJson())
            VideoGenImageResponse.fromJson(out) ?: VideoGenImageResponse()
        }.onFailure { if (it is CancellationException) throw it }
    }

    /**
     * Like the other methods, this awaits one complete reply object from execute and parses it
     * once.
     */
    override suspend fun genPodcastStream(req: BotChatGenPodcastStreamRequest): Result<BotChatGenPodcastStreamResponse> {
        return runCatching {
            val ep = CozeSpaceApiContract.endpoints[209]
            val out = execute(ep, req.toJson())
            BotChatGenPodcastStreamResponse.fromJson(out) ?: BotChatGenPodcastStreamResponse()
        }.onFailure { if (it is CancellationException) throw it }
    }

    override suspend fun genResourceAsync(req: VideoGenResourceAsyncRequest): Result<VideoGenResourceAsyncResponse> {
        return runCatching {
            val ep = CozeSpaceApiContract.endpoints[202]
            val out = execute(ep, req.toJson())
            VideoGenResourceAsyncResponse.fromJson(out) ?: VideoGenResourceAsyncResponse()
        }.onFailure { if (it is CancellationException) throw it }
    }

    override suspend fun generateRelatedWords(req: ExpertAgentGenerateRelatedWordsRequest): Result<ExpertAgentGenerateRelatedWordsResponse> {
        return runCatching {
            val ep = CozeSpaceApiContract.endpoints[29]
            val out = execute(ep, req.toJson())
            ExpertAgentGenerateRelatedWordsResponse.fromJson(out) ?: ExpertAgentGenerateRelatedWordsResponse()
        }.onFailure { if (it is CancellationException) throw it }
    }
}
