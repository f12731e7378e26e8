package com.elroren.api.coze_coding_ide

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue

import java.util.concurrent.CancellationException

// Adapter that forwards the coding IDE API calls to a shared execute function. Each call looks up
// its endpoint, sends the request JSON, and parses the reply into a Result, falling back to an
// empty response when the reply can't be parsed.
class CozeCodingIdeApiAdapter(
    private val execute: suspend (endpoint: BamEndpoint, reqJson: BamValue.ObjectValue) -> BamValue.ObjectValue,
) : CozeCodingIdeApi {



    override suspend fun diagnoseDatabaseHTTP_gIAlu_s(
        req: SupabaseMgmtDiagnoseDatabaseRequest,
    ): Result<SupabaseMgmtDiagnoseDatabaseResponse> = try {
        // The index is positional in CozeCodingIdeApiContract.endpoints, so reordering that list
        // silently sends this call to a different endpoint.
        val endpoint = CozeCodingIdeApiContract.endpoints[83]
        val respJson = execute(endpoint, req.toJson())
        val resp = SupabaseMgmtDiagnoseDatabaseResponse.fromJson(respJson)
        // A null parse yields a default-constructed response, so callers cannot tell an
        // unparseable reply from an empty one.
        Result.success(resp ?: SupabaseMgmtDiagnoseDatabaseResponse())
    } catch (e: CancellationException) {
        // Rethrown so coroutine cancellation still propagates; without this, the Throwable catch
        // below would turn a cancelled call into an ordinary failure Result.
        throw e
    } catch (e: Throwable) {
        // Any other error, including one thrown by execute, toJson or fromJson, is returned as a
        // failure instead of being thrown.
        Result.failure(e)
    }



    override suspend fun fetchProjectInfoForSpace_gIAlu_s(
        req: ProjectFetchProjectInfoForSpaceRequest,
    ): Result<ProjectFetchProjectInfoForSpaceResponse> = try {
        // Each method hard-codes its own index, which must keep matching its entry in the contract
        // list.
        val endpoint = CozeCodingIdeApiContract.endpoints[101]
        val respJson = execute(endpoint, req.toJson())
        val resp = ProjectFetchProjectInfoForSpaceResponse.fromJson(respJson)
        Result.success(resp ?: ProjectFetchProjectInfoForSpaceResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }



    override suspend fun getAuthConfig_gIAlu_s(
        req: SupabaseMgmtGetAuthConfigRequest,
    ): Result<SupabaseMgmtGetAuthConfigResponse> = try {
        val endpoint = CozeCodingIdeApiContract.endpoints[57]
        val respJson = execute(endpoint, req.toJson())
        val resp = SupabaseMgmtGetAuthConfigResponse.fromJson(respJson)
        Result.success(resp ?: SupabaseMgmtGetAuthConfigResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }



    override suspend fun getBucket_gIAlu_s(
        req: SupabaseMgmtGetBucketRequest,
    ): Result<SupabaseMgmtGetBucketResponse> = try {
        val endpoint = CozeCodingIdeApiContract.endpoints[56]
        val respJson = execute(endpoint, req.toJson())
        val resp = SupabaseMgmtGetBucketResponse.fromJson(respJson)
        Result.success(resp ?: SupabaseMgmtGetBucketResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }



    override suspend fun getCommitScreenshot_gIAlu_s(
        req: ProjectGetCommitScreenshotRequest,
    ): Result<ProjectGetCommitScreenshotResponse> = try {
        val endpoint = CozeCodingIdeApiContract.endpoints[99]
        val respJson = execute(endpoint, req.toJson())
        val resp = ProjectGetCommitScreenshotResponse.fromJson(respJson)
        Result.success(resp ?: ProjectGetCommitScreenshotResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }



    override suspend fun getContent_gIAlu_s(
        req: DatabaseIdeGetContentRequest,
    ): Result<DatabaseIdeGetUserContentResponse> = try {
        val endpoint = CozeCodingIdeApiContract.endpoints[27]
        val respJson = execute(endpoint, req.toJson())
        val resp = DatabaseIdeGetUserContentResponse.fromJson(respJson)
        Result.success(resp ?: DatabaseIdeGetUserContentResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }


}
