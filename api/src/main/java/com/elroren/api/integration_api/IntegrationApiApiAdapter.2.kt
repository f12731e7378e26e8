package com.elroren.api.integration_api

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue

import java.util.concurrent.CancellationException

// Sends requests to the integration API endpoints through the executor and decodes the responses.
// Failures are returned as Result failures, while cancellation is rethrown.
class IntegrationApiApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue
) : IntegrationApiApi {

    // FlashASR - 闪电版识别
    override suspend fun flashASR0(req: ProxyFlashASRRequest): Result<ProxyFlashASRResponse> {
        // runCatching also catches CancellationException, so onFailure rethrows it. This lets
        // coroutine cancellation propagate instead of being reported as an ordinary failed Result.
        return runCatching {
            // Endpoints are looked up by position, so each index must stay in step with the order
            // of IntegrationApiApiContract.endpoints. An index past the end throws inside
            // runCatching and comes back as a failed Result.
            val endpoint = IntegrationApiApiContract.endpoints[6]
            // Any exception thrown by execute, other than cancellation, is returned as a failed
            // Result rather than thrown.
            val response = execute(endpoint, req.toJson())
            // When fromJson returns null, a default-constructed response is returned, so a body
            // that does not decode still counts as success.
            ProxyFlashASRResponse.fromJson(response) ?: ProxyFlashASRResponse()
        }.onFailure { if (it is CancellationException) throw it }
    }

    // ListModel - 获取模型列表
    override suspend fun listModel(req: ApiListModelRequest): Result<ApiListModelResponse> {
        return runCatching {
            // These methods use contract indices 6 through 12 in sequence.
            val endpoint = IntegrationApiApiContract.endpoints[7]
            val response = execute(endpoint, req.toJson())
            ApiListModelResponse.fromJson(response) ?: ApiListModelResponse()
        }.onFailure { if (it is CancellationException) throw it }
    }

    // ChatCompletions - 聊天完成
    override suspend fun chatCompletions0(req: ProxyChatCompletionsRequest): Result<ProxyChatCompletionsResponse> {
        return runCatching {
            val endpoint = IntegrationApiApiContract.endpoints[8]
            val response = execute(endpoint, req.toJson())
            ProxyChatCompletionsResponse.fromJson(response) ?: ProxyChatCompletionsResponse()
        }.onFailure { if (it is CancellationException) throw it }
    }

    // CreateResponses - 创建响应
    override suspend fun createResponses0(req: ProxyCreateResponsesRequest): Result<ProxyCreateResponsesResponse> {
        return runCatching {
            val endpoint = IntegrationApiApiContract.endpoints[9]
            val response = execute(endpoint, req.toJson())
            ProxyCreateResponsesResponse.fromJson(response) ?: ProxyCreateResponsesResponse()
        }.onFailure { if (it is CancellationException) throw it }
    }

    // GenerateImages - 生成图像
    override suspend fun generateImages0(req: ProxyGenerateImagesRequest): Result<ProxyGenerateImagesResponse> {
        return runCatching {
            val endpoint = IntegrationApiApiContract.endpoints[10]
            val response = execute(endpoint, req.toJson())
            ProxyGenerateImagesResponse.fromJson(response) ?: ProxyGenerateImagesResponse()
        }.onFailure { if (it is CancellationException) throw it }
    }

    // UnidirectionalTTS - 单向TTS接口
    override suspend fun unidirectionalTTS0(req: ProxyUnidirectionalTTSRequest): Result<ProxyUnidirectionalTTSResponse> {
        return runCatching {
            val endpoint = IntegrationApiApiContract.endpoints[11]
            val response = execute(endpoint, req.toJson())
            ProxyUnidirectionalTTSResponse.fromJson(response) ?: ProxyUnidirectionalTTSResponse()
        }.onFailure { if (it is CancellationException) throw it }
    }

    // GetIntegrationOauthConfig - 获取集成 OAuth 配置
    override suspend fun getIntegrationOauthConfig(req: ApiGetIntegrationOauthConfigRequest): Result<ApiGetIntegrationOauthConfigResponse> {
        return runCatching {
            val endpoint = IntegrationApiApiContract.endpoints[12]
            val response = execute(endpoint, req.toJson())
            ApiGetIntegrationOauthConfigResponse.fromJson(response) ?: ApiGetIntegrationOauthConfigResponse()
        }.onFailure { if (it is CancellationException) throw it }
    }

}
