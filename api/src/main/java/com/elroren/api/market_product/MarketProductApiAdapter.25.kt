package com.elroren.api.market_product

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Adapter for MarketProductApi. It holds the suspend calls for public sign
// agreement, leads form submission, agent skill sync, text and document
// translation, and image upload. Each call builds its request as JSON, sends
// it through the shared execute function, and turns the reply into a Result.
public class MarketProductApiAdapter(
    private val execute: suspend (
        endpoint: BamEndpoint,
        request: BamValue.ObjectValue,
    ) -> BamValue.ObjectValue,
) : MarketProductApi {
    override suspend fun publicSignAgreement(
        req: PublicApiSignAgreementRequest,
    ): Result<PublicApiSignAgreementResponse> {
        return try {
            // The index picks a fixed entry in MarketProductApiContract.endpoints. Reordering that
            // list would send this request to a different endpoint.
            val endpoint = MarketProductApiContract.endpoints[72]
            val response = execute(endpoint, req.toJson())
            // A reply that fromJson cannot map still counts as success and carries a
            // default-constructed response, so callers never get null.
            Result.success(PublicApiSignAgreementResponse.fromJson(response) ?: PublicApiSignAgreementResponse())
        } catch (e: CancellationException) {
            // Cancellation must escape so the calling coroutine stops. The coroutine library's
            // CancellationException is this class, so without the rethrow a cancelled call would
            // come back as a failure Result.
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun publicSubmitBuildLeadsForm(
        req: PublicApiSubmitBuildLeadsFormRequest,
    ): Result<PublicApiSubmitBuildLeadsFormResponse> {
        return try {
            // Same flow as publicSignAgreement. Only the endpoint index and the request and
            // response types differ.
            val endpoint = MarketProductApiContract.endpoints[79]
            val response = execute(endpoint, req.toJson())
            Result.success(PublicApiSubmitBuildLeadsFormResponse.fromJson(response) ?: PublicApiSubmitBuildLeadsFormResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun publicSyncAgentSkills(
        req: PublicApiSyncAgentSkillsRequest,
    ): Result<PublicApiSyncAgentSkillsResponse> {
        return try {
            val endpoint = MarketProductApiContract.endpoints[145]
            val response = execute(endpoint, req.toJson())
            Result.success(PublicApiSyncAgentSkillsResponse.fromJson(response) ?: PublicApiSyncAgentSkillsResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun publicTransMD(
        req: PublicApiTransMDReq,
    ): Result<PublicApiTransMDResp> {
        return try {
            val endpoint = MarketProductApiContract.endpoints[46]
            val response = execute(endpoint, req.toJson())
            Result.success(PublicApiTransMDResp.fromJson(response) ?: PublicApiTransMDResp())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun publicTransText(
        req: PublicApiTransTextReq,
    ): Result<PublicApiTransTextResp> {
        return try {
            val endpoint = MarketProductApiContract.endpoints[47]
            val response = execute(endpoint, req.toJson())
            Result.success(PublicApiTransTextResp.fromJson(response) ?: PublicApiTransTextResp())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun publicUploadImage(
        req: PublicApiUploadImageRequest,
    ): Result<PublicApiUploadImageResponse> {
        return try {
            val endpoint = MarketProductApiContract.endpoints[61]
            val response = execute(endpoint, req.toJson())
            Result.success(PublicApiUploadImageResponse.fromJson(response) ?: PublicApiUploadImageResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

}
