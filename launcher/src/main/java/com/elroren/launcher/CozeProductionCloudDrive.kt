/*
 * Assembles the production cloud drive pieces: a header helper, a benefit-backed capacity-limit
 * provider, a copy call and the repository factory. The factory builds one BamHttpExecutor with
 * multipart settings and long timeouts for "driveUpload". It wraps that executor in
 * ClawDriveApiAdapter and also calls it directly for streaming uploads with progress reporting.
 * The capacity provider and copy call are passed in from outside; by default there is no limit and
 * no copy call. The capacity, copy and upload lambdas catch failures into a Result.
 */
package com.elroren.launcher

import com.elroren.api.adapter.BamHttpExecutor
import com.elroren.api.adapter.BamHttpResponseObservation
import com.elroren.api.adapter.BamMultipartBodySpec
import com.elroren.api.claw.ClawApiAdapter
import com.elroren.api.claw.FileDriveCopyRequest
import com.elroren.api.claw_drive.ClawDriveApiAdapter
import com.elroren.api.claw_drive.ClawDriveApiContract
import com.elroren.api.claw_drive.FileDriveUploadResponse
import com.elroren.api.flow_marketplace_trade.BenefitPublicGetUserBenefitRequest
import com.elroren.api.flow_marketplace_trade.CommonBenefitType
import com.elroren.api.flow_marketplace_trade.CommonResourceUsageStrategy
import com.elroren.api.flow_marketplace_trade.FlowMarketplaceTradeApi
import com.elroren.data.file.CloudDriveCopyCall
import com.elroren.data.file.CloudDriveStreamingUploadCall
import com.elroren.data.file.CozeCloudDriveRepository
import com.elroren.domain.file.DriveCapacityLimit
import com.elroren.runtime.network.CozeNetworkService
import com.elroren.runtime.network.CozeNetworkTimeouts
import com.elroren.runtime.network.CozeUploadProgressContext
import java.util.concurrent.CancellationException
import kotlinx.coroutines.withContext

/**
 * Map `+` lets the right side win, so these two fixed headers replace any same-named keys already
 * in the receiver.
 */
internal fun Map<String, String>.withDrivePpeHeaders(): Map<String, String> =
    this + mapOf("x-use-ppe" to "1", "x-tt-env" to "ppe_coze_drive")

/**
 * The benefit request is sent each time the returned lambda is called, not when the provider is
 * created.
 */
internal fun FlowMarketplaceTradeApi.driveCapacityLimitProvider(): suspend () -> Result<DriveCapacityLimit?> = {
    runCatching {
        val result = publicGetUserBenefit(
            BenefitPublicGetUserBenefitRequest(listOf(CommonBenefitType.StorageCapacityLimit)),
        ).getOrThrow()
        // A null code counts as 0.0, which means success. Any other code throws, and runCatching
        // turns that into a failure carrying the server message or the fallback text.
        if ((result.code ?: 0.0) != 0.0) error(result.message ?: "云盘容量上限加载失败")
        // If no StorageCapacityLimit entry or item info is found, the result is
        // Result.success(null), not a failure. Missing total or used become 0.0.
        result.data?.userBenefitInfos
            ?.firstOrNull { it.benefitType == CommonBenefitType.StorageCapacityLimit }
            ?.effective
            ?.itemInfo
            ?.let { item ->
                DriveCapacityLimit(
                    quota = item.total ?: 0.0,
                    used = item.used ?: 0.0,
                    isUnlimited = item.strategy == CommonResourceUsageStrategy.UnLimit,
                )
            }
    }
}

internal fun createProductionCloudDriveCopyCall(clawApi: ClawApiAdapter): CloudDriveCopyCall =
    CloudDriveCopyCall { sourceId, excludeIds, destinationId ->
        runCatching {
            val response = clawApi
                .driveCopy(
                    FileDriveCopyRequest(
                        sourceId,
                        excludeIds,
                        sourceId,
                        destinationId
                    )
                ).getOrThrow()
            // Uses the same code rule as the capacity check: a null code is success, and a nonzero
            // code becomes a failure with msg or the fallback text.
            if ((response.code ?: 0.0) != 0.0) error(response.msg ?: "复制云盘文件失败")
            // Makes the block's value Unit, whatever the preceding if expression evaluates to.
            Unit
        }
    }

/** Builds the cloud drive repository with multipart upload over the Claw Drive API. */
internal fun createProductionCloudDriveRepository(
    httpClient: CozeNetworkService,
    baseUrl: String,
    defaultHeaders: () -> Map<String, String>,
    responseObserver: (BamHttpResponseObservation) -> Unit,
    capacityLimitProvider: suspend () -> Result<DriveCapacityLimit?> = { Result.success(null) },
    copyCall: CloudDriveCopyCall? = null
): CozeCloudDriveRepository {
    // Ten minutes in milliseconds. It applies to write, read and whole-call time for uploads only,
    // while connect stays at 15 seconds.
    val uploadTimeout = 600_000L
    // The "file_content" key in the upload's file map must match filePartKey here for the file to
    // be sent as the multipart part.
    val executor = BamHttpExecutor(
        httpClient = httpClient,
        baseUrl = baseUrl,
        defaultHeaders = defaultHeaders,
        responseObserver = responseObserver,
        multipartBodySpecs = mapOf(
            "driveUpload" to BamMultipartBodySpec(
                filePartKey = "file_content",
                fileNameKey = "name",
                fileContentTypeKey = "content_type"
            )
        ),
        endpointTimeouts = mapOf(
            "driveUpload" to CozeNetworkTimeouts(
                connectMillis = 15_000L,
                writeMillis = uploadTimeout,
                readMillis = uploadTimeout,
                callMillis = uploadTimeout
            )
        )
    )
    val api = ClawDriveApiAdapter(executor::execute)
    // single throws unless the contract has exactly one "driveUpload" endpoint, so building the
    // repository fails immediately in that case.
    val uploadEndpoint = ClawDriveApiContract.endpoints.single { it.name == "driveUpload" }
    // A CancellationException from the upload is rethrown instead of being kept in the Result, so
    // coroutine cancellation still propagates.
    return CozeCloudDriveRepository(
        driveApi = api,
        capacityLimitProvider = capacityLimitProvider,
        streamingUploadCall = CloudDriveStreamingUploadCall { request, fileRef, onProgress ->
            runCatching {
                // The progress callback is set as a coroutine context element only for the
                // duration of this execute call.
                withContext(CozeUploadProgressContext(onProgress)) {
                    // A null parse result becomes an empty response.
                    FileDriveUploadResponse.fromJson(
                        executor.execute(uploadEndpoint, request.toJson(), mapOf("file_content" to fileRef))
                    ) ?: FileDriveUploadResponse()
                }
            }.onFailure { failure ->
                if (failure is CancellationException) throw failure
            }
        },
        copyCall = copyCall
    )
}
