/*
 * Adapts every SandboxApiApi operation onto one injected suspending execute function, which is the
 * adapter's only field. Each method takes its endpoint from SandboxApiApiContract.endpoints at a
 * fixed position and serializes the request with toJson. It then awaits execute and decodes the
 * returned object with the response type's fromJson, substituting a default-constructed response
 * when that returns null. Any exception from these steps comes back as Result.failure, except
 * CancellationException, which is rethrown so the calling coroutine stays cancelled. The adapter
 * keeps no mutable state, so calls need no particular order.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue

import java.util.concurrent.CancellationException

// Implements the sandbox API calls, each one sending a request through the shared execute
// function and turning the reply into a Result, with cancellation passed on and other
// failures captured.
class SandboxApiApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue
) : SandboxApiApi {
    
    /**
     * Reads position 0 of SandboxApiApiContract.endpoints. Across the class, positions 0 through
     * 88 are each read by exactly one method, so copying an index from a neighbouring method would
     * send two different calls to one endpoint. Worked case: if execute returns an object for
     * which SpaceMessageProxyResponse.fromJson gives null, the caller gets
     * Result.success(SpaceMessageProxyResponse()), not a failure. If execute throws an
     * IllegalStateException, the caller gets Result.failure holding that same exception.
     */
    override suspend fun messageProxy(
        req: SpaceMessageProxyRequest
    ): Result<SpaceMessageProxyResponse> {
        // The try is an expression, so its value is the method's result. That value is either the
        // Result.success built at the end of the block or the Result.failure from the last catch;
        // the CancellationException clause yields no value because it throws.
        return try {
            // Kotlin evaluates both arguments before execute runs, the endpoint lookup first and
            // then req.toJson(). If either throws, no request is sent and the exception goes
            // straight to the catch clauses. The execute call is the method's only suspension
            // point.
            val rawResponse = execute(
                SandboxApiApiContract.endpoints[0],
                req.toJson()
            )
            
            // A null from fromJson is not treated as an error and is replaced on the next line. An
            // exception thrown inside fromJson instead lands in the catch clauses and becomes a
            // failure.
            val parsedResponse = SpaceMessageProxyResponse.fromJson(rawResponse)
            // The fallback calls the response constructor with its defaults, so a success result
            // cannot by itself show whether the reply decoded or was replaced. A caller that needs
            // to know must inspect the response fields.
            Result.success(parsedResponse ?: SpaceMessageProxyResponse())
        } catch (e: CancellationException) {
            // Rethrowing lets the caller's coroutine finish cancelling. Returned as a failure
            // instead, it would let code after the call carry on as if an ordinary error had
            // happened.
            throw e
        } catch (e: Throwable) {
            // Throwable also covers Error types such as OutOfMemoryError, so those are returned
            // inside the failure too instead of being thrown. The exception object is kept as is,
            // and getOrThrow on the result throws it again.
            Result.failure(e)
        }
    }
    
    /**
     * Same flow as messageProxy, with position 1 and the SpaceBrowser request and response types.
     * Only the position and the two types differ from method to method, and each such trio has to
     * stay matched to the interface method being overridden.
     */
    override suspend fun browser(
        req: SpaceBrowserRequest
    ): Result<SpaceBrowserResponse> {
        return try {
            val rawResponse = execute(
                SandboxApiApiContract.endpoints[1],
                req.toJson()
            )
            
            // Because decoding sits inside the try, an exception raised by
            // SpaceBrowserResponse.fromJson is reported as Result.failure. A plain null return is
            // reported as success with an empty response.
            val parsedResponse = SpaceBrowserResponse.fromJson(rawResponse)
            Result.success(parsedResponse ?: SpaceBrowserResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }
    
    override suspend fun browserAction(
        req: SpaceBrowserActionRequest
    ): Result<SpaceBrowserActionResponse> {
        return try {
            // Position 2. Suppose execute throws an IllegalArgumentException here: the assignment
            // to rawResponse never completes, and the second catch returns Result.failure with
            // that exception, so isFailure on the returned value is true.
            val rawResponse = execute(
                SandboxApiApiContract.endpoints[2],
                req.toJson()
            )
            
            val parsedResponse = SpaceBrowserActionResponse.fromJson(rawResponse)
            Result.success(parsedResponse ?: SpaceBrowserActionResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }
    
    override suspend fun operateBrowser(
        req: SpaceOperateBrowserRequest
    ): Result<SpaceOperateBrowserResponse> {
        return try {
            // Position 3. If the coroutine is cancelled while suspended in execute and execute
            // throws CancellationException, the exception passes through the first catch
            // untouched, so no response object is built and nothing is returned.
            val rawResponse = execute(
                SandboxApiApiContract.endpoints[3],
                req.toJson()
            )
            
            val parsedResponse = SpaceOperateBrowserResponse.fromJson(rawResponse)
            Result.success(parsedResponse ?: SpaceOperateBrowserResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }
    
    override suspend fun cozeStudioWebsocketProxy(
        req: CozeStudioCozeStudioWebSocketProxyRequest
    ): Result<CozeStudioCozeStudioWebSocketProxyResponse> {
        return try {
            val rawResponse = execute(
                SandboxApiApiContract.endpoints[4],
                req.toJson()
            )
            
            // fromJson receives the whole object that execute returned, and the adapter neither
            // unwraps nor inspects it. Any envelope or status handling therefore has to happen in
            // execute or inside fromJson.
            val parsedResponse = CozeStudioCozeStudioWebSocketProxyResponse.fromJson(rawResponse)
            Result.success(parsedResponse ?: CozeStudioCozeStudioWebSocketProxyResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }
    
    override suspend fun getSandbox(
        req: IdePluginGetSandboxRequest
    ): Result<IdePluginGetSandboxResponse> {
        return try {
            // Position 5. The adapter keeps no copy of the request or the reply between calls, so
            // two getSandbox calls with equal requests each go through execute.
            val rawResponse = execute(
                SandboxApiApiContract.endpoints[5],
                req.toJson()
            )
            
            val parsedResponse = IdePluginGetSandboxResponse.fromJson(rawResponse)
            // When the reply decodes to null, the returned IdePluginGetSandboxResponse() carries
            // only constructor defaults. Reading its fields then yields those defaults rather than
            // raising an error.
            Result.success(parsedResponse ?: IdePluginGetSandboxResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

// Sends sandbox IDE plugin and coding requests through the execute function and converts the
// replies into Result values; a missing reply body becomes an empty response.
    override suspend fun iDEPluginProxy(
        req: IdePluginIDEPluginProxyRequest
    ): Result<IdePluginIDEPluginProxyResponse> = try {
        // The whole function body is the try expression here, and it behaves the same as the
        // block-bodied methods above. The return type is still written out, so the compiler checks
        // it against the interface. Position 6.
        val payload = execute(
            SandboxApiApiContract.endpoints[6],
            req.toJson()
        )
        // Decoding, the null fallback and the wrapping happen in one expression. If
        // IdePluginIDEPluginProxyResponse.fromJson returns null, the result is still success with
        // a default response.
        Result.success(IdePluginIDEPluginProxyResponse.fromJson(payload) ?: IdePluginIDEPluginProxyResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun iDEPluginPublish(
        req: IdePluginIDEPluginPublishRequest
    ): Result<IdePluginIDEPluginPublishResponse> = try {
        // Position 7. Here payload names execute's reply, not the outgoing request; the outgoing
        // object is req.toJson(), built inline as the argument.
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
        // Position 8. It is followed by the same two catch clauses, cancellation first.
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
        // Position 9.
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
        // Position 10.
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
        // Position 11.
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

/**
 * Sends sandbox requests through the execute function and converts the replies into results.
 * A reply that cannot be parsed falls back to an empty response; errors other than cancellation
 * become failed results.
 */
  override suspend fun cozeCodingReadFile(
    req: CozeCodingCozeCodingReadFileRequest,
  ): Result<CozeCodingCozeCodingReadFileResponse> {
    // A single clause here catches every Throwable and tests for CancellationException inside it.
    // The outcome matches the two-clause methods as long as the type test and rethrow stay the
    // first statement of the clause, ahead of building Result.failure.
    return try {
      // The lookup at position 12, the serialization and the call are split into named locals. All
      // three still run inside the try, so an exception from any of them becomes a failure.
      val ep = SandboxApiApiContract.endpoints[12]
      val payload = req.toJson()
      val raw = execute(ep, payload)
      val parsed = CozeCodingCozeCodingReadFileResponse.fromJson(raw)
      Result.success(parsed ?: CozeCodingCozeCodingReadFileResponse())
    } catch (e: Throwable) {
      if (e is CancellationException) throw e
      // Reached for every non-cancellation Throwable, including an out-of-range exception from the
      // endpoint lookup. Such an exception is returned to the caller rather than thrown.
      Result.failure(e)
    }
  }

  override suspend fun cozeCodingDevSiteWebsocketProxy(
    req: CozeCodingCozeCodingDevSiteWebsocketProxyRequest,
  ): Result<CozeCodingCozeCodingDevSiteWebsocketProxyResponse> {
    return try {
      // Position 13.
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

  override suspend fun fornaxRunCode(
    req: FornaxFornaxRunCodeRequest,
  ): Result<FornaxFornaxRunCodeResponse> {
    return try {
      // Position 14. As in every method, FornaxFornaxRunCodeRequest is converted before execute is
      // called, so an exception in toJson means no request is sent.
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

  override suspend fun cozeCodingPackage(
    req: CozeCodingCozeCodingPackageRequest,
  ): Result<CozeCodingCozeCodingPackageResponse> {
    return try {
      // Position 15.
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

  override suspend fun cozeCodingIsolatedProxy(
    req: CozeCodingCozeCodingIsolatedProxyRequest,
  ): Result<CozeCodingCozeCodingIsolatedProxyResponse> {
    return try {
      // Position 16.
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

  override suspend fun cozeCodingFileProxy(
    req: CozeCodingCozeCodingFileProxyRequest,
  ): Result<CozeCodingCozeCodingFileProxyResponse> {
    return try {
      // Position 17.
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

// Each call sends the request as JSON to its endpoint and parses the response, falling back
// to an empty response when parsing yields null; failures other than cancellation become Result.failure.
    public override suspend fun codeExecAction(req: SpaceCodeExecActionRequest): Result<SpaceCodeExecActionResponse> {
        // Position 18 is the last position that matches declaration order, covering 0 to 18 for
        // the first nineteen methods. After it the positions are scattered, for example 72, 54 and
        // 70 for the next three methods. An index must be checked against the contract list, never
        // inferred from where a method sits.
        return try {
            val endpoint = SandboxApiApiContract.endpoints[18]
            val body = req.toJson()

            // execute receives the endpoint object itself, not its position, so one function
            // serves every method. What it does with a call can depend only on the endpoint and
            // the body passed here.
            val raw = execute(endpoint, body)
            Result.success(SpaceCodeExecActionResponse.fromJson(raw) ?: SpaceCodeExecActionResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    public override suspend fun cozeClawAttachSnapshotPolicy(req: SpaceCozeClawAttachSnapshotPolicyRequest): Result<SpaceCozeClawAttachSnapshotPolicyResponse> {
        return try {
            // Position 72.
            val endpoint = SandboxApiApiContract.endpoints[72]
            val body = req.toJson()

            val raw = execute(endpoint, body)
            Result.success(SpaceCozeClawAttachSnapshotPolicyResponse.fromJson(raw) ?: SpaceCozeClawAttachSnapshotPolicyResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    public override suspend fun cozeClawBatchCommand(req: OpsCozeClawBatchCommandRequest): Result<OpsCozeClawBatchCommandResponse> {
        return try {
            // Position 54.
            val endpoint = SandboxApiApiContract.endpoints[54]
            val body = req.toJson()

            val raw = execute(endpoint, body)
            Result.success(OpsCozeClawBatchCommandResponse.fromJson(raw) ?: OpsCozeClawBatchCommandResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    public override suspend fun cozeClawCodeActTask(req: SpaceCozeClawCodeActTaskRequest): Result<SpaceCozeClawCodeActTaskResponse> {
        return try {
            // Position 70.
            val endpoint = SandboxApiApiContract.endpoints[70]
            val body = req.toJson()

            val raw = execute(endpoint, body)
            Result.success(SpaceCozeClawCodeActTaskResponse.fromJson(raw) ?: SpaceCozeClawCodeActTaskResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    public override suspend fun cozeClawCodeExec(req: SpaceCozeClawCodeExecRequest): Result<SpaceCozeClawCodeExecResponse> {
        return try {
            // Position 53.
            val endpoint = SandboxApiApiContract.endpoints[53]
            val body = req.toJson()

            val raw = execute(endpoint, body)
            Result.success(SpaceCozeClawCodeExecResponse.fromJson(raw) ?: SpaceCozeClawCodeExecResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    public override suspend fun cozeClawCreateEcs(req: SpaceCozeClawCreateEcsRequest): Result<SpaceCozeClawCreateEcsResponse> {
        return try {
            // Position 48.
            val endpoint = SandboxApiApiContract.endpoints[48]
            val body = req.toJson()

            val raw = execute(endpoint, body)
            Result.success(SpaceCozeClawCreateEcsResponse.fromJson(raw) ?: SpaceCozeClawCreateEcsResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

// Maps SandboxApiApi calls onto endpoint executions, wrapping failures in Result while letting
// cancellation propagate.
    override suspend fun cozeClawCreateSnapshot(req: SpaceCozeClawCreateSnapshotRequest): Result<SpaceCozeClawCreateSnapshotResponse> =
        runCatching {
            // runCatching catches every Throwable, CancellationException included, and the
            // onFailure after it rethrows only that type, which gives the same outcome as the
            // try-and-catch form. Both functions are inline, so the suspending execute call is
            // allowed inside the lambda and the throw in onFailure leaves this method directly.
            // Position 75.
            val response = execute(SandboxApiApiContract.endpoints[75], req.toJson())
            // The lambda's last expression is the non-null response, so runCatching yields a
            // Result of exactly the declared response type. For any failure it does not rethrow,
            // onFailure returns that same Result unchanged.
            SpaceCozeClawCreateSnapshotResponse.fromJson(response) ?: SpaceCozeClawCreateSnapshotResponse()
        }.onFailure { if (it is CancellationException) throw it }

    override suspend fun cozeClawDeleteEcs(req: SpaceCozeClawDeleteEcsRequest): Result<SpaceCozeClawDeleteEcsResponse> =
        runCatching {
            // Position 46; the describe call below uses 47.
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
            // Position 64.
            val response = execute(SandboxApiApiContract.endpoints[64], req.toJson())
            SpaceCozeClawEcsResourceUsageResponse.fromJson(response) ?: SpaceCozeClawEcsResourceUsageResponse()
        }.onFailure { if (it is CancellationException) throw it }

    override suspend fun cozeClawGetRestoreTask(req: SpaceCozeClawGetRestoreTaskRequest): Result<SpaceCozeClawGetRestoreTaskResponse> =
        runCatching {
            // Position 73.
            val response = execute(SandboxApiApiContract.endpoints[73], req.toJson())
            SpaceCozeClawGetRestoreTaskResponse.fromJson(response) ?: SpaceCozeClawGetRestoreTaskResponse()
        }.onFailure { if (it is CancellationException) throw it }

    override suspend fun cozeClawGetToken(req: SpaceCozeClawGetTokenRequest): Result<SpaceCozeClawGetTokenResponse> =
        runCatching {
            // Position 66.
            val response = execute(SandboxApiApiContract.endpoints[66], req.toJson())
            SpaceCozeClawGetTokenResponse.fromJson(response) ?: SpaceCozeClawGetTokenResponse()
        }.onFailure { if (it is CancellationException) throw it }

// Each call rethrows cancellation and wraps any other failure in a failed Result.
    override suspend fun cozeClawGetVNCURL(req: SpaceCozeClawGetVNCURLRequest): Result<SpaceCozeClawGetVNCURLResponse> = try {
        // Result.success wraps the value produced by let, which decodes the reply and applies the
        // fallback. If execute or fromJson throws, Result.success is never called and the catch
        // clauses decide the outcome. Position 49.
        Result.success(
            execute(
                SandboxApiApiContract.endpoints[49],
                req.toJson(),
            ).let { json -> SpaceCozeClawGetVNCURLResponse.fromJson(json) ?: SpaceCozeClawGetVNCURLResponse() }
        )
    } catch (e: CancellationException) {
        // Kept as its own clause ahead of the Throwable clause, exactly as in the block-bodied
        // methods. Inside an expression body, the try's value is still the method's result.
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun cozeClawInternalShellExec(req: OpsCozeClawInternalShellExecRequest): Result<OpsCozeClawInternalShellExecResponse> = try {
        // Position 68. The reply is bound as json only inside the let lambda and is not kept after
        // decoding.
        Result.success(
            execute(
                SandboxApiApiContract.endpoints[68],
                req.toJson(),
            ).let { json -> OpsCozeClawInternalShellExecResponse.fromJson(json) ?: OpsCozeClawInternalShellExecResponse() }
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun cozeClawKeepAlive(req: OpsCozeClawKeepAliveRequest): Result<OpsCozeClawKeepAliveResponse> = try {
        // Position 51.
        Result.success(
            execute(
                SandboxApiApiContract.endpoints[51],
                req.toJson(),
            ).let { json -> OpsCozeClawKeepAliveResponse.fromJson(json) ?: OpsCozeClawKeepAliveResponse() }
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun cozeClawListSnapshots(req: SpaceCozeClawListSnapshotsRequest): Result<SpaceCozeClawListSnapshotsResponse> = try {
        // Position 74.
        Result.success(
            execute(
                SandboxApiApiContract.endpoints[74],
                req.toJson(),
            ).let { json -> SpaceCozeClawListSnapshotsResponse.fromJson(json) ?: SpaceCozeClawListSnapshotsResponse() }
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun cozeClawModifySpec(req: SpaceCozeClawModifySpecRequest): Result<SpaceCozeClawModifySpecResponse> = try {
        // Position 60.
        Result.success(
            execute(
                SandboxApiApiContract.endpoints[60],
                req.toJson(),
            ).let { json -> SpaceCozeClawModifySpecResponse.fromJson(json) ?: SpaceCozeClawModifySpecResponse() }
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun cozeClawRebootEcs(req: SpaceCozeClawRebootEcsRequest): Result<SpaceCozeClawRebootEcsResponse> = try {
        // Position 50.
        Result.success(
            execute(
                SandboxApiApiContract.endpoints[50],
                req.toJson(),
            ).let { json -> SpaceCozeClawRebootEcsResponse.fromJson(json) ?: SpaceCozeClawRebootEcsResponse() }
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

// Sends each sandbox request to its endpoint through the execute function and parses the response.
// A missing response becomes an empty one; failures other than cancellation are returned as Result.failure.
    override suspend fun cozeClawRemountEcs(req: SpaceCozeClawRemountEcsRequest) = try {
        // No return type is declared, so it is inferred from the try expression, where the success
        // branch gives Result<SpaceCozeClawRemountEcsResponse>. Changing the response or fallback
        // type would change the inferred type, and the override would then no longer compile
        // against the interface. Position 69.
        val ep = SandboxApiApiContract.endpoints[69]
        // toJson runs before execute starts, so the request is fully serialized before anything
        // reaches execute. The reply is held in out only until it is decoded.
        val out = execute(ep, req.toJson())
        Result.success(SpaceCozeClawRemountEcsResponse.fromJson(out) ?: SpaceCozeClawRemountEcsResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (t: Throwable) {
        Result.failure(t)
    }

    override suspend fun cozeClawRestoreFromSnapshot(req: SpaceCozeClawRestoreFromSnapshotRequest) = try {
        // Position 76.
        val ep = SandboxApiApiContract.endpoints[76]
        val out = execute(ep, req.toJson())
        Result.success(SpaceCozeClawRestoreFromSnapshotResponse.fromJson(out) ?: SpaceCozeClawRestoreFromSnapshotResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (t: Throwable) {
        Result.failure(t)
    }

    override suspend fun cozeClawShellExec(req: SpaceCozeClawShellExecRequest) = try {
        // Position 67.
        val ep = SandboxApiApiContract.endpoints[67]
        val out = execute(ep, req.toJson())
        Result.success(SpaceCozeClawShellExecResponse.fromJson(out) ?: SpaceCozeClawShellExecResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (t: Throwable) {
        Result.failure(t)
    }

    override suspend fun cozeClawStartEcs(req: SpaceCozeClawStartEcsRequest) = try {
        // Position 52.
        val ep = SandboxApiApiContract.endpoints[52]
        val out = execute(ep, req.toJson())
        Result.success(SpaceCozeClawStartEcsResponse.fromJson(out) ?: SpaceCozeClawStartEcsResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (t: Throwable) {
        Result.failure(t)
    }

    override suspend fun cozeClawStopEcs(req: SpaceCozeClawStopEcsRequest) = try {
        // Position 45.
        val ep = SandboxApiApiContract.endpoints[45]
        val out = execute(ep, req.toJson())
        Result.success(SpaceCozeClawStopEcsResponse.fromJson(out) ?: SpaceCozeClawStopEcsResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (t: Throwable) {
        Result.failure(t)
    }

    override suspend fun cozeClawTosBatchMount(req: SpaceCozeClawTosBatchMountRequest) = try {
        // Position 61.
        val ep = SandboxApiApiContract.endpoints[61]
        val out = execute(ep, req.toJson())
        Result.success(SpaceCozeClawTosBatchMountResponse.fromJson(out) ?: SpaceCozeClawTosBatchMountResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (t: Throwable) {
        Result.failure(t)
    }

// Suspending adapter calls for the sandbox space endpoints (mount, unmount, batch unmount,
// websocket proxy, snapshot policy and commit info). Each sends a request through the
// shared execute function and turns the reply into a Result; cancellation is rethrown.
    override suspend fun cozeClawTosBatchUmount(req: SpaceCozeClawTosBatchUmountRequest): Result<SpaceCozeClawTosBatchUmountResponse> = try {
        // Position 62, while the single mount and unmount calls below use 63 and 65. Position 64
        // belongs to cozeClawEcsResourceUsage above, so methods with similar names do not
        // necessarily sit at neighbouring positions.
        val res = execute(SandboxApiApiContract.endpoints[62], req.toJson())
        Result.success(SpaceCozeClawTosBatchUmountResponse.fromJson(res) ?: SpaceCozeClawTosBatchUmountResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun cozeClawTosMount(req: SpaceCozeClawTosMountRequest): Result<SpaceCozeClawTosMountResponse> = try {
        val res = execute(SandboxApiApiContract.endpoints[63], req.toJson())
        Result.success(SpaceCozeClawTosMountResponse.fromJson(res) ?: SpaceCozeClawTosMountResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun cozeClawTosUmount(req: SpaceCozeClawTosUmountRequest): Result<SpaceCozeClawTosUmountResponse> = try {
        val res = execute(SandboxApiApiContract.endpoints[65], req.toJson())
        Result.success(SpaceCozeClawTosUmountResponse.fromJson(res) ?: SpaceCozeClawTosUmountResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun cozeClawWebsocketProxy(req: SpaceCozeClawWebSocketProxyRequest): Result<SpaceCozeClawWebSocketProxyResponse> = try {
        // Position 44.
        val res = execute(SandboxApiApiContract.endpoints[44], req.toJson())
        Result.success(SpaceCozeClawWebSocketProxyResponse.fromJson(res) ?: SpaceCozeClawWebSocketProxyResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun cozeCodingAttachSnapshotPolicy(req: CozeCodingCozeCodingAttachSnapshotPolicyRequest): Result<CozeCodingCozeCodingAttachSnapshotPolicyResponse> = try {
        // Position 78.
        val res = execute(SandboxApiApiContract.endpoints[78], req.toJson())
        Result.success(CozeCodingCozeCodingAttachSnapshotPolicyResponse.fromJson(res) ?: CozeCodingCozeCodingAttachSnapshotPolicyResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun cozeCodingCommitInfo(req: CozeCodingCozeCodingCommitInfoRequest): Result<CozeCodingCozeCodingCommitInfoResponse> = try {
        // Position 23.
        val res = execute(SandboxApiApiContract.endpoints[23], req.toJson())
        Result.success(CozeCodingCozeCodingCommitInfoResponse.fromJson(res) ?: CozeCodingCozeCodingCommitInfoResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

// Each call sends its request through the execute function on a contract endpoint and
// decodes the response, falling back to an empty response when decoding yields null.
// Failures other than cancellation are returned as Result.failure.
    override suspend fun cozeCodingCreateSnapshot(req: CozeCodingCozeCodingCreateSnapshotRequest): Result<CozeCodingCozeCodingCreateSnapshotResponse> = try {
        // Position 79. The reply, named raw, goes to fromJson without any processing by the
        // adapter.
        val endpoint = SandboxApiApiContract.endpoints[79]
        val input = req.toJson()
        val raw = execute(endpoint, input)
        Result.success(CozeCodingCozeCodingCreateSnapshotResponse.fromJson(raw)
            ?: CozeCodingCozeCodingCreateSnapshotResponse())
    } catch (ce: CancellationException) {
        throw ce
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun cozeCodingDeleteSandbox(req: CozeCodingCozeCodingDeleteSandboxRequest): Result<CozeCodingCozeCodingDeleteSandboxResponse> = try {
        // Position 38.
        val endpoint = SandboxApiApiContract.endpoints[38]
        val input = req.toJson()
        val raw = execute(endpoint, input)
        Result.success(CozeCodingCozeCodingDeleteSandboxResponse.fromJson(raw)
            ?: CozeCodingCozeCodingDeleteSandboxResponse())
    } catch (ce: CancellationException) {
        throw ce
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun cozeCodingDeployOpenClaw(req: CozeCodingCozeCodingDeployOpenClawRequest): Result<CozeCodingCozeCodingDeployOpenClawResponse> = try {
        // Position 36.
        val endpoint = SandboxApiApiContract.endpoints[36]
        val input = req.toJson()
        val raw = execute(endpoint, input)
        Result.success(CozeCodingCozeCodingDeployOpenClawResponse.fromJson(raw)
            ?: CozeCodingCozeCodingDeployOpenClawResponse())
    } catch (ce: CancellationException) {
        throw ce
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun cozeCodingGetOpenClawType(req: CozeCodingCozeCodingGetOpenClawTypeRequest): Result<CozeCodingCozeCodingGetOpenClawTypeResponse> = try {
        // Position 40.
        val endpoint = SandboxApiApiContract.endpoints[40]
        val input = req.toJson()
        val raw = execute(endpoint, input)
        Result.success(CozeCodingCozeCodingGetOpenClawTypeResponse.fromJson(raw)
            ?: CozeCodingCozeCodingGetOpenClawTypeResponse())
    } catch (ce: CancellationException) {
        throw ce
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun cozeCodingGetRestoreTask(req: CozeCodingCozeCodingGetRestoreTaskRequest): Result<CozeCodingCozeCodingGetRestoreTaskResponse> = try {
        // Position 77.
        val endpoint = SandboxApiApiContract.endpoints[77]
        val input = req.toJson()
        val raw = execute(endpoint, input)
        Result.success(CozeCodingCozeCodingGetRestoreTaskResponse.fromJson(raw)
            ?: CozeCodingCozeCodingGetRestoreTaskResponse())
    } catch (ce: CancellationException) {
        throw ce
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun cozeCodingListSnapshots(req: CozeCodingCozeCodingListSnapshotsRequest): Result<CozeCodingCozeCodingListSnapshotsResponse> = try {
        // Position 80.
        val endpoint = SandboxApiApiContract.endpoints[80]
        val input = req.toJson()
        val raw = execute(endpoint, input)
        Result.success(CozeCodingCozeCodingListSnapshotsResponse.fromJson(raw)
            ?: CozeCodingCozeCodingListSnapshotsResponse())
    } catch (ce: CancellationException) {
        throw ce
    } catch (e: Throwable) {
        Result.failure(e)
    }

/**
 * Adapter that sends sandbox API requests through the execute function and turns
 * the returned object into a response wrapped in a Result.
 */
    override suspend fun cozeCodingOpenAndInit(req: CozeCodingCozeCodingOpenAndInitRequest): Result<CozeCodingCozeCodingOpenAndInitResponse> = try {
        // Position 31. The decoded local holds fromJson's nullable result, so the fallback is
        // applied while the success value is built.
        val result = execute(SandboxApiApiContract.endpoints[31], req.toJson())
        val decoded = CozeCodingCozeCodingOpenAndInitResponse.fromJson(result)
        Result.success(decoded ?: CozeCodingCozeCodingOpenAndInitResponse())
    } catch (error: CancellationException) {
        throw error
    } catch (error: Throwable) {
        Result.failure(error)
    }

    override suspend fun cozeCodingOpenClawDeployStatus(req: CozeCodingCozeCodingOpenClawDeployStatusRequest): Result<CozeCodingCozeCodingOpenClawDeployStatusResponse> = try {
        // Position 34.
        val result = execute(SandboxApiApiContract.endpoints[34], req.toJson())
        val decoded = CozeCodingCozeCodingOpenClawDeployStatusResponse.fromJson(result)
        Result.success(decoded ?: CozeCodingCozeCodingOpenClawDeployStatusResponse())
    } catch (error: CancellationException) {
        throw error
    } catch (error: Throwable) {
        Result.failure(error)
    }

    override suspend fun cozeCodingOpenClawMigrateECS(req: CozeCodingCozeCodingMigrateECSRequest): Result<CozeCodingCozeCodingMigrateECSResponse> = try {
        // The method name cozeCodingOpenClawMigrateECS and the type names
        // CozeCodingCozeCodingMigrateECS differ. The types come from the interface signature and
        // are matched by type, not by name. Position 42.
        val result = execute(SandboxApiApiContract.endpoints[42], req.toJson())
        val decoded = CozeCodingCozeCodingMigrateECSResponse.fromJson(result)
        Result.success(decoded ?: CozeCodingCozeCodingMigrateECSResponse())
    } catch (error: CancellationException) {
        throw error
    } catch (error: Throwable) {
        Result.failure(error)
    }

    override suspend fun cozeCodingOpenClawRollbackMigrateToECS(req: CozeCodingCozeCodingRollbackMigrateECSRequest): Result<CozeCodingCozeCodingRollbackMigrateECSResponse> = try {
        // The method and type names differ here as well; this call reads position 41.
        val result = execute(SandboxApiApiContract.endpoints[41], req.toJson())
        val decoded = CozeCodingCozeCodingRollbackMigrateECSResponse.fromJson(result)
        Result.success(decoded ?: CozeCodingCozeCodingRollbackMigrateECSResponse())
    } catch (error: CancellationException) {
        throw error
    } catch (error: Throwable) {
        Result.failure(error)
    }

    override suspend fun cozeCodingProxy(req: CozeCodingCozeCodingProxyRequest): Result<CozeCodingCozeCodingProxyResponse> = try {
        // Position 32.
        val result = execute(SandboxApiApiContract.endpoints[32], req.toJson())
        val decoded = CozeCodingCozeCodingProxyResponse.fromJson(result)
        Result.success(decoded ?: CozeCodingCozeCodingProxyResponse())
    } catch (error: CancellationException) {
        throw error
    } catch (error: Throwable) {
        Result.failure(error)
    }

    override suspend fun cozeCodingRestoreFile(req: CozeCodingCozeCodingRestoreFileRequest): Result<CozeCodingCozeCodingRestoreFileResponse> = try {
        // Position 29.
        val result = execute(SandboxApiApiContract.endpoints[29], req.toJson())
        val decoded = CozeCodingCozeCodingRestoreFileResponse.fromJson(result)
        Result.success(decoded ?: CozeCodingCozeCodingRestoreFileResponse())
    } catch (error: CancellationException) {
        throw error
    } catch (error: Throwable) {
        Result.failure(error)
    }

/**
 * Runs the sandbox and OpenClaw endpoints through the shared execute function,
 * converting each response or failure into a Result. Cancellation is rethrown
 * rather than wrapped.
 */
    override suspend fun cozeCodingScaleSandbox(req: CozeCodingCozeCodingScaleSandboxRequest): Result<CozeCodingCozeCodingScaleSandboxResponse> {
        return try {
            // Position 59.
            val endpoint = SandboxApiApiContract.endpoints[59]
            val responseValue = execute(endpoint, req.toJson())
            Result.success(CozeCodingCozeCodingScaleSandboxResponse.fromJson(responseValue) ?: CozeCodingCozeCodingScaleSandboxResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun cozeCodingTransferOpenClaw(req: CozeCodingCozeCodingTransferOpenClawRequest): Result<CozeCodingCozeCodingTransferOpenClawResponse> {
        return try {
            // Position 71.
            val endpoint = SandboxApiApiContract.endpoints[71]
            val responseValue = execute(endpoint, req.toJson())
            Result.success(CozeCodingCozeCodingTransferOpenClawResponse.fromJson(responseValue) ?: CozeCodingCozeCodingTransferOpenClawResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun cozeCodingSystemDeployOpenClaw(req: CozeCodingCozeCodingSystemDeployOpenClawRequest): Result<CozeCodingCozeCodingSystemDeployOpenClawResponse> {
        return try {
            // Position 81; the next two methods read 82 and 83.
            val endpoint = SandboxApiApiContract.endpoints[81]
            val responseValue = execute(endpoint, req.toJson())
            Result.success(CozeCodingCozeCodingSystemDeployOpenClawResponse.fromJson(responseValue) ?: CozeCodingCozeCodingSystemDeployOpenClawResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun cozeCodingSystemUndeployOpenClaw(req: CozeCodingCozeCodingSystemUnDeployOpenClawRequest): Result<CozeCodingCozeCodingSystemUnDeployOpenClawResponse> {
        return try {
            // Position 82.
            val endpoint = SandboxApiApiContract.endpoints[82]
            val responseValue = execute(endpoint, req.toJson())
            Result.success(CozeCodingCozeCodingSystemUnDeployOpenClawResponse.fromJson(responseValue) ?: CozeCodingCozeCodingSystemUnDeployOpenClawResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun cozeCodingRestoreFromSnapshot(req: CozeCodingCozeCodingRestoreFromSnapshotRequest): Result<CozeCodingCozeCodingRestoreFromSnapshotResponse> {
        return try {
            // Position 83.
            val endpoint = SandboxApiApiContract.endpoints[83]
            val responseValue = execute(endpoint, req.toJson())
            Result.success(CozeCodingCozeCodingRestoreFromSnapshotResponse.fromJson(responseValue) ?: CozeCodingCozeCodingRestoreFromSnapshotResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

/**
 * Suspending adapter methods that send one sandbox API request each, decode the reply,
 * and wrap the outcome in a Result. Cancellation is rethrown instead of being wrapped.
 */
    override suspend fun cozeCodingUndeployOpenClaw(req: CozeCodingCozeCodingUnDeployOpenClawRequest): Result<CozeCodingCozeCodingUnDeployOpenClawResponse> =
        runCatching {
                // Position 35. The onFailure lambda only inspects the error. For anything but
                // CancellationException it returns normally, and the Result produced by
                // runCatching, failure included, is what the caller receives.
                val endpoint = SandboxApiApiContract.endpoints[35]
                val input = req.toJson()
                val responseJson = execute(endpoint, input)
                CozeCodingCozeCodingUnDeployOpenClawResponse.fromJson(responseJson)
                    ?: CozeCodingCozeCodingUnDeployOpenClawResponse()
            }
            .onFailure { err ->
                if (err is CancellationException) throw err
            }

    override suspend fun cozeCodingUpdateClawVersion(req: CozeCodingCozeCodingUpdateClawVersionRequest): Result<CozeCodingCozeCodingUpdateClawVersionResponse> =
        runCatching {
                // Position 37.
                val endpoint = SandboxApiApiContract.endpoints[37]
                val input = req.toJson()
                val responseJson = execute(endpoint, input)
                CozeCodingCozeCodingUpdateClawVersionResponse.fromJson(responseJson)
                    ?: CozeCodingCozeCodingUpdateClawVersionResponse()
            }
            .onFailure { err ->
                if (err is CancellationException) throw err
            }

    override suspend fun cozeCodingWebsocketProxy(req: CozeCodingCozeCodingWebSocketProxyRequest): Result<CozeCodingCozeCodingWebSocketProxyResponse> =
        runCatching {
                // Position 24.
                val endpoint = SandboxApiApiContract.endpoints[24]
                val input = req.toJson()
                val responseJson = execute(endpoint, input)
                CozeCodingCozeCodingWebSocketProxyResponse.fromJson(responseJson)
                    ?: CozeCodingCozeCodingWebSocketProxyResponse()
            }
            .onFailure { err ->
                if (err is CancellationException) throw err
            }

    override suspend fun cozeIsolatedWebsocketProxy(req: CozeCodingCozeIsolatedWebsocketProxyRequest): Result<CozeCodingCozeIsolatedWebsocketProxyResponse> =
        runCatching {
                // Position 33.
                val endpoint = SandboxApiApiContract.endpoints[33]
                val input = req.toJson()
                val responseJson = execute(endpoint, input)
                CozeCodingCozeIsolatedWebsocketProxyResponse.fromJson(responseJson)
                    ?: CozeCodingCozeIsolatedWebsocketProxyResponse()
            }
            .onFailure { err ->
                if (err is CancellationException) throw err
            }

    override suspend fun cozeStudioProxy(req: CozeStudioCozeStudioProxyRequest): Result<CozeStudioCozeStudioProxyResponse> =
        runCatching {
                // Position 30.
                val endpoint = SandboxApiApiContract.endpoints[30]
                val input = req.toJson()
                val responseJson = execute(endpoint, input)
                CozeStudioCozeStudioProxyResponse.fromJson(responseJson)
                    ?: CozeStudioCozeStudioProxyResponse()
            }
            .onFailure { err ->
                if (err is CancellationException) throw err
            }

    override suspend fun createSandbox(req: GeneralCreateSandboxRequest): Result<GeneralCreateSandboxResponse> =
        runCatching {
                // Position 56. As in every runCatching method here, an exception from req.toJson()
                // is caught too, since the lambda covers the whole body.
                val endpoint = SandboxApiApiContract.endpoints[56]
                val input = req.toJson()
                val responseJson = execute(endpoint, input)
                GeneralCreateSandboxResponse.fromJson(responseJson) ?: GeneralCreateSandboxResponse()
            }
            .onFailure { err ->
                if (err is CancellationException) throw err
            }

// Sends sandbox requests through the execute function and wraps each decoded
// response, or any failure, in a Result. Cancellation is rethrown, not wrapped.
    override suspend fun deleteSandbox(req: GeneralDeleteSandboxRequest): Result<GeneralDeleteSandboxResponse> {
        return try {
            // Position 58. Both catch clauses share one line but are still tried left to right, so
            // CancellationException is matched before the Throwable clause can take it.
            val v = execute(SandboxApiApiContract.endpoints[58], req.toJson())
            Result.success(GeneralDeleteSandboxResponse.fromJson(v) ?: GeneralDeleteSandboxResponse())
        } catch (e: CancellationException) { throw e } catch (e: Throwable) { Result.failure(e) }
    }

    override suspend fun ecsKeepAlive(req: OpsEcsKeepAliveRequest): Result<OpsEcsKeepAliveResponse> {
        return try {
            // Position 39.
            val v = execute(SandboxApiApiContract.endpoints[39], req.toJson())
            Result.success(OpsEcsKeepAliveResponse.fromJson(v) ?: OpsEcsKeepAliveResponse())
        } catch (e: CancellationException) { throw e } catch (e: Throwable) { Result.failure(e) }
    }

    override suspend fun expireSandbox(req: GeneralExpireSandboxRequest): Result<GeneralExpireSandboxResponse> {
        return try {
            // Position 55.
            val v = execute(SandboxApiApiContract.endpoints[55], req.toJson())
            Result.success(GeneralExpireSandboxResponse.fromJson(v) ?: GeneralExpireSandboxResponse())
        } catch (e: CancellationException) { throw e } catch (e: Throwable) { Result.failure(e) }
    }

    override suspend fun generalCodeExecAction(req: GeneralGeneralCodeExecRequest): Result<GeneralGeneralCodeExecResponse> {
        return try {
            // Position 57.
            val v = execute(SandboxApiApiContract.endpoints[57], req.toJson())
            Result.success(GeneralGeneralCodeExecResponse.fromJson(v) ?: GeneralGeneralCodeExecResponse())
        } catch (e: CancellationException) { throw e } catch (e: Throwable) { Result.failure(e) }
    }

    override suspend fun getCozeStudioVNCURL(req: CozeStudioGetCozeStudioVNCURLRequest): Result<CozeStudioGetCozeStudioVNCURLResponse> {
        return try {
            // Position 22.
            val v = execute(SandboxApiApiContract.endpoints[22], req.toJson())
            Result.success(CozeStudioGetCozeStudioVNCURLResponse.fromJson(v) ?: CozeStudioGetCozeStudioVNCURLResponse())
        } catch (e: CancellationException) { throw e } catch (e: Throwable) { Result.failure(e) }
    }

    override suspend fun getResultFromRedis(req: SpaceGetResultFromRedisRequest): Result<SpaceGetResultFromRedisResponse> {
        return try {
            // Position 25.
            val v = execute(SandboxApiApiContract.endpoints[25], req.toJson())
            Result.success(SpaceGetResultFromRedisResponse.fromJson(v) ?: SpaceGetResultFromRedisResponse())
        } catch (e: CancellationException) { throw e } catch (e: Throwable) { Result.failure(e) }
    }

// Adapter that implements the SandboxApiApi interface. Each call sends a request through the
// execute function, parses the reply into its response type, and returns the outcome as a Result.
    override suspend fun iDEPluginSSEProxy(req: IdePluginIDEPluginSSEProxyRequest): Result<IdePluginIDEPluginSSEProxyResponse> =
        try {
            // Position 28.
            val value = execute(SandboxApiApiContract.endpoints[28], req.toJson())
            Result.success(IdePluginIDEPluginSSEProxyResponse.fromJson(value) ?: IdePluginIDEPluginSSEProxyResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun managedAgentsInitSandbox(req: ManagedAgentsManagedAgentsInitSandboxRequest): Result<ManagedAgentsManagedAgentsInitSandboxResponse> =
        try {
            // The managed-agent calls use positions 84 through 88, declared in the order 88, 85,
            // 86, 84, 87; this one reads 88.
            val value = execute(SandboxApiApiContract.endpoints[88], req.toJson())
            Result.success(ManagedAgentsManagedAgentsInitSandboxResponse.fromJson(value) ?: ManagedAgentsManagedAgentsInitSandboxResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun managedAgentsProxy(req: ManagedAgentsManagedAgentsProxyRequest): Result<ManagedAgentsManagedAgentsProxyResponse> =
        try {
            // Position 85.
            val value = execute(SandboxApiApiContract.endpoints[85], req.toJson())
            Result.success(ManagedAgentsManagedAgentsProxyResponse.fromJson(value) ?: ManagedAgentsManagedAgentsProxyResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun managedAgentsRegisterEnvironment(req: ManagedAgentsManagedAgentsRegisterEnvironmentRequest): Result<ManagedAgentsManagedAgentsRegisterEnvironmentResponse> =
        try {
            // Position 86.
            val value = execute(SandboxApiApiContract.endpoints[86], req.toJson())
            Result.success(ManagedAgentsManagedAgentsRegisterEnvironmentResponse.fromJson(value) ?: ManagedAgentsManagedAgentsRegisterEnvironmentResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun managedAgentsUpdateFileBinding(req: ManagedAgentsManagedAgentsUpdateFileBindingRequest): Result<ManagedAgentsManagedAgentsUpdateFileBindingResponse> =
        try {
            // Position 84.
            val value = execute(SandboxApiApiContract.endpoints[84], req.toJson())
            Result.success(ManagedAgentsManagedAgentsUpdateFileBindingResponse.fromJson(value) ?: ManagedAgentsManagedAgentsUpdateFileBindingResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun managedAgentsWebSocketProxy(req: ManagedAgentsManagedAgentsWebSocketProxyRequest): Result<ManagedAgentsManagedAgentsWebSocketProxyResponse> =
        try {
            // Position 87.
            val value = execute(SandboxApiApiContract.endpoints[87], req.toJson())
            Result.success(ManagedAgentsManagedAgentsWebSocketProxyResponse.fromJson(value) ?: ManagedAgentsManagedAgentsWebSocketProxyResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

/**
 * Adapter whose suspending operations send a request through the shared execute function,
 * decode the reply into its response type, and return the outcome wrapped in a Result.
 * Cancellation is rethrown rather than captured in the Result.
 */
    override suspend fun modifyInstanceChargeType(req: OpsModifyInstanceChargeTypeRequest) = runCatching {
        // The return type is inferred from runCatching as
        // Result<OpsModifyInstanceChargeTypeResponse>, because the lambda ends in a non-null
        // response. That type has to keep matching the interface declaration. Position 43.
        val endpoint = SandboxApiApiContract.endpoints[43]
        val reqJson = req.toJson()
        val raw = execute(endpoint, reqJson)
        OpsModifyInstanceChargeTypeResponse.fromJson(raw) ?: OpsModifyInstanceChargeTypeResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun openSandbox(req: CozeStudioOpenSandboxRequest) = runCatching {
        // Position 21.
        val endpoint = SandboxApiApiContract.endpoints[21]
        val reqJson = req.toJson()
        val raw = execute(endpoint, reqJson)
        CozeStudioOpenSandboxResponse.fromJson(raw) ?: CozeStudioOpenSandboxResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun runCode(req: CodeRunCodeRequest) = runCatching {
        // Position 27.
        val endpoint = SandboxApiApiContract.endpoints[27]
        val reqJson = req.toJson()
        val raw = execute(endpoint, reqJson)
        CodeRunCodeResponse.fromJson(raw) ?: CodeRunCodeResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun runWorkflow(req: SpaceRunWorkflowRequest) = runCatching {
        // Position 19.
        val endpoint = SandboxApiApiContract.endpoints[19]
        val reqJson = req.toJson()
        val raw = execute(endpoint, reqJson)
        SpaceRunWorkflowResponse.fromJson(raw) ?: SpaceRunWorkflowResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun sSEProxy(req: SpaceSSEProxyRequest) = runCatching {
        // Position 26.
        val endpoint = SandboxApiApiContract.endpoints[26]
        val reqJson = req.toJson()
        val raw = execute(endpoint, reqJson)
        SpaceSSEProxyResponse.fromJson(raw) ?: SpaceSSEProxyResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun workflowPlatformRunCode(req: WorkflowPlatformWorkflowPlatformRunCodeRequest) = runCatching {
        // Position 20, read by the last method in the class. Together with runWorkflow at 19 and
        // openSandbox at 21, it shows that positions here do not follow declaration order.
        val endpoint = SandboxApiApiContract.endpoints[20]
        val reqJson = req.toJson()
        val raw = execute(endpoint, reqJson)
        WorkflowPlatformWorkflowPlatformRunCodeResponse.fromJson(raw) ?: WorkflowPlatformWorkflowPlatformRunCodeResponse()
    }.onFailure { if (it is CancellationException) throw it }
}
