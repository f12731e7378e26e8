package com.elroren.api.playground_api

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

/**
 * Every other Throwable from toJson, execute or fromJson becomes Result.failure; none escapes to
 * the caller.
 */
class PlaygroundApiApiAdapter(
	private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : PlaygroundApiApi {

	override suspend fun draftBotPublishHistoryDetail_gIAlu_s(req: PlaygroundDraftBotPublishHistoryDetailRequest): Result<PlaygroundDraftBotPublishHistoryDetailResponse> =
		try {
			// The index is a position in PlaygroundApiApiContract.endpoints, and reordering that
			// list changes which endpoint each method calls.
			val response = execute(PlaygroundApiApiContract.endpoints[31], req.toJson())
			// A null from fromJson yields a default-constructed response, so a body that fails to
			// parse still returns success.
			Result.success(PlaygroundDraftBotPublishHistoryDetailResponse.fromJson(response) ?: PlaygroundDraftBotPublishHistoryDetailResponse())
		} catch (e: CancellationException) {
			throw e
		} catch (e: Throwable) {
			Result.failure(e)
		}

	override suspend fun exitSpaceV2_gIAlu_s(req: PlaygroundExitSpaceV2Request): Result<PlaygroundExitSpaceV2Response> =
		try {
			val response = execute(PlaygroundApiApiContract.endpoints[27], req.toJson())
			Result.success(PlaygroundExitSpaceV2Response.fromJson(response) ?: PlaygroundExitSpaceV2Response())
		} catch (e: CancellationException) {
			throw e
		} catch (e: Throwable) {
			Result.failure(e)
		}

	override suspend fun generateDescription_gIAlu_s(req: PlaygroundGenerateDescriptionRequest): Result<PlaygroundGenerateDescriptionResponse> =
		try {
			val response = execute(PlaygroundApiApiContract.endpoints[30], req.toJson())
			Result.success(PlaygroundGenerateDescriptionResponse.fromJson(response) ?: PlaygroundGenerateDescriptionResponse())
		} catch (e: CancellationException) {
			throw e
		} catch (e: Throwable) {
			Result.failure(e)
		}

	override suspend fun generatePic_gIAlu_s(req: PlaygroundGeneratePicRequest): Result<PlaygroundGeneratePicResponse> =
		try {
			val response = execute(PlaygroundApiApiContract.endpoints[53], req.toJson())
			Result.success(PlaygroundGeneratePicResponse.fromJson(response) ?: PlaygroundGeneratePicResponse())
		} catch (e: CancellationException) {
			throw e
		} catch (e: Throwable) {
			Result.failure(e)
		}

	override suspend fun generateStoreCategory_gIAlu_s(req: PlaygroundGenerateStoreCategoryRequest): Result<PlaygroundGenerateStoreCategoryResponse> =
		try {
			val response = execute(PlaygroundApiApiContract.endpoints[32], req.toJson())
			Result.success(PlaygroundGenerateStoreCategoryResponse.fromJson(response) ?: PlaygroundGenerateStoreCategoryResponse())
		} catch (e: CancellationException) {
			throw e
		} catch (e: Throwable) {
			Result.failure(e)
		}

	override suspend fun generateUserQueryCollectPolicy_gIAlu_s(req: PlaygroundGenerateUserQueryCollectPolicyRequest): Result<PlaygroundGenerateUserQueryCollectPolicyResponse> =
		try {
			val response = execute(PlaygroundApiApiContract.endpoints[61], req.toJson())
			Result.success(PlaygroundGenerateUserQueryCollectPolicyResponse.fromJson(response) ?: PlaygroundGenerateUserQueryCollectPolicyResponse())
		} catch (e: CancellationException) {
			throw e
		} catch (e: Throwable) {
			Result.failure(e)
		}
}
