package com.elroren.api.integration_api

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

/**
 * Adapter for IntegrationApiApi.
 *
 * Each operation encodes its request, runs it through [execute] with the matching [BamEndpoint]
 * and decodes the reply, falling back to an empty response when the reply cannot be decoded.
 */
class IntegrationApiApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : IntegrationApiApi {

    override suspend fun getSkillByIDs(req: ApiGetSkillByIDsRequest): Result<ApiGetSkillByIDsResponse> =
        try {
            // The endpoint is chosen by its position in the contract list, and the positions do
            // not follow method order (28, 29, 33, 31, 41, 37). Reordering that list would send
            // requests to the wrong endpoint without any error.
            val endpoint = IntegrationApiApiContract.endpoints[28]
            val requestValue = req.toJson()
            val responseValue = execute(endpoint, requestValue)
            // A reply that fromJson cannot decode still succeeds, with a default-constructed
            // response. Callers cannot tell it apart from a genuinely empty reply.
            Result.success(ApiGetSkillByIDsResponse.fromJson(responseValue) ?: ApiGetSkillByIDsResponse())
        } catch (e: CancellationException) {
            // Rethrow cancellation so the calling coroutine actually stops. The Throwable branch
            // below would otherwise turn it into an ordinary failed Result.
            throw e
        } catch (throwable: Throwable) {
            // Encoding, transport and decoding errors all end up here, including JVM Errors,
            // because Throwable is caught.
            Result.failure(throwable)
        }

    override suspend fun getSkillCategoryList(req: ApiGetSkillCategoryListRequest): Result<ApiGetSkillCategoryListResponse> =
        try {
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
            val endpoint = IntegrationApiApiContract.endpoints[37]
            val requestValue = req.toJson()
            val responseValue = execute(endpoint, requestValue)
            Result.success(ApiStartSwitchModelResponse.fromJson(responseValue) ?: ApiStartSwitchModelResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (throwable: Throwable) {
            Result.failure(throwable)
        }

}
