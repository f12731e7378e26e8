package com.elroren.api.sandbox_api

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue

import java.util.concurrent.CancellationException

/**
 * Sends sandbox requests through the execute function and converts the replies into results.
 * A reply that cannot be parsed falls back to an empty response; errors other than cancellation
 * become failed results.
 */
class SandboxApiApiAdapter(
  private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : SandboxApiApi {
  override suspend fun cozeCodingReadFile_gIAlu_s(
    req: CozeCodingCozeCodingReadFileRequest,
  ): Result<CozeCodingCozeCodingReadFileResponse> {
    // The try covers serialization, the call and parsing, so an exception from any of them, Errors
    // included, becomes Result.failure.
    return try {
      // Each method reads a fixed slot of SandboxApiApiContract.endpoints (12 through 17 in this
      // class), so reordering that list silently sends requests to the wrong endpoint.
      val ep = SandboxApiApiContract.endpoints[12]
      val payload = req.toJson()
      val raw = execute(ep, payload)
      val parsed = CozeCodingCozeCodingReadFileResponse.fromJson(raw)
      // A null parse still counts as success with a default-constructed response, so callers
      // cannot tell an unparseable reply from an empty one.
      Result.success(parsed ?: CozeCodingCozeCodingReadFileResponse())
    } catch (e: Throwable) {
      // Rethrow cancellation so the calling coroutine actually stops. Wrapping it in a failure
      // would swallow the cancel and let the caller continue.
      if (e is CancellationException) throw e
      Result.failure(e)
    }
  }

  override suspend fun cozeCodingDevSiteWebsocketProxy_gIAlu_s(
    req: CozeCodingCozeCodingDevSiteWebsocketProxyRequest,
  ): Result<CozeCodingCozeCodingDevSiteWebsocketProxyResponse> {
    return try {
      val ep = SandboxApiApiContract.endpoints[13]
      val payload = req.toJson()
      val raw = execute(ep, payload)
      val parsed = CozeCodingCozeCodingDevSiteWebsocketProxyResponse.fromJson(raw)
      Result.success(parsed ?: CozeCodingCozeCodingDevSiteWebsocketProxyResponse())
    } catch (e: Throwable) {
      if (e is CancellationException) throw e
      Result.failure(e)
    }
  }

  override suspend fun fornaxRunCode_gIAlu_s(
    req: FornaxFornaxRunCodeRequest,
  ): Result<FornaxFornaxRunCodeResponse> {
    return try {
      val ep = SandboxApiApiContract.endpoints[14]
      val payload = req.toJson()
      val raw = execute(ep, payload)
      val parsed = FornaxFornaxRunCodeResponse.fromJson(raw)
      Result.success(parsed ?: FornaxFornaxRunCodeResponse())
    } catch (e: Throwable) {
      if (e is CancellationException) throw e
      Result.failure(e)
    }
  }

  override suspend fun cozeCodingPackage_gIAlu_s(
    req: CozeCodingCozeCodingPackageRequest,
  ): Result<CozeCodingCozeCodingPackageResponse> {
    return try {
      val ep = SandboxApiApiContract.endpoints[15]
      val payload = req.toJson()
      val raw = execute(ep, payload)
      val parsed = CozeCodingCozeCodingPackageResponse.fromJson(raw)
      Result.success(parsed ?: CozeCodingCozeCodingPackageResponse())
    } catch (e: Throwable) {
      if (e is CancellationException) throw e
      Result.failure(e)
    }
  }

  override suspend fun cozeCodingIsolatedProxy_gIAlu_s(
    req: CozeCodingCozeCodingIsolatedProxyRequest,
  ): Result<CozeCodingCozeCodingIsolatedProxyResponse> {
    return try {
      val ep = SandboxApiApiContract.endpoints[16]
      val payload = req.toJson()
      val raw = execute(ep, payload)
      val parsed = CozeCodingCozeCodingIsolatedProxyResponse.fromJson(raw)
      Result.success(parsed ?: CozeCodingCozeCodingIsolatedProxyResponse())
    } catch (e: Throwable) {
      if (e is CancellationException) throw e
      Result.failure(e)
    }
  }

  override suspend fun cozeCodingFileProxy_gIAlu_s(
    req: CozeCodingCozeCodingFileProxyRequest,
  ): Result<CozeCodingCozeCodingFileProxyResponse> {
    return try {
      val ep = SandboxApiApiContract.endpoints[17]
      val payload = req.toJson()
      val raw = execute(ep, payload)
      val parsed = CozeCodingCozeCodingFileProxyResponse.fromJson(raw)
      Result.success(parsed ?: CozeCodingCozeCodingFileProxyResponse())
    } catch (e: Throwable) {
      if (e is CancellationException) throw e
      Result.failure(e)
    }
  }
}
