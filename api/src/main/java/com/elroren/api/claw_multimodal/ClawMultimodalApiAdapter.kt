/*
 * Implements ClawMultimodalApi by turning each request into a JSON object, sending it through the
 * injected execute function to an endpoint from ClawMultimodalApiContract, and parsing the reply
 * into the typed response. All three methods share this shape: errors become Result.failure, but
 * coroutine cancellation is rethrown. Each method picks its endpoint by list index, so the order
 * of the contract's list decides which path is called.
 */
package com.elroren.api.claw_multimodal

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue

import java.util.concurrent.CancellationException

/**
 * The adapter keeps no state beyond execute, which does the transport.
 */
class ClawMultimodalApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : ClawMultimodalApi {
    override suspend fun getMultimodalModels(req: ResourceGetMultimodalModelsRequest): Result<ResourceGetMultimodalModelsResponse> {
        return try {
            // If parsing yields null, a default-constructed response is used instead, so success
            // never carries null.
            Result.success(
                ResourceGetMultimodalModelsResponse.fromJson(
                    execute(
                        ClawMultimodalApiContract.endpoints[0],
                        req.toJson(),
                    ),
                ) ?: ResourceGetMultimodalModelsResponse()
            )
        } catch (e: CancellationException) {
            // cancellation must propagate instead of being wrapped into a failure
            throw e
        } catch (e: Throwable) {
            // Any other error, from toJson, execute or fromJson, reaches the caller as a failure
            // instead of being thrown.
            Result.failure(e)
        }
    }

    override suspend fun selectMultimodalModel(req: ResourceSelectMultimodalModelRequest): Result<ResourceSelectMultimodalModelResponse> {
        return try {
            Result.success(
                ResourceSelectMultimodalModelResponse.fromJson(
                    execute(
                        ClawMultimodalApiContract.endpoints[1],
                        req.toJson(),
                    ),
                ) ?: ResourceSelectMultimodalModelResponse()
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun getMultimodalModelCatalog(req: ResourceGetMultimodalModelCatalogRequest): Result<ResourceGetMultimodalModelCatalogResponse> {
        return try {
            Result.success(
                ResourceGetMultimodalModelCatalogResponse.fromJson(
                    execute(
                        ClawMultimodalApiContract.endpoints[2],
                        req.toJson(),
                    ),
                ) ?: ResourceGetMultimodalModelCatalogResponse()
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

}
