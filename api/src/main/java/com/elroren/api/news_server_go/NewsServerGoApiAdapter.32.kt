package com.elroren.api.news_server_go

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Suspending API calls that send a request through the execute function, decode the reply and
// wrap the outcome in a Result. Cancellation is rethrown; any other failure becomes a failed Result.
class NewsServerGoApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : NewsServerGoApi {
    override suspend fun preCreateIntervene(req: TopicPreCreateInterveneRequest): Result<TopicPreCreateInterveneResponse> = try {
        // Endpoints are looked up by fixed position, so these indices must track the order of
        // NewsServerGoApiContract.endpoints. An out-of-range index throws inside the try and comes
        // back as a failed Result.
        val endpoint = NewsServerGoApiContract.endpoints[171]
        val value = execute(endpoint, req.toJson())
        // A null from fromJson becomes a default-constructed response, so a reply that doesn't
        // decode still counts as success.
        Result.success(TopicPreCreateInterveneResponse.fromJson(value) ?: TopicPreCreateInterveneResponse())
    } catch (e: CancellationException) {
        // This catch must stay above the Throwable one, or coroutine cancellation would be caught
        // and returned as a failed Result instead of stopping the caller.
        throw e
    } catch (e: Throwable) {
        // This also catches Errors, not only Exceptions.
        Result.failure(e)
    }
    override suspend fun preCreateTopic(req: TopicPreCreateTopicRequest): Result<TopicPreCreateTopicResponse> = try {
        val endpoint = NewsServerGoApiContract.endpoints[161]
        val value = execute(endpoint, req.toJson())
        Result.success(TopicPreCreateTopicResponse.fromJson(value) ?: TopicPreCreateTopicResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }
    override suspend fun preCreateTopicInternal(req: TopicPreCreateTopicRequest): Result<TopicPreCreateTopicResponse> = try {
        // Same request and response types as preCreateTopic, but a different endpoint (164 versus
        // 161).
        val endpoint = NewsServerGoApiContract.endpoints[164]
        val value = execute(endpoint, req.toJson())
        Result.success(TopicPreCreateTopicResponse.fromJson(value) ?: TopicPreCreateTopicResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }
    override suspend fun previewCustomizeBot(req: PostsPreviewCustomizeBotRequest): Result<PostsPreviewCustomizeBotResponse> = try {
        val endpoint = NewsServerGoApiContract.endpoints[84]
        val value = execute(endpoint, req.toJson())
        Result.success(PostsPreviewCustomizeBotResponse.fromJson(value) ?: PostsPreviewCustomizeBotResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }
    override suspend fun processUgInfoByCid(req: UgProcessUgInfoByCidRequest): Result<UgProcessUgInfoByCidResponse> = try {
        val endpoint = NewsServerGoApiContract.endpoints[257]
        val value = execute(endpoint, req.toJson())
        Result.success(UgProcessUgInfoByCidResponse.fromJson(value) ?: UgProcessUgInfoByCidResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }
    override suspend fun queryDeepMind(req: DeepMindQueryDeepMindRequest): Result<DeepMindQueryDeepMindResponse> = try {
        val endpoint = NewsServerGoApiContract.endpoints[129]
        val value = execute(endpoint, req.toJson())
        Result.success(DeepMindQueryDeepMindResponse.fromJson(value) ?: DeepMindQueryDeepMindResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }
}
