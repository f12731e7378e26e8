/*
 * Maps every IntegrationApiApi operation onto one injected suspend executor. Each override picks a
 * BamEndpoint from IntegrationApiApiContract.endpoints by a fixed index, encodes the request with
 * toJson, passes both to execute and decodes the returned object with the response type's
 * fromJson. When fromJson yields null, the caller still gets a success holding a
 * default-constructed response, so a success does not prove the reply carried data. Any Throwable
 * raised while indexing, encoding, executing or decoding becomes Result.failure, except
 * CancellationException, which is rethrown so coroutine cancellation still propagates. The class
 * keeps no state besides execute, so its methods need no particular call order.
 */
package com.elroren.api.integration_api

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException


/**
 * The only dependency is execute: it receives the endpoint descriptor and the encoded request,
 * must return an ObjectValue, and anything it throws goes through the per-method catch blocks
 * below. Checked method by method, the indices used here cover 0 through 45, each exactly once.
 * The endpoints list must therefore hold at least 46 entries in that fixed order; with a shorter
 * list, the affected calls return an index error wrapped in Result.failure.
 */
class IntegrationApiApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : IntegrationApiApi {
    // Each call wraps failures in a Result, but cancellation is rethrown to the caller.
    override suspend fun listIntegration(req: ApiListIntegrationRequest): Result<ApiListIntegrationResponse> =
        try {
            // The endpoint lookup, req.toJson(), execute and fromJson all run inside the try. A
            // failure at any of these steps therefore becomes Result.failure instead of escaping;
            // for example, an exception thrown by execute for index 0 comes back as Result.failure
            // carrying that same exception.
            Result.success(ApiListIntegrationResponse.fromJson(execute(IntegrationApiApiContract.endpoints[0], req.toJson())) ?: ApiListIntegrationResponse())
        } catch (e: CancellationException) {
            // This catch must stay ahead of the Throwable catch. CancellationException is itself a
            // Throwable, so with the order swapped a cancelled coroutine would get a failed Result
            // instead of being cancelled.
            throw e
        } catch (e: Throwable) {
            // Catching Throwable rather than Exception means Errors raised during the call are
            // also returned as failures and not thrown.
            Result.failure(e)
        }

    /**
     * Uses endpoint index 1; the method is tied to its endpoint only by this number, so reordering
     * the endpoints list silently redirects it.
     */
    override suspend fun setIntegration(req: ApiSetIntegrationRequest): Result<ApiSetIntegrationResponse> =
        try {
            // Example: if fromJson cannot map the returned object and yields null, the result is
            // Result.success(ApiSetIntegrationResponse()), not a failure.
            Result.success(ApiSetIntegrationResponse.fromJson(execute(IntegrationApiApiContract.endpoints[1], req.toJson())) ?: ApiSetIntegrationResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    /**
     * Index 2, with the same encode, execute, decode and fallback sequence as the methods above.
     */
    override suspend fun deleteIntegration(req: ApiDeleteIntegrationRequest): Result<ApiDeleteIntegrationResponse> =
        try {
            Result.success(ApiDeleteIntegrationResponse.fromJson(execute(IntegrationApiApiContract.endpoints[2], req.toJson())) ?: ApiDeleteIntegrationResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    /**
     * Index 3; any exception from the executor is returned as-is inside the failure, with no
     * wrapping or translation.
     */
    override suspend fun authIntegrationStatus(req: ApiAuthIntegrationStatusRequest): Result<ApiAuthIntegrationStatusResponse> =
        try {
            Result.success(ApiAuthIntegrationStatusResponse.fromJson(execute(IntegrationApiApiContract.endpoints[3], req.toJson())) ?: ApiAuthIntegrationStatusResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    /**
     * Index 4. No retry or timeout is applied in this adapter, so any such behaviour depends on
     * what execute does.
     */
    override suspend fun manageSpaceIntegration(req: ApiManageSpaceIntegrationRequest): Result<ApiManageSpaceIntegrationResponse> =
        try {
            Result.success(ApiManageSpaceIntegrationResponse.fromJson(execute(IntegrationApiApiContract.endpoints[4], req.toJson())) ?: ApiManageSpaceIntegrationResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    /**
     * Index 5. submitVideoGenerationsTasks1 sends the same request type to index 19, so the
     * trailing digit in the name decides which endpoint is hit.
     */
    override suspend fun submitVideoGenerationsTasks0(req: ProxySubmitVideoGenerationsTasksRequest): Result<ProxySubmitVideoGenerationsTasksResponse> =
        try {
            Result.success(ProxySubmitVideoGenerationsTasksResponse.fromJson(execute(IntegrationApiApiContract.endpoints[5], req.toJson())) ?: ProxySubmitVideoGenerationsTasksResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

// Sends requests to the integration API endpoints through the executor and decodes the responses.
// Failures are returned as Result failures, while cancellation is rethrown.
    // FlashASR - 闪电版识别
    override suspend fun flashASR0(req: ProxyFlashASRRequest): Result<ProxyFlashASRResponse> {
        // runCatching catches every Throwable, cancellation included, so the onFailure check is
        // what rethrows CancellationException. Other failures are returned as the Result, which
        // makes this form behave like the try/catch methods.
        return runCatching {
            // Index 6 here; flashASR1 uses index 18 with the same request and response types.
            val endpoint = IntegrationApiApiContract.endpoints[6]
            val response = execute(endpoint, req.toJson())
            // If fromJson returns null, the block still succeeds with a default
            // ProxyFlashASRResponse.
            ProxyFlashASRResponse.fromJson(response) ?: ProxyFlashASRResponse()
        }.onFailure { if (it is CancellationException) throw it }
    }

    // ListModel - 获取模型列表
    override suspend fun listModel(req: ApiListModelRequest): Result<ApiListModelResponse> {
        // Index 7, in the runCatching form: cancellation escapes through onFailure, and everything
        // else is returned as a failure.
        return runCatching {
            val endpoint = IntegrationApiApiContract.endpoints[7]
            val response = execute(endpoint, req.toJson())
            ApiListModelResponse.fromJson(response) ?: ApiListModelResponse()
        }.onFailure { if (it is CancellationException) throw it }
    }

    // ChatCompletions - 聊天完成
    override suspend fun chatCompletions0(req: ProxyChatCompletionsRequest): Result<ProxyChatCompletionsResponse> {
        // Index 8; chatCompletions1 sends the same request type to index 22.
        return runCatching {
            val endpoint = IntegrationApiApiContract.endpoints[8]
            val response = execute(endpoint, req.toJson())
            ProxyChatCompletionsResponse.fromJson(response) ?: ProxyChatCompletionsResponse()
        }.onFailure { if (it is CancellationException) throw it }
    }

    // CreateResponses - 创建响应
    override suspend fun createResponses0(req: ProxyCreateResponsesRequest): Result<ProxyCreateResponsesResponse> {
        // Index 9; createResponses1 uses index 16 with the same types.
        return runCatching {
            val endpoint = IntegrationApiApiContract.endpoints[9]
            val response = execute(endpoint, req.toJson())
            ProxyCreateResponsesResponse.fromJson(response) ?: ProxyCreateResponsesResponse()
        }.onFailure { if (it is CancellationException) throw it }
    }

    // GenerateImages - 生成图像
    override suspend fun generateImages0(req: ProxyGenerateImagesRequest): Result<ProxyGenerateImagesResponse> {
        // Index 10; generateImages1 uses index 20 with the same types.
        return runCatching {
            val endpoint = IntegrationApiApiContract.endpoints[10]
            val response = execute(endpoint, req.toJson())
            ProxyGenerateImagesResponse.fromJson(response) ?: ProxyGenerateImagesResponse()
        }.onFailure { if (it is CancellationException) throw it }
    }

    // UnidirectionalTTS - 单向TTS接口
    override suspend fun unidirectionalTTS0(req: ProxyUnidirectionalTTSRequest): Result<ProxyUnidirectionalTTSResponse> {
        // Index 11; unidirectionalTTS1 uses index 21 with the same types.
        return runCatching {
            val endpoint = IntegrationApiApiContract.endpoints[11]
            val response = execute(endpoint, req.toJson())
            ProxyUnidirectionalTTSResponse.fromJson(response) ?: ProxyUnidirectionalTTSResponse()
        }.onFailure { if (it is CancellationException) throw it }
    }

    // GetIntegrationOauthConfig - 获取集成 OAuth 配置
    override suspend fun getIntegrationOauthConfig(req: ApiGetIntegrationOauthConfigRequest): Result<ApiGetIntegrationOauthConfigResponse> {
        // Index 12. The throw inside onFailure happens after runCatching has finished, so nothing
        // catches it again and it propagates to the caller.
        return runCatching {
            val endpoint = IntegrationApiApiContract.endpoints[12]
            val response = execute(endpoint, req.toJson())
            ApiGetIntegrationOauthConfigResponse.fromJson(response) ?: ApiGetIntegrationOauthConfigResponse()
        }.onFailure { if (it is CancellationException) throw it }
    }

    /**
     * Index 13; getVideoGenerationsTasks1 uses index 17 with the same types.
     */
    override suspend fun getVideoGenerationsTasks0(req: ProxyGetVideoGenerationsTasksRequest): Result<ProxyGetVideoGenerationsTasksResponse> {
        return try {
            val op = IntegrationApiApiContract.endpoints[13]
            val out = execute(op, req.toJson())
            // out is the raw ObjectValue from execute; the elvis fallback turns a null decode into
            // an empty success.
            Result.success(ProxyGetVideoGenerationsTasksResponse.fromJson(out) ?: ProxyGetVideoGenerationsTasksResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Index 14. webSearch1 posts the same ProxyWebSearchRequest to index 15, so the caller selects
     * the endpoint by choosing the method.
     */
    override suspend fun webSearch0(req: ProxyWebSearchRequest): Result<ProxyWebSearchResponse> {
        return try {
            val op = IntegrationApiApiContract.endpoints[14]
            val out = execute(op, req.toJson())
            Result.success(ProxyWebSearchResponse.fromJson(out) ?: ProxyWebSearchResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Index 15; apart from the endpoint it behaves the same as webSearch0.
     */
    override suspend fun webSearch1(req: ProxyWebSearchRequest): Result<ProxyWebSearchResponse> {
        return try {
            val op = IntegrationApiApiContract.endpoints[15]
            val out = execute(op, req.toJson())
            Result.success(ProxyWebSearchResponse.fromJson(out) ?: ProxyWebSearchResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Index 16, paired with createResponses0 at index 9.
     */
    override suspend fun createResponses1(req: ProxyCreateResponsesRequest): Result<ProxyCreateResponsesResponse> {
        return try {
            val op = IntegrationApiApiContract.endpoints[16]
            val out = execute(op, req.toJson())
            Result.success(ProxyCreateResponsesResponse.fromJson(out) ?: ProxyCreateResponsesResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Index 17, paired with getVideoGenerationsTasks0 at index 13.
     */
    override suspend fun getVideoGenerationsTasks1(req: ProxyGetVideoGenerationsTasksRequest): Result<ProxyGetVideoGenerationsTasksResponse> {
        return try {
            val op = IntegrationApiApiContract.endpoints[17]
            val out = execute(op, req.toJson())
            Result.success(ProxyGetVideoGenerationsTasksResponse.fromJson(out) ?: ProxyGetVideoGenerationsTasksResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Index 18, paired with flashASR0 at index 6.
     */
    override suspend fun flashASR1(req: ProxyFlashASRRequest): Result<ProxyFlashASRResponse> {
        return try {
            val op = IntegrationApiApiContract.endpoints[18]
            val out = execute(op, req.toJson())
            Result.success(ProxyFlashASRResponse.fromJson(out) ?: ProxyFlashASRResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun audit(req: ProxyAuditRequest): Result<ProxyAuditResponse> {
        return try {
            // Index 45 is the highest used in this adapter. If the endpoints list has fewer than
            // 46 entries, this call returns an index failure instead of reaching execute.
            val op = IntegrationApiApiContract.endpoints[45]
            val out = execute(op, req.toJson())
            Result.success(ProxyAuditResponse.fromJson(out) ?: ProxyAuditResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

/**
 * Suspend calls that send requests through the execute function and
 * decode the responses into Result values.
 */
    override suspend fun cancelIntegration(req: ApiCancelIntegrationRequest): Result<ApiCancelIntegrationResponse> = try {
        // Index 23. In these expression-bodied methods the whole try/catch is the return value, so
        // the Result is whichever branch completes.
        val bam = IntegrationApiApiContract.endpoints[23]
        val out = execute(bam, req.toJson())
        Result.success(ApiCancelIntegrationResponse.fromJson(out) ?: ApiCancelIntegrationResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }
    override suspend fun chatCompletions1(req: ProxyChatCompletionsRequest): Result<ProxyChatCompletionsResponse> = try {
        // Index 22; same types as chatCompletions0 at index 8.
        val bam = IntegrationApiApiContract.endpoints[22]
        val out = execute(bam, req.toJson())
        Result.success(ProxyChatCompletionsResponse.fromJson(out) ?: ProxyChatCompletionsResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }
    override suspend fun checkModelReadyToOffline(req: ApiCheckModelReadyToOfflineRequest): Result<ApiCheckModelReadyToOfflineResponse> = try {
        // Index 44; the other methods pick their indices in no sequential order, so this number is
        // the only link to the endpoint.
        val bam = IntegrationApiApiContract.endpoints[44]
        val out = execute(bam, req.toJson())
        Result.success(ApiCheckModelReadyToOfflineResponse.fromJson(out) ?: ApiCheckModelReadyToOfflineResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }
    override suspend fun deleteSkill(req: ApiDeleteSkillRequest): Result<ApiDeleteSkillResponse> = try {
        // Index 32.
        val bam = IntegrationApiApiContract.endpoints[32]
        val out = execute(bam, req.toJson())
        Result.success(ApiDeleteSkillResponse.fromJson(out) ?: ApiDeleteSkillResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }
    /**
     * Index 24, with embeddings1 at 25. textEmbeddings0 and textEmbeddings1 send the same
     * ProxyEmbeddingsRequest to indices 42 and 43, so four methods share these types across four
     * endpoints.
     */
    override suspend fun embeddings0(req: ProxyEmbeddingsRequest): Result<ProxyEmbeddingsResponse> = try {
        val bam = IntegrationApiApiContract.endpoints[24]
        val out = execute(bam, req.toJson())
        Result.success(ProxyEmbeddingsResponse.fromJson(out) ?: ProxyEmbeddingsResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }
    override suspend fun embeddings1(req: ProxyEmbeddingsRequest): Result<ProxyEmbeddingsResponse> = try {
        // Index 25, paired with embeddings0 at index 24.
        val bam = IntegrationApiApiContract.endpoints[25]
        val out = execute(bam, req.toJson())
        Result.success(ProxyEmbeddingsResponse.fromJson(out) ?: ProxyEmbeddingsResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }
    override suspend fun fetchTool(req: ProxyFetchToolRequest): Result<ProxyFetchToolResponse> = try {
        // Index 35.
        val bam = IntegrationApiApiContract.endpoints[35]
        val out = execute(bam, req.toJson())
        Result.success(ProxyFetchToolResponse.fromJson(out) ?: ProxyFetchToolResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

// Runs each API request through the shared executor and converts the response,
// returning a Result. A missing response body falls back to a default response.
  override suspend fun generateImages1(req: ProxyGenerateImagesRequest): Result<ProxyGenerateImagesResponse> =
    try {
      // Index 20. The request is encoded inline as the second argument, which still keeps encoding
      // errors inside the try.
      val body = execute(IntegrationApiApiContract.endpoints[20], req.toJson())
      // The fully qualified constructor names the same class as the unqualified fromJson receiver,
      // so a null decode yields a default ProxyGenerateImagesResponse.
      Result.success(ProxyGenerateImagesResponse.fromJson(body) ?: com.elroren.api.integration_api.ProxyGenerateImagesResponse())
    } catch (e: CancellationException) {
      throw e
    } catch (t: Throwable) {
      Result.failure(t)
    }

  override suspend fun getProjectDefaultSkill(req: ApiGetProjectDefaultSkillRequest): Result<ApiGetProjectDefaultSkillResponse> =
    try {
      // Index 27.
      val body = execute(IntegrationApiApiContract.endpoints[27], req.toJson())
      Result.success(ApiGetProjectDefaultSkillResponse.fromJson(body) ?: com.elroren.api.integration_api.ApiGetProjectDefaultSkillResponse())
    } catch (e: CancellationException) {
      throw e
    } catch (t: Throwable) {
      Result.failure(t)
    }

  override suspend fun getModelDetails(req: ApiGetModelDetailsRequest): Result<ApiGetModelDetailsResponse> =
    try {
      // Index 39.
      val body = execute(IntegrationApiApiContract.endpoints[39], req.toJson())
      Result.success(ApiGetModelDetailsResponse.fromJson(body) ?: com.elroren.api.integration_api.ApiGetModelDetailsResponse())
    } catch (e: CancellationException) {
      throw e
    } catch (t: Throwable) {
      Result.failure(t)
    }

  override suspend fun getModelUsageList(req: ApiGetModelUsageListRequest): Result<ApiGetModelUsageListResponse> =
    try {
      // Index 38. The method order in this class does not follow index order; for example,
      // getModelUsageDetail below uses index 40.
      val body = execute(IntegrationApiApiContract.endpoints[38], req.toJson())
      Result.success(ApiGetModelUsageListResponse.fromJson(body) ?: com.elroren.api.integration_api.ApiGetModelUsageListResponse())
    } catch (e: CancellationException) {
      throw e
    } catch (t: Throwable) {
      Result.failure(t)
    }

  override suspend fun getModelUsageDetail(req: ApiGetModelUsageDetailsRequest): Result<ApiGetModelUsageDetailsResponse> =
    try {
      // Index 40, using the ApiGetModelUsageDetailsRequest and ApiGetModelUsageDetailsResponse
      // types.
      val body = execute(IntegrationApiApiContract.endpoints[40], req.toJson())
      Result.success(ApiGetModelUsageDetailsResponse.fromJson(body) ?: com.elroren.api.integration_api.ApiGetModelUsageDetailsResponse())
    } catch (e: CancellationException) {
      throw e
    } catch (t: Throwable) {
      Result.failure(t)
    }

  override suspend fun getModelSwitchStatus(req: ApiGetModelSwitchStatusRequest): Result<ApiGetModelSwitchStatusResponse> =
    try {
      // Index 36.
      val body = execute(IntegrationApiApiContract.endpoints[36], req.toJson())
      Result.success(ApiGetModelSwitchStatusResponse.fromJson(body) ?: com.elroren.api.integration_api.ApiGetModelSwitchStatusResponse())
    } catch (e: CancellationException) {
      throw e
    } catch (t: Throwable) {
      Result.failure(t)
    }

/**
 * Adapter for IntegrationApiApi.
 *
 * Each operation encodes its request, runs it through [execute] with the matching [BamEndpoint]
 * and decodes the reply, falling back to an empty response when the reply cannot be decoded.
 */
    override suspend fun getSkillByIDs(req: ApiGetSkillByIDsRequest): Result<ApiGetSkillByIDsResponse> =
        try {
            // Index 28. Splitting the steps into requestValue and responseValue does not change
            // behaviour, because all of them still sit inside the try.
            val endpoint = IntegrationApiApiContract.endpoints[28]
            val requestValue = req.toJson()
            val responseValue = execute(endpoint, requestValue)
            // A null decode falls back to an empty ApiGetSkillByIDsResponse, the same as in every
            // other method.
            Result.success(ApiGetSkillByIDsResponse.fromJson(responseValue) ?: ApiGetSkillByIDsResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (throwable: Throwable) {
            Result.failure(throwable)
        }

    override suspend fun getSkillCategoryList(req: ApiGetSkillCategoryListRequest): Result<ApiGetSkillCategoryListResponse> =
        try {
            // Index 29.
            val endpoint = IntegrationApiApiContract.endpoints[29]
            val requestValue = req.toJson()
            val responseValue = execute(endpoint, requestValue)
            Result.success(ApiGetSkillCategoryListResponse.fromJson(responseValue) ?: ApiGetSkillCategoryListResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (throwable: Throwable) {
            Result.failure(throwable)
        }

    override suspend fun getSkillList(req: ApiGetSkillListRequest): Result<ApiGetSkillListResponse> =
        try {
            // Index 33.
            val endpoint = IntegrationApiApiContract.endpoints[33]
            val requestValue = req.toJson()
            val responseValue = execute(endpoint, requestValue)
            Result.success(ApiGetSkillListResponse.fromJson(responseValue) ?: ApiGetSkillListResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (throwable: Throwable) {
            Result.failure(throwable)
        }

    override suspend fun getUserSkillList(req: ApiGetUserSkillListRequest): Result<ApiGetUserSkillListResponse> =
        try {
            // Index 31.
            val endpoint = IntegrationApiApiContract.endpoints[31]
            val requestValue = req.toJson()
            val responseValue = execute(endpoint, requestValue)
            Result.success(ApiGetUserSkillListResponse.fromJson(responseValue) ?: ApiGetUserSkillListResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (throwable: Throwable) {
            Result.failure(throwable)
        }

    override suspend fun rollbackSwitchModel(req: ApiRollbackSwitchModelRequest): Result<ApiRollbackSwitchModelResponse> =
        try {
            // Index 41.
            val endpoint = IntegrationApiApiContract.endpoints[41]
            val requestValue = req.toJson()
            val responseValue = execute(endpoint, requestValue)
            Result.success(ApiRollbackSwitchModelResponse.fromJson(responseValue) ?: ApiRollbackSwitchModelResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (throwable: Throwable) {
            Result.failure(throwable)
        }

    override suspend fun startSwitchModel(req: ApiStartSwitchModelRequest): Result<ApiStartSwitchModelResponse> =
        try {
            // Index 37.
            val endpoint = IntegrationApiApiContract.endpoints[37]
            val requestValue = req.toJson()
            val responseValue = execute(endpoint, requestValue)
            Result.success(ApiStartSwitchModelResponse.fromJson(responseValue) ?: ApiStartSwitchModelResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (throwable: Throwable) {
            Result.failure(throwable)
        }

// Adapter for the integration API: each override sends one request through the stored execute
// function and wraps the reply in a Result. A missing reply body falls back to a default response.
  override suspend fun submitVideoGenerationsTasks1(req: ProxySubmitVideoGenerationsTasksRequest): Result<ProxySubmitVideoGenerationsTasksResponse> = try {
    // Index 19 is the second endpoint for ProxySubmitVideoGenerationsTasksRequest, after index 5.
    // The let on the following line wraps the decoded or default response in Result.success.
    val ep = IntegrationApiApiContract.endpoints[19]
    val resp = execute(ep, req.toJson())
    (ProxySubmitVideoGenerationsTasksResponse.fromJson(resp) ?: ProxySubmitVideoGenerationsTasksResponse()).let { Result.success(it) }
  } catch (e: CancellationException) {
    throw e
  } catch (t: Throwable) {
    Result.failure(t)
  }

  override suspend fun textEmbeddings0(req: ProxyEmbeddingsRequest): Result<ProxyEmbeddingsResponse> = try {
    // Index 42, paired with textEmbeddings1 at index 43.
    val ep = IntegrationApiApiContract.endpoints[42]
    val resp = execute(ep, req.toJson())
    (ProxyEmbeddingsResponse.fromJson(resp) ?: ProxyEmbeddingsResponse()).let { Result.success(it) }
  } catch (e: CancellationException) {
    throw e
  } catch (t: Throwable) {
    Result.failure(t)
  }

  override suspend fun textEmbeddings1(req: ProxyEmbeddingsRequest): Result<ProxyEmbeddingsResponse> = try {
    // Index 43, using the same request and response types as embeddings0 and embeddings1.
    val ep = IntegrationApiApiContract.endpoints[43]
    val resp = execute(ep, req.toJson())
    (ProxyEmbeddingsResponse.fromJson(resp) ?: ProxyEmbeddingsResponse()).let { Result.success(it) }
  } catch (e: CancellationException) {
    throw e
  } catch (t: Throwable) {
    Result.failure(t)
  }

  override suspend fun unidirectionalTTS1(req: ProxyUnidirectionalTTSRequest): Result<ProxyUnidirectionalTTSResponse> = try {
    // Index 21, paired with unidirectionalTTS0 at index 11.
    val ep = IntegrationApiApiContract.endpoints[21]
    val resp = execute(ep, req.toJson())
    (ProxyUnidirectionalTTSResponse.fromJson(resp) ?: ProxyUnidirectionalTTSResponse()).let { Result.success(it) }
  } catch (e: CancellationException) {
    throw e
  } catch (t: Throwable) {
    Result.failure(t)
  }

  override suspend fun uploadSkill(req: ApiUploadSkillRequest): Result<ApiUploadSkillResponse> = try {
    // Index 30.
    val ep = IntegrationApiApiContract.endpoints[30]
    val resp = execute(ep, req.toJson())
    (ApiUploadSkillResponse.fromJson(resp) ?: ApiUploadSkillResponse()).let { Result.success(it) }
  } catch (e: CancellationException) {
    throw e
  } catch (t: Throwable) {
    Result.failure(t)
  }

  override suspend fun uploadSkillConfirm(req: ApiUploadSkillConfirmRequest): Result<ApiUploadSkillConfirmResponse> = try {
    // Index 34.
    val ep = IntegrationApiApiContract.endpoints[34]
    val resp = execute(ep, req.toJson())
    (ApiUploadSkillConfirmResponse.fromJson(resp) ?: ApiUploadSkillConfirmResponse()).let { Result.success(it) }
  } catch (e: CancellationException) {
    throw e
  } catch (t: Throwable) {
    Result.failure(t)
  }

  override suspend fun videoEditingUtils(req: ProxyVideoEditingUtilsRequest): Result<ProxyVideoEditingUtilsResponse> = try {
    // Index 26.
    val ep = IntegrationApiApiContract.endpoints[26]
    val resp = execute(ep, req.toJson())
    (ProxyVideoEditingUtilsResponse.fromJson(resp) ?: ProxyVideoEditingUtilsResponse()).let { Result.success(it) }
  } catch (e: CancellationException) {
    throw e
  } catch (t: Throwable) {
    Result.failure(t)
  }

}
