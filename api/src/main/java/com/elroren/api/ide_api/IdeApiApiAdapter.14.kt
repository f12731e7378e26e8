package com.elroren.api.ide_api

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Sends each request to its endpoint through execute and decodes the reply into a Result.
class IdeApiApiAdapter : IdeApiApi {
    /**
     * Only code in this module can build the adapter, and it supplies the transport that every
     * call goes through.
     */
    internal constructor(execute: suspend (endpoint: BamEndpoint, body: BamValue.ObjectValue) -> BamValue.ObjectValue) {
        this.execute = execute
    }

    private val execute: suspend (endpoint: BamEndpoint, body: BamValue.ObjectValue) -> BamValue.ObjectValue

    /**
     * 获取申请列表
     */
    override suspend fun listJoinApplies(
        req: ProjectCollaboratorApplicationListJoinAppliesRequest
    ): Result<ProjectCollaboratorApplicationListJoinAppliesResponse> {
        return try {
            // The index is fixed and must match this call's position in
            // IdeApiApiContract.endpoints; reordering that list silently sends requests to another
            // endpoint.
            val endpoint = IdeApiApiContract.endpoints[106]
            val body = req.toJson()
            val raw = execute(endpoint, body)
            // A null decode becomes an empty default response, so a success never carries null.
            Result.success(ProjectCollaboratorApplicationListJoinAppliesResponse.fromJson(raw) ?: ProjectCollaboratorApplicationListJoinAppliesResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * 查询空间下的DB资源
     */
    override suspend fun listSpaceDatabase(
        req: DatabaseListSpaceDatabaseRequest
    ): Result<DatabaseListSpaceDatabaseResponse> {
        return try {
            // The same cancellation, failure and empty-default rules apply to each method below.
            val endpoint = IdeApiApiContract.endpoints[90]
            val body = req.toJson()
            val raw = execute(endpoint, body)
            Result.success(DatabaseListSpaceDatabaseResponse.fromJson(raw) ?: DatabaseListSpaceDatabaseResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * 查询存储对象
     */
    override suspend fun listStorageObjects(
        req: StorageListStorageObjectsRequest
    ): Result<StorageListStorageObjectsResponse> {
        return try {
            val endpoint = IdeApiApiContract.endpoints[22]
            val body = req.toJson()
            val raw = execute(endpoint, body)
            Result.success(StorageListStorageObjectsResponse.fromJson(raw) ?: StorageListStorageObjectsResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * 转换文件
     */
    override suspend fun openConvertFile(
        req: OpenOpenConvertFileRequest
    ): Result<OpenOpenConvertFileResponse> {
        return try {
            val endpoint = IdeApiApiContract.endpoints[61]
            val body = req.toJson()
            val raw = execute(endpoint, body)
            Result.success(OpenOpenConvertFileResponse.fromJson(raw) ?: OpenOpenConvertFileResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * 获取vibe项目信息
     */
    override suspend fun openGetVibeProjectInfo(
        req: ProjectOpenGetVibeProjectInfoRequest
    ): Result<ProjectOpenGetVibeProjectInfoResponse> {
        return try {
            val endpoint = IdeApiApiContract.endpoints[47]
            val body = req.toJson()
            val raw = execute(endpoint, body)
            Result.success(ProjectOpenGetVibeProjectInfoResponse.fromJson(raw) ?: ProjectOpenGetVibeProjectInfoResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * 上传文件
     */
    override suspend fun openUploadFile(
        req: OpenOpenUploadFileRequest
    ): Result<OpenOpenUploadFileResponse> {
        return try {
            val endpoint = IdeApiApiContract.endpoints[62]
            val body = req.toJson()
            val raw = execute(endpoint, body)
            Result.success(OpenOpenUploadFileResponse.fromJson(raw) ?: OpenOpenUploadFileResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }
}
