package com.elroren.api.integration_api

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue

import java.util.concurrent.CancellationException

/**
 * Wraps each endpoint call in a Result. Only cancellation escapes, so callers check the Result
 * instead of catching.
 */
class IntegrationApiApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : IntegrationApiApi {
    override suspend fun getVideoGenerationsTasks0_gIAlu_s(req: ProxyGetVideoGenerationsTasksRequest): Result<ProxyGetVideoGenerationsTasksResponse> {
        return try {
            // Endpoints are picked by position in the contract list. Reordering that list silently
            // routes these calls to other operations; webSearch0 and webSearch1 differ only by
            // index 14 versus 15.
            val op = IntegrationApiApiContract.endpoints[13]
            val out = execute(op, req.toJson())
            // If decoding returns null, this still reports success with a default-built response,
            // so an empty or unrecognised body is never a failure.
            Result.success(ProxyGetVideoGenerationsTasksResponse.fromJson(out) ?: ProxyGetVideoGenerationsTasksResponse())
        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation propagates instead of becoming an ordinary
            // failure value.
            throw e
        } catch (e: Throwable) {
            // This catches Throwable, so Errors as well as Exceptions end up inside the Result.
            Result.failure(e)
        }
    }

    override suspend fun webSearch0_gIAlu_s(req: ProxyWebSearchRequest): Result<ProxyWebSearchResponse> {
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

    override suspend fun webSearch1_gIAlu_s(req: ProxyWebSearchRequest): Result<ProxyWebSearchResponse> {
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

    override suspend fun createResponses1_gIAlu_s(req: ProxyCreateResponsesRequest): Result<ProxyCreateResponsesResponse> {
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

    override suspend fun getVideoGenerationsTasks1_gIAlu_s(req: ProxyGetVideoGenerationsTasksRequest): Result<ProxyGetVideoGenerationsTasksResponse> {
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

    override suspend fun flashASR1_gIAlu_s(req: ProxyFlashASRRequest): Result<ProxyFlashASRResponse> {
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

    override suspend fun audit_gIAlu_s(req: ProxyAuditRequest): Result<ProxyAuditResponse> {
        return try {
            val op = IntegrationApiApiContract.endpoints[45]
            val out = execute(op, req.toJson())
            Result.success(ProxyAuditResponse.fromJson(out) ?: ProxyAuditResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }
}
