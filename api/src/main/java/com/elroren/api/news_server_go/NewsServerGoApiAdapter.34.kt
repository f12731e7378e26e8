package com.elroren.api.news_server_go

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Each call sends its request to an endpoint and converts the reply, or a
// failure, into a Result.
public class NewsServerGoApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : NewsServerGoApi {
    
    override suspend fun removeTopic(
        req: TopicRemoveTopicRequest
    ): Result<TopicRemoveTopicResponse> = try {
        // The endpoint is chosen by its position in the contract list, so reordering that list
        // sends this request to a different endpoint.
        val ep = NewsServerGoApiContract.endpoints[170]
        val resJson = execute(ep, req.toJson())
        val res = TopicRemoveTopicResponse.fromJson(resJson)
        // A null from fromJson is reported as success with a default-built response, not as a
        // failure.
        Result.success(res ?: TopicRemoveTopicResponse())
    } catch (throwable: CancellationException) {
        throw throwable
    } catch (throwable: Throwable) {
        // Any other error from toJson, execute or fromJson comes back as a failure instead of
        // being thrown.
        Result.failure(throwable)
    }
    
    /**
     * Same flow as removeTopic. Only the endpoint index and the request and response types differ.
     */
    override suspend fun republishMomentByRagId(
        req: SystemRepublishMomentByRagIdRequest
    ): Result<SystemRepublishMomentByRagIdResponse> = try {
        val ep = NewsServerGoApiContract.endpoints[188]
        val resJson = execute(ep, req.toJson())
        val res = SystemRepublishMomentByRagIdResponse.fromJson(resJson)
        Result.success(res ?: SystemRepublishMomentByRagIdResponse())
    } catch (throwable: CancellationException) {
        throw throwable
    } catch (throwable: Throwable) {
        Result.failure(throwable)
    }
    
    override suspend fun rerunGenerateUgContent(
        req: UgRerunGenerateUgContentRequest
    ): Result<UgRerunGenerateUgContentResponse> = try {
        val ep = NewsServerGoApiContract.endpoints[258]
        val resJson = execute(ep, req.toJson())
        val res = UgRerunGenerateUgContentResponse.fromJson(resJson)
        Result.success(res ?: UgRerunGenerateUgContentResponse())
    } catch (throwable: CancellationException) {
        throw throwable
    } catch (throwable: Throwable) {
        Result.failure(throwable)
    }
    
    override suspend fun resetTopicRelease(
        req: TopicInternalResetTopicReleaseRequest
    ): Result<TopicInternalResetTopicReleaseResponse> = try {
        val ep = NewsServerGoApiContract.endpoints[176]
        val resJson = execute(ep, req.toJson())
        val res = TopicInternalResetTopicReleaseResponse.fromJson(resJson)
        Result.success(res ?: TopicInternalResetTopicReleaseResponse())
    } catch (throwable: CancellationException) {
        throw throwable
    } catch (throwable: Throwable) {
        Result.failure(throwable)
    }
    
    override suspend fun revertHotTopicList(
        req: TopicInternalRevertHotTopicListRequest
    ): Result<TopicInternalRevertHotTopicListResponse> = try {
        val ep = NewsServerGoApiContract.endpoints[175]
        val resJson = execute(ep, req.toJson())
        val res = TopicInternalRevertHotTopicListResponse.fromJson(resJson)
        Result.success(res ?: TopicInternalRevertHotTopicListResponse())
    } catch (throwable: CancellationException) {
        throw throwable
    } catch (throwable: Throwable) {
        Result.failure(throwable)
    }
    
    override suspend fun runTopicDensity(
        req: SystemRunTopicDensityRequest
    ): Result<SystemRunTopicDensityResponse> = try {
        val ep = NewsServerGoApiContract.endpoints[191]
        val resJson = execute(ep, req.toJson())
        val res = SystemRunTopicDensityResponse.fromJson(resJson)
        Result.success(res ?: SystemRunTopicDensityResponse())
    } catch (throwable: CancellationException) {
        throw throwable
    } catch (throwable: Throwable) {
        Result.failure(throwable)
    }
    
    override suspend fun runTopicSuggestion(
        req: CozeInternalRunTopicSuggestionRequest
    ): Result<CozeInternalRunTopicSuggestionResponse> = try {
        val ep = NewsServerGoApiContract.endpoints[233]
        val resJson = execute(ep, req.toJson())
        val res = CozeInternalRunTopicSuggestionResponse.fromJson(resJson)
        Result.success(res ?: CozeInternalRunTopicSuggestionResponse())
    } catch (throwable: CancellationException) {
        throw throwable
    } catch (throwable: Throwable) {
        Result.failure(throwable)
    }
    
}
