package com.elroren.api.sandbox_api

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Sends sandbox IDE plugin and coding requests through the execute function and converts the
// replies into Result values; a missing reply body becomes an empty response.
class SandboxApiApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue
) : SandboxApiApi {

    override suspend fun iDEPluginProxy(
        req: IdePluginIDEPluginProxyRequest
    ): Result<IdePluginIDEPluginProxyResponse> = try {
        // The endpoint is chosen by its position in SandboxApiApiContract.endpoints, so each
        // method is bound to its index (6 through 11 in this class). Reordering that list would
        // silently send requests to the wrong endpoint.
        val payload = execute(
            SandboxApiApiContract.endpoints[6],
            req.toJson()
        )
        // When fromJson returns null, a default-constructed response is returned as a success, so
        // callers see empty fields rather than a failure.
        Result.success(IdePluginIDEPluginProxyResponse.fromJson(payload) ?: IdePluginIDEPluginProxyResponse())
    } catch (e: CancellationException) {
        // Rethrown so coroutine cancellation keeps propagating; otherwise the Throwable branch
        // below would turn it into a failed Result. This catch must stay ahead of that one.
        throw e
    } catch (e: Throwable) {
        // Any other error, including one thrown by toJson or fromJson, is returned as a failure
        // instead of being thrown.
        Result.failure(e)
    }

    override suspend fun iDEPluginPublish(
        req: IdePluginIDEPluginPublishRequest
    ): Result<IdePluginIDEPluginPublishResponse> = try {
        val payload = execute(
            SandboxApiApiContract.endpoints[7],
            req.toJson()
        )
        Result.success(IdePluginIDEPluginPublishResponse.fromJson(payload) ?: IdePluginIDEPluginPublishResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun cozeCodingOpen(
        req: CozeCodingCozeCodingOpenRequest
    ): Result<CozeCodingCozeCodingOpenResponse> = try {
        val payload = execute(
            SandboxApiApiContract.endpoints[8],
            req.toJson()
        )
        Result.success(CozeCodingCozeCodingOpenResponse.fromJson(payload) ?: CozeCodingCozeCodingOpenResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun cozeCodingDevSiteProxy(
        req: CozeCodingCozeCodingDevSiteProxyRequest
    ): Result<CozeCodingCozeCodingDevSiteProxyResponse> = try {
        val payload = execute(
            SandboxApiApiContract.endpoints[9],
            req.toJson()
        )
        Result.success(CozeCodingCozeCodingDevSiteProxyResponse.fromJson(payload) ?: CozeCodingCozeCodingDevSiteProxyResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun iDEPluginRun(
        req: IdePluginIDEPluginRunRequest
    ): Result<IdePluginIDEPluginRunResponse> = try {
        val payload = execute(
            SandboxApiApiContract.endpoints[10],
            req.toJson()
        )
        Result.success(IdePluginIDEPluginRunResponse.fromJson(payload) ?: IdePluginIDEPluginRunResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun iDEPluginLogSearch(
        req: IdePluginIDEPluginLogSearchRequest
    ): Result<IdePluginIDEPluginLogSearchResponse> = try {
        val payload = execute(
            SandboxApiApiContract.endpoints[11],
            req.toJson()
        )
        Result.success(IdePluginIDEPluginLogSearchResponse.fromJson(payload) ?: IdePluginIDEPluginLogSearchResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }
}
