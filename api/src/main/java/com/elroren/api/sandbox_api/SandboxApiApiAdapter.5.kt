package com.elroren.api.sandbox_api

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Maps SandboxApiApi calls onto endpoint executions, wrapping failures in Result while letting
// cancellation propagate.
class SandboxApiApiAdapter internal constructor(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : SandboxApiApi {
    /**
     * runCatching also catches cancellation, so rethrowing CancellationException keeps a cancelled
     * coroutine from becoming a failed Result. Every method below follows this same pattern.
     */
    override suspend fun cozeClawCreateSnapshot(req: SpaceCozeClawCreateSnapshotRequest): Result<SpaceCozeClawCreateSnapshotResponse> =
        runCatching {
            // The index selects this call's entry by position in SandboxApiApiContract.endpoints.
            // Reordering that list would send requests to a different endpoint without any error.
            val response = execute(SandboxApiApiContract.endpoints[75], req.toJson())
            // A response that fromJson cannot read becomes an empty default response rather than a
            // failure, so callers get a success with unset fields.
            SpaceCozeClawCreateSnapshotResponse.fromJson(response) ?: SpaceCozeClawCreateSnapshotResponse()
        }.onFailure { if (it is CancellationException) throw it }

    override suspend fun cozeClawDeleteEcs(req: SpaceCozeClawDeleteEcsRequest): Result<SpaceCozeClawDeleteEcsResponse> =
        runCatching {
            val response = execute(SandboxApiApiContract.endpoints[46], req.toJson())
            SpaceCozeClawDeleteEcsResponse.fromJson(response) ?: SpaceCozeClawDeleteEcsResponse()
        }.onFailure { if (it is CancellationException) throw it }

    override suspend fun cozeClawDescribeEcs(req: SpaceCozeClawDescribeEcsRequest): Result<SpaceCozeClawDescribeEcsResponse> =
        runCatching {
            val response = execute(SandboxApiApiContract.endpoints[47], req.toJson())
            SpaceCozeClawDescribeEcsResponse.fromJson(response) ?: SpaceCozeClawDescribeEcsResponse()
        }.onFailure { if (it is CancellationException) throw it }

    override suspend fun cozeClawEcsResourceUsage(req: SpaceCozeClawEcsResourceUsageRequest): Result<SpaceCozeClawEcsResourceUsageResponse> =
        runCatching {
            val response = execute(SandboxApiApiContract.endpoints[64], req.toJson())
            SpaceCozeClawEcsResourceUsageResponse.fromJson(response) ?: SpaceCozeClawEcsResourceUsageResponse()
        }.onFailure { if (it is CancellationException) throw it }

    override suspend fun cozeClawGetRestoreTask(req: SpaceCozeClawGetRestoreTaskRequest): Result<SpaceCozeClawGetRestoreTaskResponse> =
        runCatching {
            val response = execute(SandboxApiApiContract.endpoints[73], req.toJson())
            SpaceCozeClawGetRestoreTaskResponse.fromJson(response) ?: SpaceCozeClawGetRestoreTaskResponse()
        }.onFailure { if (it is CancellationException) throw it }

    override suspend fun cozeClawGetToken(req: SpaceCozeClawGetTokenRequest): Result<SpaceCozeClawGetTokenResponse> =
        runCatching {
            val response = execute(SandboxApiApiContract.endpoints[66], req.toJson())
            SpaceCozeClawGetTokenResponse.fromJson(response) ?: SpaceCozeClawGetTokenResponse()
        }.onFailure { if (it is CancellationException) throw it }

}
