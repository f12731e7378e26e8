package com.elroren.api.coze_space

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue

import java.util.concurrent.CancellationException

// Adapts the CozeSpaceApi operations to a call executor. Every call is wrapped in a Result,
// except cancellation, which is rethrown.
public class CozeSpaceApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : CozeSpaceApi {

    override suspend fun adminRunWorkflow_gIAlu_s(req: AdminRunWorkflowRequest): Result<AdminRunWorkflowResponse> {
        return try {
            // This fixed index selects this operation's entry in the contract list, and each
            // method uses its own index. If the list is too short, the lookup throws inside the
            // try and comes back as a failure.
            val endpoint = CozeSpaceApiContract.endpoints[200]
            val requestBody = req.toJson()
            val responseBody = execute(endpoint, requestBody)
            // When fromJson gives null, the default-constructed response is returned as a success,
            // so an empty reply looks the same as a filled one.
            Result.success(AdminRunWorkflowResponse.fromJson(responseBody) ?: AdminRunWorkflowResponse())
        } catch (e: CancellationException) {
            // This catch must stay ahead of the Throwable catch. Otherwise coroutine cancellation
            // would become a failed Result and the caller would carry on as if the call had just
            // failed.
            throw e
        } catch (e: Throwable) {
            // Any throw from the lookup, toJson, execute or fromJson ends up here, Errors
            // included, because Throwable is caught.
            Result.failure(e)
        }
    }

    override suspend fun adminSaveVideoTextStyle_gIAlu_s(req: AdminSaveVideoTextStyleRequest): Result<AdminSaveVideoTextStyleResponse> {
        return try {
            val endpoint = CozeSpaceApiContract.endpoints[196]
            val requestBody = req.toJson()
            val responseBody = execute(endpoint, requestBody)
            Result.success(AdminSaveVideoTextStyleResponse.fromJson(responseBody) ?: AdminSaveVideoTextStyleResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun adminSyncCrawl_gIAlu_s(req: AdminSyncCrawlRequest): Result<AdminSyncCrawlResponse> {
        return try {
            val endpoint = CozeSpaceApiContract.endpoints[106]
            val requestBody = req.toJson()
            val responseBody = execute(endpoint, requestBody)
            Result.success(AdminSyncCrawlResponse.fromJson(responseBody) ?: AdminSyncCrawlResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun adminTemplateRewrite_gIAlu_s(req: AdminTemplateRewriteRequest): Result<AdminTemplateRewriteResponse> {
        return try {
            val endpoint = CozeSpaceApiContract.endpoints[179]
            val requestBody = req.toJson()
            val responseBody = execute(endpoint, requestBody)
            Result.success(AdminTemplateRewriteResponse.fromJson(responseBody) ?: AdminTemplateRewriteResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun adminTemplateTypeIntentBG_gIAlu_s(req: AdminTemplateTypeIntentBGRequest): Result<AdminTemplateTypeIntentBGResponse> {
        return try {
            val endpoint = CozeSpaceApiContract.endpoints[210]
            val requestBody = req.toJson()
            val responseBody = execute(endpoint, requestBody)
            Result.success(AdminTemplateTypeIntentBGResponse.fromJson(responseBody) ?: AdminTemplateTypeIntentBGResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun adminUpdateRewriteImage_gIAlu_s(req: AdminUpdateRewriteImageRequest): Result<AdminUpdateRewriteImageResponse> {
        return try {
            val endpoint = CozeSpaceApiContract.endpoints[182]
            val requestBody = req.toJson()
            val responseBody = execute(endpoint, requestBody)
            Result.success(AdminUpdateRewriteImageResponse.fromJson(responseBody) ?: AdminUpdateRewriteImageResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

}
