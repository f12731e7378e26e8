package com.elroren.api.coze_coding_ide

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Sends each request through the execute function and parses the reply into a Result,
// rethrowing cancellation and wrapping other failures.
class CozeCodingIdeApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : CozeCodingIdeApi {

    /**
     * Get the content of a document based on its ID
     *
     * @param req - Request of endpoint 'DatabaseIdeGetContentById'
     */
    override suspend fun getContentById(req: DatabaseIdeGetContentByIdRequest): Result<DatabaseIdeGetContentByIdResponse> {
        // Serialising, the call and parsing all sit inside the try, so an error in any of them
        // comes back as a failed Result instead of being thrown.
        return try {
            val dataReq = req.toJson()
            // The endpoint is picked by its position in the contract list. The index must match
            // the endpoint named in the doc comment, or another endpoint is called with this
            // request.
            val result = execute(CozeCodingIdeApiContract.endpoints[26], dataReq)
            val data = DatabaseIdeGetContentByIdResponse.fromJson(result)
            // A null parse still counts as success. The caller gets a default-constructed
            // response, so the Result alone cannot tell an unparseable reply from an empty one.
            Result.success(data ?: DatabaseIdeGetContentByIdResponse())
        } catch (e: CancellationException) {
            // Cancellation is rethrown, not turned into a failed Result, so the coroutine still
            // stops. This clause must stay ahead of the Throwable clause, which would otherwise
            // catch it first.
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * 获取当前是否支持vector扩展
     *
     * @param req - Request of endpoint 'DatabaseGetDatabaseSupportVector'
     */
    override suspend fun getDatabaseSupportVector(req: DatabaseGetDatabaseSupportVectorRequest): Result<DatabaseGetDatabaseSupportVectorResponse> {
        return try {
            val dataReq = req.toJson()
            // This follows the same pattern as getContentById. Only the endpoint index and the
            // request and response types differ.
            val result = execute(CozeCodingIdeApiContract.endpoints[43], dataReq)
            val data = DatabaseGetDatabaseSupportVectorResponse.fromJson(result)
            Result.success(data ?: DatabaseGetDatabaseSupportVectorResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * 获取边缘函数详情
     *
     * @param req - Request of endpoint 'SupabaseMgmtGetEdgeFunction'
     */
    override suspend fun getEdgeFunction(req: SupabaseMgmtGetEdgeFunctionRequest): Result<SupabaseMgmtGetEdgeFunctionResponse> {
        return try {
            val dataReq = req.toJson()
            val result = execute(CozeCodingIdeApiContract.endpoints[52], dataReq)
            val data = SupabaseMgmtGetEdgeFunctionResponse.fromJson(result)
            Result.success(data ?: SupabaseMgmtGetEdgeFunctionResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * 获取文件交互配置接口
     *
     * @param req - Request of endpoint 'SandboxGetFileInterfaceConfig'
     */
    override suspend fun getFileInterfaceConfig(req: SandboxGetFileInterfaceConfigReq): Result<SandboxGetFileInterfaceConfigResp> {
        return try {
            val dataReq = req.toJson()
            val result = execute(CozeCodingIdeApiContract.endpoints[45], dataReq)
            val data = SandboxGetFileInterfaceConfigResp.fromJson(result)
            Result.success(data ?: SandboxGetFileInterfaceConfigResp())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * 邀请链接落地页信息
     *
     * @param req - Request of endpoint 'ProjectCollaboratorApplicationGetInviteLanding'
     */
    override suspend fun getInviteLanding(req: ProjectCollaboratorApplicationGetInviteLandingRequest): Result<ProjectCollaboratorApplicationGetInviteLandingResponse> {
        return try {
            val dataReq = req.toJson()
            val result = execute(CozeCodingIdeApiContract.endpoints[105], dataReq)
            val data = ProjectCollaboratorApplicationGetInviteLandingResponse.fromJson(result)
            Result.success(data ?: ProjectCollaboratorApplicationGetInviteLandingResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * 获取邀请链接信息
     *
     * @param req - Request of endpoint 'ProjectCollaboratorApplicationGetInviteLink'
     */
    override suspend fun getInviteLink(req: ProjectCollaboratorApplicationGetInviteLinkRequest): Result<ProjectCollaboratorApplicationGetInviteLinkResponse> {
        return try {
            val dataReq = req.toJson()
            val result = execute(CozeCodingIdeApiContract.endpoints[107], dataReq)
            val data = ProjectCollaboratorApplicationGetInviteLinkResponse.fromJson(result)
            Result.success(data ?: ProjectCollaboratorApplicationGetInviteLinkResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

}
