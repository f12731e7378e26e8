package com.elroren.api.ide_api

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

/**
 * Adapter exposing [IdeApiApi] backed by an untyped endpoint executor.
 */
class IdeApiApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : IdeApiApi {
    // region operations
    /**
     * 从数据表中删除某些行的数据
     */
    override suspend fun deleteContents(req: DatabaseIdeDeleteContentsRequest): Result<DatabaseIdeDeleteContentsResponse> {
        // runCatching turns every throwable into a failed Result, including coroutine
        // cancellation. The onFailure below rethrows CancellationException so that cancelling the
        // caller still stops it, instead of becoming a failure value. The same pattern is used in
        // every operation here.
        return runCatching {
            // Endpoints are looked up by fixed position in the contract list. Reordering that list
            // silently points operations at the wrong endpoint.
            val endpoint = IdeApiApiContract.endpoints[25]
            val body = req.toJson()
            // Exceptions thrown by the executor, such as transport errors, end up as a failed
            // Result.
            val result = execute(endpoint, body)
            // When fromJson returns null, the call succeeds with a default-constructed response
            // rather than failing. Callers cannot tell an unparsable reply from an empty one.
            DatabaseIdeDeleteContentsResponse.fromJson(result) ?: DatabaseIdeDeleteContentsResponse()
        }.onFailure { if (it is CancellationException) throw it }
    }
    /**
     * 删除边端函数
     */
    override suspend fun deleteEdgeFunction(req: SupabaseMgmtDeleteEdgeFunctionRequest): Result<SupabaseMgmtDeleteEdgeFunctionResponse> {
        return runCatching {
            val endpoint = IdeApiApiContract.endpoints[53]
            val body = req.toJson()
            val result = execute(endpoint, body)
            SupabaseMgmtDeleteEdgeFunctionResponse.fromJson(result) ?: SupabaseMgmtDeleteEdgeFunctionResponse()
        }.onFailure { if (it is CancellationException) throw it }
    }
    /**
     * 删除空间中的数据库
     */
    override suspend fun deleteSpaceDatabase(req: DatabaseDeleteSpaceDatabaseRequest): Result<DatabaseDeleteSpaceDatabaseResponse> {
        return runCatching {
            val endpoint = IdeApiApiContract.endpoints[92]
            val body = req.toJson()
            val result = execute(endpoint, body)
            DatabaseDeleteSpaceDatabaseResponse.fromJson(result) ?: DatabaseDeleteSpaceDatabaseResponse()
        }.onFailure { if (it is CancellationException) throw it }
    }
    /**
     * 删除文件存储中的文件
     */
    override suspend fun deleteStorageFile(req: StorageDeleteStorageFileRequest): Result<StorageDeleteStorageFileResponse> {
        return runCatching {
            val endpoint = IdeApiApiContract.endpoints[21]
            val body = req.toJson()
            val result = execute(endpoint, body)
            StorageDeleteStorageFileResponse.fromJson(result) ?: StorageDeleteStorageFileResponse()
        }.onFailure { if (it is CancellationException) throw it }
    }
    /**
     * 删除项目
     */
    override suspend fun deleteVibeProject(req: ProjectDeleteVibeProjectRequest): Result<ProjectDeleteVibeProjectResponse> {
        return runCatching {
            val endpoint = IdeApiApiContract.endpoints[35]
            val body = req.toJson()
            val result = execute(endpoint, body)
            ProjectDeleteVibeProjectResponse.fromJson(result) ?: ProjectDeleteVibeProjectResponse()
        }.onFailure { if (it is CancellationException) throw it }
    }
    /**
     * 发布边端函数
     */
    override suspend fun deployEdgeFunction(req: SupabaseMgmtDeployEdgeFunctionRequest): Result<SupabaseMgmtDeployEdgeFunctionResponse> {
        return runCatching {
            val endpoint = IdeApiApiContract.endpoints[59]
            val body = req.toJson()
            val result = execute(endpoint, body)
            SupabaseMgmtDeployEdgeFunctionResponse.fromJson(result) ?: SupabaseMgmtDeployEdgeFunctionResponse()
        }.onFailure { if (it is CancellationException) throw it }
    }
    // endregion
}
