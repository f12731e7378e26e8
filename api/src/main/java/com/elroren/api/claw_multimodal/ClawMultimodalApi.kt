/*
 * Declares the three suspend calls for listing, choosing and cataloguing multimodal models, each
 * returning its response or error inside a Result.
 */
package com.elroren.api.claw_multimodal

interface ClawMultimodalApi {
    suspend fun getMultimodalModels(req: ResourceGetMultimodalModelsRequest): Result<ResourceGetMultimodalModelsResponse>
    suspend fun selectMultimodalModel(req: ResourceSelectMultimodalModelRequest): Result<ResourceSelectMultimodalModelResponse>
    suspend fun getMultimodalModelCatalog(req: ResourceGetMultimodalModelCatalogRequest): Result<ResourceGetMultimodalModelCatalogResponse>
}
