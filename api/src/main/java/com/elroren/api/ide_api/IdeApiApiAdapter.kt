/*
 * Implements IdeApiApi by forwarding each typed request to one injected suspend function, execute,
 * which takes a BamEndpoint and a BamValue object and returns a BamValue object. Every method
 * follows the same path: fetch its endpoint by position from IdeApiApiContract.endpoints, encode
 * the request with toJson, await execute, decode the reply with the response type's fromJson, and
 * use a default-constructed response when fromJson returns null. That path sits inside try or
 * runCatching, so an error from any step comes back as Result.failure, while CancellationException
 * is rethrown. The adapter holds no state besides execute, so its calls need no set order.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Adapts an execute function to the IdeApiApi interface. Each call wraps its outcome in a Result,
// except cancellation, which is rethrown.
class IdeApiApiAdapter(
    /** execute 是底层 endpoint 调用入口。 */
    private val execute: suspend (endpoint: BamEndpoint, request: BamValue.ObjectValue) -> BamValue.ObjectValue,
) : IdeApiApi {
    /**
     * runCatching catches every Throwable, CancellationException included; the onFailure block
     * then rethrows cancellation before the Result is handed back, so a cancelled call ends by
     * throwing instead of returning a failed Result.
     */
    override suspend fun getVibeGlobalSettings(
        req: ProjectGetVibeGlobalSettingsRequest,
    ): Result<ProjectGetVibeGlobalSettingsResponse> = runCatching {
        // The endpoint lookup, toJson and execute all run inside runCatching, so an exception from
        // any of them, including a lookup at a position the endpoint table cannot serve, becomes
        // Result.failure. The local named json holds the decoded response or null, not raw JSON.
        val json = ProjectGetVibeGlobalSettingsResponse.fromJson(execute(IdeApiApiContract.endpoints[0], req.toJson()))
        // When fromJson returns null the caller still gets a success holding
        // ProjectGetVibeGlobalSettingsResponse() with its default values, so a null decode looks
        // the same to the caller as a reply that decoded to those defaults.
        json ?: ProjectGetVibeGlobalSettingsResponse()
    }.onFailure { if (it is CancellationException) throw it }
    /**
     * updateVibeGlobalSettings repeats the runCatching path with endpoint position 1; nothing in
     * the adapter checks that the request type suits the endpoint at that position, so that
     * pairing rests entirely on the contract table.
     */
    override suspend fun updateVibeGlobalSettings(
        req: ProjectUpdateVibeGlobalSettingsRequest,
    ): Result<ProjectUpdateVibeGlobalSettingsResponse> = runCatching {
        // The endpoint is chosen by index, not by name: reordering IdeApiApiContract.endpoints
        // would send this request to another endpoint without any compile error, so the table
        // order and the indices in this class must change together.
        val json = ProjectUpdateVibeGlobalSettingsResponse.fromJson(execute(IdeApiApiContract.endpoints[1], req.toJson()))
        // The elvis fallback runs inside the runCatching lambda, so the lambda's last expression
        // is never null and runCatching wraps a non-null response in Result.success.
        json ?: ProjectUpdateVibeGlobalSettingsResponse()
    }.onFailure { if (it is CancellationException) throw it }
    /**
     * getVibeProjectCases is bound to position 2 and uses the same runCatching and onFailure pair
     * as the two methods above it.
     */
    override suspend fun getVibeProjectCases(
        req: ProjectGetVibeProjectCasesRequest,
    ): Result<ProjectGetVibeProjectCasesResponse> = runCatching {
        // fromJson only sees a reply after execute returns normally; if execute throws, decoding
        // is skipped and that exception is the failure the caller receives.
        val json = ProjectGetVibeProjectCasesResponse.fromJson(execute(IdeApiApiContract.endpoints[2], req.toJson()))
        // The fallback keeps the success value non-null, so callers can read fields of
        // ProjectGetVibeProjectCasesResponse without a null check, though they cannot tell from
        // the Result whether anything was decoded.
        json ?: ProjectGetVibeProjectCasesResponse()
    }.onFailure { if (it is CancellationException) throw it }
    /**
     * updateVibeProject uses position 3. Each call encodes the request afresh and invokes execute
     * exactly once; the adapter neither retries nor caches, so a repeated call makes a second
     * execute call.
     */
    override suspend fun updateVibeProject(
        req: ProjectUpdateVibeProjectRequest,
    ): Result<ProjectUpdateVibeProjectResponse> = runCatching {
        val json = ProjectUpdateVibeProjectResponse.fromJson(execute(IdeApiApiContract.endpoints[3], req.toJson()))
        // For example, if ProjectUpdateVibeProjectResponse.fromJson yields null for the reply, the
        // method returns Result.success(ProjectUpdateVibeProjectResponse()) rather than a failure.
        json ?: ProjectUpdateVibeProjectResponse()
    }.onFailure { if (it is CancellationException) throw it }
    /**
     * copyVibeProject uses position 4 and otherwise follows the same steps as the methods above
     * it.
     */
    override suspend fun copyVibeProject(
        req: ProjectCopyVibeProjectRequest,
    ): Result<ProjectCopyVibeProjectResponse> = runCatching {
        // The adapter does nothing with req besides calling toJson, and the encoded value is
        // passed straight to execute without further changes.
        val json = ProjectCopyVibeProjectResponse.fromJson(execute(IdeApiApiContract.endpoints[4], req.toJson()))
        // A success here carries either the decoded copy response or
        // ProjectCopyVibeProjectResponse() with defaults; only an exception produces a failure.
        json ?: ProjectCopyVibeProjectResponse()
    }.onFailure { if (it is CancellationException) throw it }
    /**
     * chatCreateVibeProject uses position 5, the last of the runCatching group at the top; the
     * methods after it mostly use try expressions that end in the same outcomes.
     */
    override suspend fun chatCreateVibeProject(
        req: ProjectChatCreateVibeProjectRequest,
    ): Result<ProjectChatCreateVibeProjectResponse> = runCatching {
        // Because the onFailure rethrow is part of the returned expression, a
        // CancellationException raised while execute suspends here reaches the caller's coroutine
        // just as it does in the try-based methods.
        val json = ProjectChatCreateVibeProjectResponse.fromJson(execute(IdeApiApiContract.endpoints[5], req.toJson()))
        // If fromJson returns null, ProjectChatCreateVibeProjectResponse() becomes the success
        // value, the same fallback rule as every other method in this adapter.
        json ?: ProjectChatCreateVibeProjectResponse()
    }.onFailure { if (it is CancellationException) throw it }

    /**
     * Suspending calls for project upload and lookup, database and storage operations.
     * Each one sends a request to one endpoint and wraps the outcome in a Result.
     */
    override suspend fun uploadFile(req: ProjectUploadFileRequest): Result<ProjectUploadFileResponse> = try {
        // From uploadFile on, most methods use an expression-bodied try: its value is the last
        // expression of the try block or of the Throwable branch, and throw in the cancellation
        // branch has type Nothing, which fits the declared Result type.
        val endpoint = IdeApiApiContract.endpoints[6]
        // toJson runs inside the try, so an exception while encoding the request also ends as
        // Result.failure, and in that case execute is never called.
        val body = req.toJson()
        // execute suspends here; the endpoint comes first and the encoded body second, matching
        // the parameter order of the function type passed to the constructor.
        val raw = execute(endpoint, body)
        // Result.success is built only after fromJson and the fallback finish, so an exception
        // thrown while decoding skips it and goes to the Throwable branch.
        Result.success(ProjectUploadFileResponse.fromJson(raw) ?: ProjectUploadFileResponse())
    } catch (e: CancellationException) {
        // cancellation is passed on, not turned into a failed Result
        throw e
    } catch (e: Throwable) {
        // The Throwable branch also catches Errors, not only Exceptions; an Error thrown from
        // execute or fromJson is returned as a failure value instead of propagating.
        Result.failure(e)
    }

    /**
     * getVibeProject uses position 7, directly after uploadFile's 6, with the same local names for
     * endpoint, body and raw reply.
     */
    override suspend fun getVibeProject(req: ProjectGetVibeProjectRequest): Result<ProjectGetVibeProjectResponse> = try {
        val endpoint = IdeApiApiContract.endpoints[7]
        val body = req.toJson()
        val raw = execute(endpoint, body)
        // A null from ProjectGetVibeProjectResponse.fromJson gives
        // Result.success(ProjectGetVibeProjectResponse()), so callers looking up a project get
        // defaults rather than a failure in that case.
        Result.success(ProjectGetVibeProjectResponse.fromJson(raw) ?: ProjectGetVibeProjectResponse())
    } catch (e: CancellationException) {
        // This clause must stay before catch (e: Throwable): Kotlin tries catch clauses in order,
        // and putting the broader clause first would turn cancellation into a failed Result.
        throw e
    } catch (e: Throwable) {
        // Any other throwable, including one from the endpoint lookup, ends here, and the caller
        // sees it only through the returned Result.
        Result.failure(e)
    }

    /**
     * createPostgresqlDatabase uses position 8; like the other create calls, it sends the request
     * once and reports only what execute and fromJson produced.
     */
    override suspend fun createPostgresqlDatabase(req: DatabaseCreatePostgresqlDatabaseRequest): Result<DatabaseCreatePostgresqlDatabaseResponse> = try {
        val endpoint = IdeApiApiContract.endpoints[8]
        val body = req.toJson()
        val raw = execute(endpoint, body)
        // The elvis fallback applies only when fromJson returns null; an exception from fromJson
        // skips it and becomes the failure instead.
        Result.success(DatabaseCreatePostgresqlDatabaseResponse.fromJson(raw) ?: DatabaseCreatePostgresqlDatabaseResponse())
    } catch (e: CancellationException) {
        // The caught type is java.util.concurrent.CancellationException, which the coroutine
        // library's CancellationException aliases on the JVM, so cancelling the coroutine while
        // execute is suspended matches this clause.
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * createStorageBucket uses position 9, following createPostgresqlDatabase at 8 in both file
     * order and table order.
     */
    override suspend fun createStorageBucket(req: StorageCreateStorageBucketRequest): Result<StorageCreateStorageBucketResponse> = try {
        val endpoint = IdeApiApiContract.endpoints[9]
        val body = req.toJson()
        val raw = execute(endpoint, body)
        // For example, a reply for which StorageCreateStorageBucketResponse.fromJson returns null
        // still yields Result.success(StorageCreateStorageBucketResponse()).
        Result.success(StorageCreateStorageBucketResponse.fromJson(raw) ?: StorageCreateStorageBucketResponse())
    } catch (e: CancellationException) {
        // A TimeoutCancellationException from withTimeout around execute is also a
        // CancellationException, so a timed-out call is rethrown here rather than reported as a
        // failure.
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * listStorageBucket uses position 10; positions 0 through 18 are taken in file order by the
     * methods from getVibeGlobalSettings to storageFileMigrate.
     */
    override suspend fun listStorageBucket(req: StorageListStorageBucketRequest): Result<StorageListStorageBucketResponse> = try {
        val endpoint = IdeApiApiContract.endpoints[10]
        val body = req.toJson()
        val raw = execute(endpoint, body)
        // A null decode gives StorageListStorageBucketResponse() with default values, so an
        // undecodable reply and a reply that decodes to defaults both arrive as success.
        Result.success(StorageListStorageBucketResponse.fromJson(raw) ?: StorageListStorageBucketResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * listPostgresqlDatabase uses position 11 and follows the same endpoint, body, raw sequence as
     * the create and list methods just above.
     */
    override suspend fun listPostgresqlDatabase(req: DatabaseListPostgresqlDatabaseRequest): Result<DatabaseListPostgresqlDatabaseResponse> = try {
        val endpoint = IdeApiApiContract.endpoints[11]
        val body = req.toJson()
        val raw = execute(endpoint, body)
        // The response is decoded from the object execute returned; nothing is filtered or merged
        // here, so whatever fromJson builds is what the caller sees.
        Result.success(DatabaseListPostgresqlDatabaseResponse.fromJson(raw) ?: DatabaseListPostgresqlDatabaseResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    // Each call rethrows cancellation so the coroutine stays cancelled; any other error becomes a failed Result.
    override suspend fun restorePostgresqlDatabase(
        req: DatabaseRestorePostgresqlDatabaseRequest,
    ): Result<DatabaseRestorePostgresqlDatabaseResponse> = try {
        // restorePostgresqlDatabase uses position 12; ep, value and out are local names for the
        // endpoint, the encoded request and the raw reply.
        val ep = IdeApiApiContract.endpoints[12]
        val value = req.toJson()
        // execute's declared return type is BamValue.ObjectValue, so the reply reaching fromJson
        // is always an object value; how missing fields are handled is left to each response
        // type's fromJson.
        val out = execute(ep, value)
        // A success here holds DatabaseRestorePostgresqlDatabaseResponse from the reply or its
        // default instance; the adapter adds nothing to it.
        Result.success(DatabaseRestorePostgresqlDatabaseResponse.fromJson(out) ?: DatabaseRestorePostgresqlDatabaseResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * deleteStorageBucket uses position 13. The delete is sent once; if execute throws, the
     * adapter reports only that it threw and cannot show whether the endpoint acted.
     */
    override suspend fun deleteStorageBucket(
        req: StorageDeleteStorageBucketRequest,
    ): Result<StorageDeleteStorageBucketResponse> = try {
        val ep = IdeApiApiContract.endpoints[13]
        val value = req.toJson()
        val out = execute(ep, value)
        // For example, if the reply decodes to null, the caller receives
        // Result.success(StorageDeleteStorageBucketResponse()) and no indication that the reply
        // was empty.
        Result.success(StorageDeleteStorageBucketResponse.fromJson(out) ?: StorageDeleteStorageBucketResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * deletePostgresqlDatabase uses position 14 and the same multi-line signature layout as the
     * methods around it.
     */
    override suspend fun deletePostgresqlDatabase(
        req: DatabaseDeletePostgresqlDatabaseRequest,
    ): Result<DatabaseDeletePostgresqlDatabaseResponse> = try {
        val ep = IdeApiApiContract.endpoints[14]
        val value = req.toJson()
        val out = execute(ep, value)
        // The decoded DatabaseDeletePostgresqlDatabaseResponse, or its default instance, is the
        // only content of the success value.
        Result.success(DatabaseDeletePostgresqlDatabaseResponse.fromJson(out) ?: DatabaseDeletePostgresqlDatabaseResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * checkRestorePossibility uses position 15; its answer reaches the caller only through the
     * decoded response fields.
     */
    override suspend fun checkRestorePossibility(
        req: DatabaseCheckRestorePossibilityRequest,
    ): Result<DatabaseCheckRestorePossibilityResponse> = try {
        val ep = IdeApiApiContract.endpoints[15]
        val value = req.toJson()
        val out = execute(ep, value)
        // A null decode yields DatabaseCheckRestorePossibilityResponse() with default values, so a
        // success here does not by itself show that the reply carried any decoded content.
        Result.success(DatabaseCheckRestorePossibilityResponse.fromJson(out) ?: DatabaseCheckRestorePossibilityResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * createStorageFolder uses position 16, between checkRestorePossibility at 15 and getFileURL
     * at 17.
     */
    override suspend fun createStorageFolder(
        req: StorageCreateStorageFolderRequest,
    ): Result<StorageCreateStorageFolderResponse> = try {
        val ep = IdeApiApiContract.endpoints[16]
        val value = req.toJson()
        val out = execute(ep, value)
        // Decoding and the fallback happen before Result.success is built, so the success never
        // holds a null StorageCreateStorageFolderResponse.
        Result.success(StorageCreateStorageFolderResponse.fromJson(out) ?: StorageCreateStorageFolderResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * getFileURL uses position 17, still in the run where file order matches table order.
     */
    override suspend fun getFileURL(
        req: StorageGetFileURLRequest,
    ): Result<StorageGetFileURLResponse> = try {
        val ep = IdeApiApiContract.endpoints[17]
        val value = req.toJson()
        val out = execute(ep, value)
        // If StorageGetFileURLResponse.fromJson returns null, the success holds
        // StorageGetFileURLResponse() with defaults instead of a decoded URL response.
        Result.success(StorageGetFileURLResponse.fromJson(out) ?: StorageGetFileURLResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Suspending adapter methods that send IDE API requests through the execute function
     * and convert the JSON reply into a Result.
     */
    override suspend fun storageFileMigrate(req: StorageStorageFileMigrateRequest): Result<StorageStorageFileMigrateResponse> = try {
        // storageFileMigrate uses position 18; after it the positions stop following file order
        // (73, 40, 77, 36 and 42 come next), so each index has to be checked against the contract
        // table itself.
        val ep = IdeApiApiContract.endpoints[18]
        val payload = req.toJson()
        val json = execute(ep, payload)
        // result is the decoded response or its default; it is wrapped on the next line, so the
        // try block's value is Result.success(result).
        val result = StorageStorageFileMigrateResponse.fromJson(json) ?: StorageStorageFileMigrateResponse()
        Result.success(result)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * addRemote uses position 73, far from its neighbours in the file, so its place here says
     * nothing about its place in the endpoint table.
     */
    override suspend fun addRemote(req: RepoVersionAddRemoteRequest): Result<RepoVersionAddRemoteResponse> = try {
        val ep = IdeApiApiContract.endpoints[73]
        val payload = req.toJson()
        val json = execute(ep, payload)
        // For example, a null decode gives RepoVersionAddRemoteResponse(), and the method returns
        // Result.success of that default instance.
        val result = RepoVersionAddRemoteResponse.fromJson(json) ?: RepoVersionAddRemoteResponse()
        Result.success(result)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * batchImportData uses position 40; the whole batch goes out in one execute call, since the
     * adapter does not split the request.
     */
    override suspend fun batchImportData(req: KnowledgeBaseBatchImportDataRequest): Result<KnowledgeBaseBatchImportDataResponse> = try {
        val ep = IdeApiApiContract.endpoints[40]
        val payload = req.toJson()
        val json = execute(ep, payload)
        // The reply is decoded once into KnowledgeBaseBatchImportDataResponse; on null the default
        // instance is used, as elsewhere.
        val result = KnowledgeBaseBatchImportDataResponse.fromJson(json) ?: KnowledgeBaseBatchImportDataResponse()
        Result.success(result)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * cancelOauth uses position 77 and sends RepoVersionCancelOauthRequest as one encoded object
     * value.
     */
    override suspend fun cancelOauth(req: RepoVersionCancelOauthRequest): Result<RepoVersionCancelOauthResponse> = try {
        val ep = IdeApiApiContract.endpoints[77]
        val payload = req.toJson()
        val json = execute(ep, payload)
        // A null from RepoVersionCancelOauthResponse.fromJson becomes
        // RepoVersionCancelOauthResponse(), so the call still reports success.
        val result = RepoVersionCancelOauthResponse.fromJson(json) ?: RepoVersionCancelOauthResponse()
        Result.success(result)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * checkUserFeature uses position 36; whatever the response reports is read by the caller from
     * the decoded fields, with defaults when decoding gave null.
     */
    override suspend fun checkUserFeature(req: ProjectCheckUserFeatureRequest): Result<ProjectCheckUserFeatureResponse> = try {
        val ep = IdeApiApiContract.endpoints[36]
        val payload = req.toJson()
        val json = execute(ep, payload)
        val result = ProjectCheckUserFeatureResponse.fromJson(json) ?: ProjectCheckUserFeatureResponse()
        Result.success(result)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * convertFile uses position 42 and, like the other Sandbox methods, takes a Req type and
     * returns a Resp type; the wrapping is the same as for the Request and Response pairs.
     */
    override suspend fun convertFile(req: SandboxConvertFileReq): Result<SandboxConvertFileResp> = try {
        val ep = IdeApiApiContract.endpoints[42]
        val payload = req.toJson()
        val json = execute(ep, payload)
        // SandboxConvertFileResp() is the fallback when fromJson returns null, keeping the success
        // value non-null.
        val result = SandboxConvertFileResp.fromJson(json) ?: SandboxConvertFileResp()
        Result.success(result)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    // Each call sends its request through execute and wraps the decoded response,
    // or the failure, in a Result. Cancellation is rethrown instead of wrapped.
  override suspend fun createBucket(req: SupabaseMgmtCreateBucketRequest): Result<SupabaseMgmtCreateBucketResponse> = try {
    // createBucket (position 60) passes the endpoint lookup and the encoded request straight into
    // execute; both are still evaluated inside the try, before execute runs.
    val result = execute(IdeApiApiContract.endpoints[60], req.toJson())
    // The reply is decoded and the fallback applied in one expression, whose value is the try
    // block's result.
    Result.success(SupabaseMgmtCreateBucketResponse.fromJson(result) ?: SupabaseMgmtCreateBucketResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }

  override suspend fun createCommit(req: RepoVersionCreateCommitRequest): Result<RepoVersionCreateCommitResponse> = try {
    // createCommit uses position 49; one commit request maps to one execute call and one decoded
    // response.
    val result = execute(IdeApiApiContract.endpoints[49], req.toJson())
    Result.success(RepoVersionCreateCommitResponse.fromJson(result) ?: RepoVersionCreateCommitResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }

  /**
   * createContent uses position 23 and shares DatabaseIdeSaveContentRequest and
   * DatabaseIdeSaveContentResponse with updateWholeContent at position 24; the index is their only
   * difference, so swapping the two numbers would compile and swap the operations.
   */
  override suspend fun createContent(req: DatabaseIdeSaveContentRequest): Result<DatabaseIdeSaveContentResponse> = try {
    val result = execute(IdeApiApiContract.endpoints[23], req.toJson())
    Result.success(DatabaseIdeSaveContentResponse.fromJson(result) ?: DatabaseIdeSaveContentResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }

  override suspend fun createRepo(req: RepoVersionCreateRepoRequest): Result<RepoVersionCreateRepoResponse> = try {
    // createRepo uses position 76, away from the other repository methods at 72 to 82 only by
    // table layout, not by anything in this class.
    val result = execute(IdeApiApiContract.endpoints[76], req.toJson())
    Result.success(RepoVersionCreateRepoResponse.fromJson(result) ?: RepoVersionCreateRepoResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }

  override suspend fun createSpaceDatabase(req: DatabaseCreateSpaceDatabaseRequest): Result<DatabaseCreateSpaceDatabaseResponse> = try {
    // createSpaceDatabase uses position 88; its space-database neighbours getSpaceDatabase,
    // listSpaceDatabase and getSpaceDatabaseStatus use 89, 90 and 91.
    val result = execute(IdeApiApiContract.endpoints[88], req.toJson())
    Result.success(DatabaseCreateSpaceDatabaseResponse.fromJson(result) ?: DatabaseCreateSpaceDatabaseResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }

  override suspend fun deleteBucket(req: SupabaseMgmtDeleteBucketRequest): Result<SupabaseMgmtDeleteBucketResponse> = try {
    // deleteBucket uses position 51, while createBucket uses 60, so the two bucket methods are not
    // adjacent in the table.
    val result = execute(IdeApiApiContract.endpoints[51], req.toJson())
    Result.success(SupabaseMgmtDeleteBucketResponse.fromJson(result) ?: SupabaseMgmtDeleteBucketResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }

    /**
     * Adapter exposing [IdeApiApi] backed by an untyped endpoint executor.
     */
    // region operations
    /**
     * 从数据表中删除某些行的数据
     */
    override suspend fun deleteContents(req: DatabaseIdeDeleteContentsRequest): Result<DatabaseIdeDeleteContentsResponse> {
        // deleteContents returns the runCatching result from a block body; this behaves the same
        // as the expression-bodied runCatching methods at the top of the class.
        return runCatching {
            // deleteContents uses position 25, between createContent's 24-adjacent 23 and
            // updateWholeContent's 24 group and getContentById's 26.
            val endpoint = IdeApiApiContract.endpoints[25]
            val body = req.toJson()
            val result = execute(endpoint, body)
            // The lambda's last expression is the decoded response or its default, so runCatching
            // produces Result.success with a non-null value.
            DatabaseIdeDeleteContentsResponse.fromJson(result) ?: DatabaseIdeDeleteContentsResponse()
        }.onFailure { if (it is CancellationException) throw it }
    }
    /**
     * 删除边端函数
     */
    override suspend fun deleteEdgeFunction(req: SupabaseMgmtDeleteEdgeFunctionRequest): Result<SupabaseMgmtDeleteEdgeFunctionResponse> {
        return runCatching {
            // deleteEdgeFunction uses position 53, next to getEdgeFunction at 52 and
            // listEdgeFunctions at 54.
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
            // deleteSpaceDatabase uses position 92; a rollbackSpaceDatabase call goes to the
            // adjacent position 93.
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
            // deleteStorageFile uses position 21, while uploadStorageFile and storageFileRename
            // use 19 and 20.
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
            // deleteVibeProject uses position 35; the request is sent once and the decoded
            // response, or its default, is the success value.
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
            // deployEdgeFunction uses position 59, separate from the other edge function positions
            // 52 to 54.
            val endpoint = IdeApiApiContract.endpoints[59]
            val body = req.toJson()
            val result = execute(endpoint, body)
            SupabaseMgmtDeployEdgeFunctionResponse.fromJson(result) ?: SupabaseMgmtDeployEdgeFunctionResponse()
        }.onFailure { if (it is CancellationException) throw it }
    }
    // endregion

    // Adapter that calls the IDE API endpoints through the shared execute function
    // and converts each reply into a Result, falling back to an empty response when parsing yields nothing.
  override suspend fun diagnoseDatabaseHTTP(req: SupabaseMgmtDiagnoseDatabaseRequest):
      Result<SupabaseMgmtDiagnoseDatabaseResponse> {
    // diagnoseDatabaseHTTP uses position 83; try serves as the returned expression of a block
    // body.
    return try {
      // let passes the raw reply to fromJson, so result is the decoded response or null; the
      // fallback is applied on the following line inside Result.success.
      val result = execute(IdeApiApiContract.endpoints[83], req.toJson()).let {
          SupabaseMgmtDiagnoseDatabaseResponse.fromJson(it) }
      Result.success(result ?: SupabaseMgmtDiagnoseDatabaseResponse())
    } catch (c: CancellationException) {
      throw c
    } catch (e: Throwable) {
      Result.failure(e)
    }
  }

  override suspend fun fetchProjectInfoForSpace(req: ProjectFetchProjectInfoForSpaceRequest):
      Result<ProjectFetchProjectInfoForSpaceResponse> {
    return try {
      // fetchProjectInfoForSpace uses position 101 and the same let-then-fallback steps as
      // diagnoseDatabaseHTTP.
      val result = execute(IdeApiApiContract.endpoints[101], req.toJson()).let {
          ProjectFetchProjectInfoForSpaceResponse.fromJson(it) }
      Result.success(result ?: ProjectFetchProjectInfoForSpaceResponse())
    } catch (c: CancellationException) {
      throw c
    } catch (e: Throwable) {
      Result.failure(e)
    }
  }

  override suspend fun getAuthConfig(req: SupabaseMgmtGetAuthConfigRequest):
      Result<SupabaseMgmtGetAuthConfigResponse> {
    return try {
      // getAuthConfig uses position 57; updateAuthConfig, which changes the same settings, uses
      // position 55.
      val result = execute(IdeApiApiContract.endpoints[57], req.toJson()).let {
          SupabaseMgmtGetAuthConfigResponse.fromJson(it) }
      Result.success(result ?: SupabaseMgmtGetAuthConfigResponse())
    } catch (c: CancellationException) {
      throw c
    } catch (e: Throwable) {
      Result.failure(e)
    }
  }

  override suspend fun getBucket(req: SupabaseMgmtGetBucketRequest):
      Result<SupabaseMgmtGetBucketResponse> {
    return try {
      // getBucket uses position 56; if its reply decodes to null, the caller gets
      // SupabaseMgmtGetBucketResponse() as the success value.
      val result = execute(IdeApiApiContract.endpoints[56], req.toJson()).let {
          SupabaseMgmtGetBucketResponse.fromJson(it) }
      Result.success(result ?: SupabaseMgmtGetBucketResponse())
    } catch (c: CancellationException) {
      throw c
    } catch (e: Throwable) {
      Result.failure(e)
    }
  }

  override suspend fun getCommitScreenshot(req: ProjectGetCommitScreenshotRequest):
      Result<ProjectGetCommitScreenshotResponse> {
    return try {
      // getCommitScreenshot uses position 99 and hands the decoded reply back as it is.
      val result = execute(IdeApiApiContract.endpoints[99], req.toJson()).let {
          ProjectGetCommitScreenshotResponse.fromJson(it) }
      Result.success(result ?: ProjectGetCommitScreenshotResponse())
    } catch (c: CancellationException) {
      throw c
    } catch (e: Throwable) {
      Result.failure(e)
    }
  }

  /**
   * getContent sends DatabaseIdeGetContentRequest but decodes into
   * DatabaseIdeGetUserContentResponse; the response type does not follow the request's name, so a
   * change to either must be checked against the IdeApiApi signature.
   */
  override suspend fun getContent(req: DatabaseIdeGetContentRequest):
      Result<DatabaseIdeGetUserContentResponse> {
    return try {
      // Position 27 selects the endpoint; the reply is decoded as
      // DatabaseIdeGetUserContentResponse, with its default instance as the fallback.
      val result = execute(IdeApiApiContract.endpoints[27], req.toJson()).let {
          DatabaseIdeGetUserContentResponse.fromJson(it) }
      Result.success(result ?: DatabaseIdeGetUserContentResponse())
    } catch (c: CancellationException) {
      throw c
    } catch (e: Throwable) {
      Result.failure(e)
    }
  }

    // Suspending adapter methods that send IDE API requests through the execute function
    // and turn the returned JSON into typed responses, wrapped in a Result.
    override suspend fun getContentById(req: DatabaseIdeGetContentByIdRequest): Result<DatabaseIdeGetContentByIdResponse> = runCatching {
        // getContentById uses position 26; the local e holds the endpoint, and as this is
        // runCatching there is no catch parameter it could clash with.
        val e = IdeApiApiContract.endpoints[26]
        val json = req.toJson()
        val out = execute(e, json)
        DatabaseIdeGetContentByIdResponse.fromJson(out) ?: DatabaseIdeGetContentByIdResponse()
    }.onFailure { if (it is CancellationException) throw it }
    override suspend fun getDatabaseSupportVector(req: DatabaseGetDatabaseSupportVectorRequest): Result<DatabaseGetDatabaseSupportVectorResponse> = runCatching {
        // getDatabaseSupportVector uses position 43 and the same three-local layout of endpoint,
        // json and out.
        val e = IdeApiApiContract.endpoints[43]
        val json = req.toJson()
        val out = execute(e, json)
        DatabaseGetDatabaseSupportVectorResponse.fromJson(out) ?: DatabaseGetDatabaseSupportVectorResponse()
    }.onFailure { if (it is CancellationException) throw it }
    override suspend fun getEdgeFunction(req: SupabaseMgmtGetEdgeFunctionRequest): Result<SupabaseMgmtGetEdgeFunctionResponse> = runCatching {
        // getEdgeFunction uses position 52; a null decode gives
        // SupabaseMgmtGetEdgeFunctionResponse().
        val e = IdeApiApiContract.endpoints[52]
        val json = req.toJson()
        val out = execute(e, json)
        SupabaseMgmtGetEdgeFunctionResponse.fromJson(out) ?: SupabaseMgmtGetEdgeFunctionResponse()
    }.onFailure { if (it is CancellationException) throw it }
    override suspend fun getFileInterfaceConfig(req: SandboxGetFileInterfaceConfigReq): Result<SandboxGetFileInterfaceConfigResp> = runCatching {
        // getFileInterfaceConfig uses position 45 and returns a SandboxGetFileInterfaceConfigResp,
        // defaulting when fromJson yields null.
        val e = IdeApiApiContract.endpoints[45]
        val json = req.toJson()
        val out = execute(e, json)
        SandboxGetFileInterfaceConfigResp.fromJson(out) ?: SandboxGetFileInterfaceConfigResp()
    }.onFailure { if (it is CancellationException) throw it }
    override suspend fun getInviteLanding(req: ProjectCollaboratorApplicationGetInviteLandingRequest): Result<ProjectCollaboratorApplicationGetInviteLandingResponse> = runCatching {
        // getInviteLanding uses position 105; getInviteLink at 107 and listJoinApplies at 106 fall
        // between or beside it.
        val e = IdeApiApiContract.endpoints[105]
        val json = req.toJson()
        val out = execute(e, json)
        ProjectCollaboratorApplicationGetInviteLandingResponse.fromJson(out) ?: ProjectCollaboratorApplicationGetInviteLandingResponse()
    }.onFailure { if (it is CancellationException) throw it }
    override suspend fun getInviteLink(req: ProjectCollaboratorApplicationGetInviteLinkRequest): Result<ProjectCollaboratorApplicationGetInviteLinkResponse> = runCatching {
        // getInviteLink uses position 107, the highest position used in this adapter, so the
        // contract table needs at least 108 entries for this call to reach execute.
        val e = IdeApiApiContract.endpoints[107]
        val json = req.toJson()
        val out = execute(e, json)
        ProjectCollaboratorApplicationGetInviteLinkResponse.fromJson(out) ?: ProjectCollaboratorApplicationGetInviteLinkResponse()
    }.onFailure { if (it is CancellationException) throw it }

    // The adapter's suspend calls run a request through the endpoint executor and
    // wrap the decoded response, or any failure, in a Result.
    override suspend fun getLarkTableContent(req: ProjectGetLarkTableContentRequest): Result<ProjectGetLarkTableContentResponse> =
        try {
            // getLarkTableContent uses position 67; requestObj is the encoded request and response
            // the raw reply before decoding.
            val endpoint = IdeApiApiContract.endpoints[67]
            val requestObj = req.toJson()
            val response = execute(endpoint, requestObj)
            // For example, if ProjectGetLarkTableContentResponse.fromJson returns null, the result
            // is Result.success(ProjectGetLarkTableContentResponse()).
            Result.success(ProjectGetLarkTableContentResponse.fromJson(response) ?: ProjectGetLarkTableContentResponse())
        } catch (t: CancellationException) {
            throw t
        } catch (t: Throwable) {
            Result.failure(t)
        }


    override suspend fun getOauthConfig(req: RepoVersionGetOauthConfigRequest): Result<RepoVersionGetOauthConfigResponse> =
        try {
            // getOauthConfig uses position 78, while getOauthStatus uses 71 and cancelOauth 77.
            val endpoint = IdeApiApiContract.endpoints[78]
            val requestObj = req.toJson()
            val response = execute(endpoint, requestObj)
            Result.success(RepoVersionGetOauthConfigResponse.fromJson(response) ?: RepoVersionGetOauthConfigResponse())
        } catch (t: CancellationException) {
            throw t
        } catch (t: Throwable) {
            Result.failure(t)
        }


    override suspend fun getOauthStatus(req: RepoVersionGetOauthStatusRequest): Result<RepoVersionGetOauthStatusResponse> =
        try {
            // getOauthStatus uses position 71; the status is read by the caller from the decoded
            // response, with defaults when decoding gave null.
            val endpoint = IdeApiApiContract.endpoints[71]
            val requestObj = req.toJson()
            val response = execute(endpoint, requestObj)
            Result.success(RepoVersionGetOauthStatusResponse.fromJson(response) ?: RepoVersionGetOauthStatusResponse())
        } catch (t: CancellationException) {
            throw t
        } catch (t: Throwable) {
            Result.failure(t)
        }


    override suspend fun getOrCreateBillingProject(req: ProjectGetOrCreateBillingProjectRequest): Result<ProjectGetOrCreateBillingProjectResponse> =
        try {
            // getOrCreateBillingProject uses position 85; the adapter makes one call and does not
            // itself tell a get from a create.
            val endpoint = IdeApiApiContract.endpoints[85]
            val requestObj = req.toJson()
            val response = execute(endpoint, requestObj)
            Result.success(ProjectGetOrCreateBillingProjectResponse.fromJson(response) ?: ProjectGetOrCreateBillingProjectResponse())
        } catch (t: CancellationException) {
            throw t
        } catch (t: Throwable) {
            Result.failure(t)
        }


    override suspend fun getProjectArtifactShare(req: ProjectGetProjectArtifactShareRequest): Result<ProjectGetProjectArtifactShareResponse> =
        try {
            // getProjectArtifactShare uses position 64; upsertProjectArtifactShare writes through
            // position 65.
            val endpoint = IdeApiApiContract.endpoints[64]
            val requestObj = req.toJson()
            val response = execute(endpoint, requestObj)
            Result.success(ProjectGetProjectArtifactShareResponse.fromJson(response) ?: ProjectGetProjectArtifactShareResponse())
        } catch (t: CancellationException) {
            throw t
        } catch (t: Throwable) {
            Result.failure(t)
        }


    override suspend fun getProjectDisplayTabInfo(req: ProjectGetProjectDisplayTabInfoRequest): Result<ProjectGetProjectDisplayTabInfoResponse> =
        try {
            // getProjectDisplayTabInfo uses position 84 and otherwise matches the other try
            // expressions in this group.
            val endpoint = IdeApiApiContract.endpoints[84]
            val requestObj = req.toJson()
            val response = execute(endpoint, requestObj)
            Result.success(ProjectGetProjectDisplayTabInfoResponse.fromJson(response) ?: ProjectGetProjectDisplayTabInfoResponse())
        } catch (t: CancellationException) {
            throw t
        } catch (t: Throwable) {
            Result.failure(t)
        }

    /*
     * Adapter that calls the IDE API endpoints through [execute] and converts
     * their JSON replies into result objects.
     */
  override suspend fun getProjectFileUrl(
    req: SandboxGetProjectFileUrlReq,
  ): Result<SandboxGetProjectFileUrlResp> {
    // getProjectFileUrl (position 30) uses try as a statement with explicit returns in the success
    // and Throwable branches; the cancellation branch throws, so it needs no return.
    try {
      val out = execute(IdeApiApiContract.endpoints[30], req.toJson())
      // value is nullable here; the default SandboxGetProjectFileUrlResp() is substituted only
      // when the success is built on the next line.
      val value = SandboxGetProjectFileUrlResp.fromJson(out)
      return Result.success(value ?: SandboxGetProjectFileUrlResp())
    } catch (e: CancellationException) {
      throw e
    } catch (e: Throwable) {
      return Result.failure(e)
    }
  }

  override suspend fun getProjectListForSpace(
    req: ProjectGetProjectListForSpaceRequest,
  ): Result<ProjectGetProjectListForSpaceResponse> {
    try {
      // getProjectListForSpace uses position 98; a null decode gives
      // ProjectGetProjectListForSpaceResponse() rather than a failure.
      val out = execute(IdeApiApiContract.endpoints[98], req.toJson())
      val value = ProjectGetProjectListForSpaceResponse.fromJson(out)
      return Result.success(value ?: ProjectGetProjectListForSpaceResponse())
    } catch (e: CancellationException) {
      throw e
    } catch (e: Throwable) {
      return Result.failure(e)
    }
  }

  override suspend fun getProjectStatus(
    req: SandboxGetProjectStatusReq,
  ): Result<SandboxGetProjectStatusResp> {
    try {
      // getProjectStatus uses position 68 and returns a SandboxGetProjectStatusResp from the
      // decoded reply or its default.
      val out = execute(IdeApiApiContract.endpoints[68], req.toJson())
      val value = SandboxGetProjectStatusResp.fromJson(out)
      return Result.success(value ?: SandboxGetProjectStatusResp())
    } catch (e: CancellationException) {
      throw e
    } catch (e: Throwable) {
      return Result.failure(e)
    }
  }

  override suspend fun getProtectSchemaList(
    req: DatabaseGetProtectSchemaListRequest,
  ): Result<DatabaseGetProtectSchemaListResponse> {
    try {
      // getProtectSchemaList uses position 39; getSchemaTables, which also reads schema data, uses
      // position 41.
      val out = execute(IdeApiApiContract.endpoints[39], req.toJson())
      val value = DatabaseGetProtectSchemaListResponse.fromJson(out)
      return Result.success(value ?: DatabaseGetProtectSchemaListResponse())
    } catch (e: CancellationException) {
      throw e
    } catch (e: Throwable) {
      return Result.failure(e)
    }
  }

  override suspend fun getRemote(req: RepoVersionGetRemoteRequest):
      Result<RepoVersionGetRemoteResponse> {
    try {
      // getRemote uses position 82, while addRemote and removeRemote use 73 and 74.
      val out = execute(IdeApiApiContract.endpoints[82], req.toJson())
      val value = RepoVersionGetRemoteResponse.fromJson(out)
      return Result.success(value ?: RepoVersionGetRemoteResponse())
    } catch (e: CancellationException) {
      throw e
    } catch (e: Throwable) {
      return Result.failure(e)
    }
  }

  override suspend fun getSchemaTables(req: DatabaseGetSchemaTablesRequest):
      Result<DatabaseGetSchemaTablesResponse> {
    try {
      // getSchemaTables uses position 41 and the same return-in-each-branch layout as
      // getProjectFileUrl.
      val out = execute(IdeApiApiContract.endpoints[41], req.toJson())
      val value = DatabaseGetSchemaTablesResponse.fromJson(out)
      return Result.success(value ?: DatabaseGetSchemaTablesResponse())
    } catch (e: CancellationException) {
      throw e
    } catch (e: Throwable) {
      return Result.failure(e)
    }
  }

    /**
     * Adapter that sends each request through the injected execute function and decodes the reply
     * into a Result. Cancellation is rethrown; any other failure becomes a failed Result.
     */
    override suspend fun getSpaceDatabase(req: DatabaseGetSpaceDatabaseRequest): Result<DatabaseGetSpaceDatabaseResponse> = try {
        // getSpaceDatabase uses position 89; bamResponse is the raw BamValue reply before
        // decoding.
        val bamResponse = execute(IdeApiApiContract.endpoints[89], req.toJson())
        // The fully qualified com.elroren.api.ide_api names refer to the same classes as the short
        // names, since this file is in that package, so they do not change behaviour.
        Result.success(com.elroren.api.ide_api.DatabaseGetSpaceDatabaseResponse.fromJson(bamResponse) ?: com.elroren.api.ide_api.DatabaseGetSpaceDatabaseResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun getSpaceDatabaseStatus(req: DatabaseGetSpaceDatabaseStatusRequest): Result<DatabaseGetSpaceDatabaseStatusResponse> = try {
        // getSpaceDatabaseStatus uses position 91; a null decode gives the default
        // DatabaseGetSpaceDatabaseStatusResponse().
        val bamResponse = execute(IdeApiApiContract.endpoints[91], req.toJson())
        Result.success(com.elroren.api.ide_api.DatabaseGetSpaceDatabaseStatusResponse.fromJson(bamResponse) ?: com.elroren.api.ide_api.DatabaseGetSpaceDatabaseStatusResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun getUser(req: RepoVersionGetUserRequest): Result<RepoVersionGetUserResponse> = try {
        // getUser uses position 81 and decodes into RepoVersionGetUserResponse with its qualified
        // name.
        val bamResponse = execute(IdeApiApiContract.endpoints[81], req.toJson())
        Result.success(com.elroren.api.ide_api.RepoVersionGetUserResponse.fromJson(bamResponse) ?: com.elroren.api.ide_api.RepoVersionGetUserResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun getUserAssistantAttrs(req: ProjectGetUserAssistantAttrsRequest): Result<ProjectGetUserAssistantAttrsResponse> = try {
        // getUserAssistantAttrs uses position 63; its decoded attributes, or the default instance,
        // are the success value.
        val bamResponse = execute(IdeApiApiContract.endpoints[63], req.toJson())
        Result.success(com.elroren.api.ide_api.ProjectGetUserAssistantAttrsResponse.fromJson(bamResponse) ?: com.elroren.api.ide_api.ProjectGetUserAssistantAttrsResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun getUserProjectNum(req: ProjectGetUserProjectNumRequest): Result<ProjectGetUserProjectNumResponse> = try {
        // getUserProjectNum uses position 66; when fromJson returns null the count comes from the
        // default ProjectGetUserProjectNumResponse().
        val bamResponse = execute(IdeApiApiContract.endpoints[66], req.toJson())
        Result.success(com.elroren.api.ide_api.ProjectGetUserProjectNumResponse.fromJson(bamResponse) ?: com.elroren.api.ide_api.ProjectGetUserProjectNumResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun getUserQueryForCreate(req: ProjectGetUserQueryForCreateRequest): Result<ProjectGetUserQueryForCreateResponse> = try {
        // getUserQueryForCreate uses position 34 and follows the same qualified-name pattern as
        // the methods just above.
        val bamResponse = execute(IdeApiApiContract.endpoints[34], req.toJson())
        Result.success(com.elroren.api.ide_api.ProjectGetUserQueryForCreateResponse.fromJson(bamResponse) ?: com.elroren.api.ide_api.ProjectGetUserQueryForCreateResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /** getVibeProjectMembers 调用对应的 endpoint；取消时继续抛出，其他异常包装为 Result.failure。 */
    override suspend fun getVibeProjectMembers(req: ProjectGetVibeProjectMembersRequest): Result<ProjectGetVibeProjectMembersResponse> {
        return try {
            // getVibeProjectMembers uses position 94; resp is the raw reply passed to fromJson.
            val resp = execute(IdeApiApiContract.endpoints[94], req.toJson())
            Result.success(ProjectGetVibeProjectMembersResponse.fromJson(resp) ?: ProjectGetVibeProjectMembersResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /** getVibeProjectShare 调用对应的 endpoint；取消时继续抛出，其他异常包装为 Result.failure。 */
    override suspend fun getVibeProjectShare(req: ProjectGetVibeProjectShareRequest): Result<ProjectGetVibeProjectShareResponse> {
        return try {
            // getVibeProjectShare uses position 38; upsertVibeProjectShare writes through position
            // 37.
            val resp = execute(IdeApiApiContract.endpoints[38], req.toJson())
            Result.success(ProjectGetVibeProjectShareResponse.fromJson(resp) ?: ProjectGetVibeProjectShareResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /** hideVibeProject 调用对应的 endpoint；取消时继续抛出，其他异常包装为 Result.failure。 */
    override suspend fun hideVibeProject(req: ProjectHideVibeProjectRequest): Result<ProjectHideVibeProjectResponse> {
        return try {
            // hideVibeProject uses position 100, next to fetchProjectInfoForSpace at 101.
            val resp = execute(IdeApiApiContract.endpoints[100], req.toJson())
            Result.success(ProjectHideVibeProjectResponse.fromJson(resp) ?: ProjectHideVibeProjectResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /** ignoreJoinApplies 调用对应的 endpoint；取消时继续抛出，其他异常包装为 Result.failure。 */
    override suspend fun ignoreJoinApplies(req: ProjectCollaboratorApplicationIgnoreJoinAppliesRequest): Result<ProjectCollaboratorApplicationIgnoreJoinAppliesResponse> {
        return try {
            // ignoreJoinApplies uses position 102; submitJoinApply, reviewJoinApply and
            // listJoinApplies use 103, 104 and 106.
            val resp = execute(IdeApiApiContract.endpoints[102], req.toJson())
            Result.success(ProjectCollaboratorApplicationIgnoreJoinAppliesResponse.fromJson(resp) ?: ProjectCollaboratorApplicationIgnoreJoinAppliesResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /** importProject 调用对应的 endpoint；取消时继续抛出，其他异常包装为 Result.failure。 */
    override suspend fun importProject(req: ProjectImportProjectRequest): Result<ProjectImportProjectResponse> {
        return try {
            // importProject uses position 80, while importProjectToSpace uses 97, so the two
            // imports reach different endpoints.
            val resp = execute(IdeApiApiContract.endpoints[80], req.toJson())
            Result.success(ProjectImportProjectResponse.fromJson(resp) ?: ProjectImportProjectResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /** importProjectToSpace 调用对应的 endpoint；取消时继续抛出，其他异常包装为 Result.failure。 */
    override suspend fun importProjectToSpace(req: ProjectImportProjectToSpaceRequest): Result<ProjectImportProjectToSpaceResponse> {
        return try {
            // importProjectToSpace uses position 97; a null decode gives
            // ProjectImportProjectToSpaceResponse().
            val resp = execute(IdeApiApiContract.endpoints[97], req.toJson())
            Result.success(ProjectImportProjectToSpaceResponse.fromJson(resp) ?: ProjectImportProjectToSpaceResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    // Each call sends its request through the execute function and turns the reply into a Result.
    override suspend fun importSpaceDevAgent(req: ProjectImportSpaceDevAgentRequest): Result<ProjectImportSpaceDevAgentResponse> =
        try {
            // importSpaceDevAgent uses position 48. The encoding and execute call sit inside the
            // fromJson argument, so they run in the order lookup, toJson, execute, then fromJson
            // and the fallback.
            val endpoint = IdeApiApiContract.endpoints[48]
            Result.success(
                ProjectImportSpaceDevAgentResponse.fromJson(
                    execute(
                        endpoint,
                        req.toJson()
                    )
                ) ?: ProjectImportSpaceDevAgentResponse()
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun initSandbox(req: SandboxInitSandboxReq): Result<SandboxInitSandboxResp> =
        try {
            // initSandbox uses position 29 with the same nested call layout; an exception in any
            // nested step reaches the Throwable branch.
            val endpoint = IdeApiApiContract.endpoints[29]
            Result.success(
                SandboxInitSandboxResp.fromJson(
                    execute(
                        endpoint,
                        req.toJson()
                    )
                ) ?: SandboxInitSandboxResp()
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun listBuckets(req: SupabaseMgmtListBucketsRequest): Result<SupabaseMgmtListBucketsResponse> =
        try {
            // listBuckets uses position 50; a null decode gives
            // Result.success(SupabaseMgmtListBucketsResponse()).
            val endpoint = IdeApiApiContract.endpoints[50]
            Result.success(
                SupabaseMgmtListBucketsResponse.fromJson(
                    execute(
                        endpoint,
                        req.toJson()
                    )
                ) ?: SupabaseMgmtListBucketsResponse()
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun listDatabaseRestoreHistory(req: DatabaseListDatabaseRestoreHistoryRequest): Result<DatabaseListDatabaseRestoreHistoryResponse> =
        try {
            // listDatabaseRestoreHistory uses position 79; the history entries come only from the
            // decoded response.
            val endpoint = IdeApiApiContract.endpoints[79]
            Result.success(
                DatabaseListDatabaseRestoreHistoryResponse.fromJson(
                    execute(
                        endpoint,
                        req.toJson()
                    )
                ) ?: DatabaseListDatabaseRestoreHistoryResponse()
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun listEdgeFunctions(req: SupabaseMgmtListEdgeFunctionsRequest): Result<SupabaseMgmtListEdgeFunctionsResponse> =
        try {
            // listEdgeFunctions uses position 54, after getEdgeFunction at 52 and
            // deleteEdgeFunction at 53.
            val endpoint = IdeApiApiContract.endpoints[54]
            Result.success(
                SupabaseMgmtListEdgeFunctionsResponse.fromJson(
                    execute(
                        endpoint,
                        req.toJson()
                    )
                ) ?: SupabaseMgmtListEdgeFunctionsResponse()
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun listIntegration(req: RepoVersionListIntegrationRequest): Result<RepoVersionListIntegrationResponse> =
        try {
            // listIntegration uses position 75 and follows the same nested layout as the other
            // methods in this group.
            val endpoint = IdeApiApiContract.endpoints[75]
            Result.success(
                RepoVersionListIntegrationResponse.fromJson(
                    execute(
                        endpoint,
                        req.toJson()
                    )
                ) ?: RepoVersionListIntegrationResponse()
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    // Sends each request to its endpoint through execute and decodes the reply into a Result.
    /**
     * 获取申请列表
     */
    override suspend fun listJoinApplies(
        req: ProjectCollaboratorApplicationListJoinAppliesRequest
    ): Result<ProjectCollaboratorApplicationListJoinAppliesResponse> {
        return try {
            // listJoinApplies uses position 106, between getInviteLanding at 105 and getInviteLink
            // at 107.
            val endpoint = IdeApiApiContract.endpoints[106]
            val body = req.toJson()
            val raw = execute(endpoint, body)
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
            // listSpaceDatabase uses position 90; the default DatabaseListSpaceDatabaseResponse()
            // is the fallback when fromJson returns null.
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
            // listStorageObjects uses position 22, next to deleteStorageFile at 21.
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
            // openConvertFile uses position 61, a different endpoint from convertFile at 42 with
            // its own request and response types.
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
            // openGetVibeProjectInfo uses position 47; getVibeProject at 7 is a separate endpoint.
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
            // openUploadFile uses position 62, separate from uploadFile at 6 and uploadProjectFile
            // at 28.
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

    // Each operation sends its request through the execute function and turns the JSON reply
    // into a response, wrapped in a Result. A missing reply becomes an empty response;
    // cancellation is rethrown instead of being wrapped.
    override suspend fun optimizeQuery(req: ProjectOptimizeQueryRequest): Result<ProjectOptimizeQueryResponse> {
        // optimizeQuery uses position 87 and returns the runCatching result from a block body,
        // with the onFailure rethrow applied before return.
        return runCatching {
            val endpoint = IdeApiApiContract.endpoints[87]
            val requestBody = req.toJson()
            val responseBody = execute(endpoint, requestBody)
            ProjectOptimizeQueryResponse.fromJson(responseBody) ?: ProjectOptimizeQueryResponse()
        }.onFailure { if (it is CancellationException) throw it }
    }

    override suspend fun proxySandboxMessage(req: RepoVersionProxySandboxMessageRequest): Result<RepoVersionProxySandboxMessageResponse> {
        return runCatching {
            // proxySandboxMessage uses position 70; the message travels as one encoded request and
            // the reply is decoded once.
            val endpoint = IdeApiApiContract.endpoints[70]
            val requestBody = req.toJson()
            val responseBody = execute(endpoint, requestBody)
            RepoVersionProxySandboxMessageResponse.fromJson(responseBody) ?: RepoVersionProxySandboxMessageResponse()
        }.onFailure { if (it is CancellationException) throw it }
    }

    override suspend fun recallData(req: KnowledgeBaseRecallDataRequest): Result<KnowledgeBaseRecallDataResponse> {
        return runCatching {
            // recallData uses position 44; a null decode gives KnowledgeBaseRecallDataResponse()
            // as the success value.
            val endpoint = IdeApiApiContract.endpoints[44]
            val requestBody = req.toJson()
            val responseBody = execute(endpoint, requestBody)
            KnowledgeBaseRecallDataResponse.fromJson(responseBody) ?: KnowledgeBaseRecallDataResponse()
        }.onFailure { if (it is CancellationException) throw it }
    }

    override suspend fun refreshVibeProjectCases(req: ProjectRefreshVibeProjectCasesRequest): Result<ProjectRefreshVibeProjectCasesResponse> {
        return runCatching {
            // refreshVibeProjectCases uses position 33, while getVibeProjectCases reads through
            // position 2.
            val endpoint = IdeApiApiContract.endpoints[33]
            val requestBody = req.toJson()
            val responseBody = execute(endpoint, requestBody)
            ProjectRefreshVibeProjectCasesResponse.fromJson(responseBody) ?: ProjectRefreshVibeProjectCasesResponse()
        }.onFailure { if (it is CancellationException) throw it }
    }

    override suspend fun removeRemote(req: RepoVersionRemoveRemoteRequest): Result<RepoVersionRemoveRemoteResponse> {
        return runCatching {
            // removeRemote uses position 74, next to addRemote at 73.
            val endpoint = IdeApiApiContract.endpoints[74]
            val requestBody = req.toJson()
            val responseBody = execute(endpoint, requestBody)
            RepoVersionRemoveRemoteResponse.fromJson(responseBody) ?: RepoVersionRemoveRemoteResponse()
        }.onFailure { if (it is CancellationException) throw it }
    }

    override suspend fun restoreRepoVersion(req: RepoVersionRestoreRepoVersionRequest): Result<RepoVersionRestoreRepoVersionResponse> {
        return runCatching {
            // restoreRepoVersion uses position 32; the adapter sends one request and reports only
            // execute's outcome and the decoded reply.
            val endpoint = IdeApiApiContract.endpoints[32]
            val requestBody = req.toJson()
            val responseBody = execute(endpoint, requestBody)
            RepoVersionRestoreRepoVersionResponse.fromJson(responseBody) ?: RepoVersionRestoreRepoVersionResponse()
        }.onFailure { if (it is CancellationException) throw it }
    }

    /**
     * Adapter implementation that connects [IdeApiApi] to the given [execute] function.
     *
     * For each endpoint this sends the encoded request through [execute], then converts
     * the result into a typed response.
     */
    /**
     * Calls `reviewJoinApply`.
     *
     * @param req The typed request payload.
     * @return A [Result] containing the decoded response, or a failure if the call or decoding fails.
     */
    override suspend fun reviewJoinApply(req: ProjectCollaboratorApplicationReviewJoinApplyRequest): Result<ProjectCollaboratorApplicationReviewJoinApplyResponse> = try {
        // reviewJoinApply uses position 104; the catch parameter is named cancelled here, with the
        // same meaning as e in the other methods.
        val endpoint = IdeApiApiContract.endpoints[104]
        // raw is the undecoded reply; if execute throws, raw is never assigned and control passes
        // straight to the catch clauses.
        val raw = execute(endpoint, req.toJson())
        val typed = ProjectCollaboratorApplicationReviewJoinApplyResponse.fromJson(raw) ?: ProjectCollaboratorApplicationReviewJoinApplyResponse()
        Result.success(typed)
    } catch (cancelled: CancellationException) {
        throw cancelled
    } catch (t: Throwable) {
        Result.failure(t)
    }
    /**
     * Calls `rollbackSpaceDatabase`.
     *
     * @param req The typed request payload.
     * @return A [Result] containing the decoded response, or a failure if the call or decoding fails.
     */
    override suspend fun rollbackSpaceDatabase(req: DatabaseRollbackSpaceDatabaseRequest): Result<DatabaseRollbackSpaceDatabaseResponse> = try {
        // rollbackSpaceDatabase uses position 93; a null decode gives
        // DatabaseRollbackSpaceDatabaseResponse().
        val endpoint = IdeApiApiContract.endpoints[93]
        val raw = execute(endpoint, req.toJson())
        val typed = DatabaseRollbackSpaceDatabaseResponse.fromJson(raw) ?: DatabaseRollbackSpaceDatabaseResponse()
        Result.success(typed)
    } catch (cancelled: CancellationException) {
        throw cancelled
    } catch (t: Throwable) {
        Result.failure(t)
    }
    /**
     * Calls `searchRepo`.
     *
     * @param req The typed request payload.
     * @return A [Result] containing the decoded response, or a failure if the call or decoding fails.
     */
    override suspend fun searchRepo(req: RepoVersionSearchRepoRequest): Result<RepoVersionSearchRepoResponse> = try {
        // searchRepo uses position 72; results come only from the decoded
        // RepoVersionSearchRepoResponse or its default.
        val endpoint = IdeApiApiContract.endpoints[72]
        val raw = execute(endpoint, req.toJson())
        val typed = RepoVersionSearchRepoResponse.fromJson(raw) ?: RepoVersionSearchRepoResponse()
        Result.success(typed)
    } catch (cancelled: CancellationException) {
        throw cancelled
    } catch (t: Throwable) {
        Result.failure(t)
    }
    /**
     * Calls `sendNotice`.
     *
     * @param req The typed request payload.
     * @return A [Result] containing the decoded response, or a failure if the call or decoding fails.
     */
    override suspend fun sendNotice(req: ProjectSendNoticeRequest): Result<ProjectSendNoticeResponse> = try {
        // sendNotice uses position 95, sending the notice request once per call.
        val endpoint = IdeApiApiContract.endpoints[95]
        val raw = execute(endpoint, req.toJson())
        val typed = ProjectSendNoticeResponse.fromJson(raw) ?: ProjectSendNoticeResponse()
        Result.success(typed)
    } catch (cancelled: CancellationException) {
        throw cancelled
    } catch (t: Throwable) {
        Result.failure(t)
    }
    /**
     * Calls `storageFileRename`.
     *
     * @param req The typed request payload.
     * @return A [Result] containing the decoded response, or a failure if the call or decoding fails.
     */
    override suspend fun storageFileRename(req: StorageStorageFileRenameRequest): Result<StorageStorageFileRenameResponse> = try {
        // storageFileRename uses position 20, between uploadStorageFile at 19 and
        // deleteStorageFile at 21.
        val endpoint = IdeApiApiContract.endpoints[20]
        val raw = execute(endpoint, req.toJson())
        val typed = StorageStorageFileRenameResponse.fromJson(raw) ?: StorageStorageFileRenameResponse()
        Result.success(typed)
    } catch (cancelled: CancellationException) {
        throw cancelled
    } catch (t: Throwable) {
        Result.failure(t)
    }
    /**
     * Calls `submitJoinApply`.
     *
     * @param req The typed request payload.
     * @return A [Result] containing the decoded response, or a failure if the call or decoding fails.
     */
    override suspend fun submitJoinApply(req: ProjectCollaboratorApplicationSubmitJoinApplyRequest): Result<ProjectCollaboratorApplicationSubmitJoinApplyResponse> = try {
        // submitJoinApply uses position 103, right before reviewJoinApply at 104.
        val endpoint = IdeApiApiContract.endpoints[103]
        val raw = execute(endpoint, req.toJson())
        val typed = ProjectCollaboratorApplicationSubmitJoinApplyResponse.fromJson(raw) ?: ProjectCollaboratorApplicationSubmitJoinApplyResponse()
        Result.success(typed)
    } catch (cancelled: CancellationException) {
        throw cancelled
    } catch (t: Throwable) {
        Result.failure(t)
    }

    // Suspend calls that update auth config, buckets, permission settings, project pin
    // status, project skill settings and restore retention, each sending a request
    // through the execute function and turning the reply into a Result.
    // Cancellation is rethrown; any other failure becomes a failed Result.
  override suspend fun updateAuthConfig(req: SupabaseMgmtUpdateAuthConfigRequest): Result<SupabaseMgmtUpdateAuthConfigResponse> = try {
    // updateAuthConfig (position 55) puts two statements on one line with a semicolon; the try
    // block's value is still its last expression, the Result.success.
    val d = execute(IdeApiApiContract.endpoints[55], req.toJson()); Result.success(SupabaseMgmtUpdateAuthConfigResponse.fromJson(d) ?: SupabaseMgmtUpdateAuthConfigResponse())
  } catch (e: CancellationException) { throw e } catch (e: Throwable) { Result.failure(e) }

  override suspend fun updateBucket(req: SupabaseMgmtUpdateBucketRequest): Result<SupabaseMgmtUpdateBucketResponse> = try {
    // updateBucket uses position 58 and reads as getBucket's write counterpart only by name; the
    // adapter links them in no way.
    val d = execute(IdeApiApiContract.endpoints[58], req.toJson()); Result.success(SupabaseMgmtUpdateBucketResponse.fromJson(d) ?: SupabaseMgmtUpdateBucketResponse())
  } catch (e: CancellationException) { throw e } catch (e: Throwable) { Result.failure(e) }

  override suspend fun updatePermissionSetting(req: ProjectUpdatePermissionSettingRequest): Result<ProjectUpdatePermissionSettingResponse> = try {
    // updatePermissionSetting uses position 86; a null decode gives
    // ProjectUpdatePermissionSettingResponse().
    val d = execute(IdeApiApiContract.endpoints[86], req.toJson()); Result.success(ProjectUpdatePermissionSettingResponse.fromJson(d) ?: ProjectUpdatePermissionSettingResponse())
  } catch (e: CancellationException) { throw e } catch (e: Throwable) { Result.failure(e) }

  override suspend fun updateProjectPinStatus(req: ProjectUpdateProjectPinStatusRequest): Result<ProjectUpdateProjectPinStatusResponse> = try {
    // updateProjectPinStatus uses position 96 and the same one-line try layout.
    val d = execute(IdeApiApiContract.endpoints[96], req.toJson()); Result.success(ProjectUpdateProjectPinStatusResponse.fromJson(d) ?: ProjectUpdateProjectPinStatusResponse())
  } catch (e: CancellationException) { throw e } catch (e: Throwable) { Result.failure(e) }

  override suspend fun updateProjectSkillSetting(req: ProjectUpdateProjectSkillSettingRequest): Result<ProjectUpdateProjectSkillSettingResponse> = try {
    // updateProjectSkillSetting uses position 69; the decoded response or its default is the
    // success value.
    val d = execute(IdeApiApiContract.endpoints[69], req.toJson()); Result.success(ProjectUpdateProjectSkillSettingResponse.fromJson(d) ?: ProjectUpdateProjectSkillSettingResponse())
  } catch (e: CancellationException) { throw e } catch (e: Throwable) { Result.failure(e) }

  override suspend fun updateRestoreRetention(req: DatabaseUpdateRestoreRetentionRequest): Result<DatabaseUpdateRestoreRetentionResponse> = try {
    // updateRestoreRetention uses position 31, while listDatabaseRestoreHistory reads through
    // position 79.
    val d = execute(IdeApiApiContract.endpoints[31], req.toJson()); Result.success(DatabaseUpdateRestoreRetentionResponse.fromJson(d) ?: DatabaseUpdateRestoreRetentionResponse())
  } catch (e: CancellationException) { throw e } catch (e: Throwable) { Result.failure(e) }

    // Suspending adapter methods that send the upload, save and upsert requests to their endpoints
    // and turn each reply into a Result. Cancellation is rethrown; any other failure becomes a failed Result.
    override suspend fun uploadStorageFile(req: StorageUploadStorageFileRequest): Result<StorageUploadStorageFileResponse> =
        try {
            // uploadStorageFile uses position 19; the file data travels only inside the encoded
            // request, as one execute call.
            val endpoint = IdeApiApiContract.endpoints[19]
            val json = req.toJson()
            val responseJson = execute(endpoint, json)
            Result.success(StorageUploadStorageFileResponse.fromJson(responseJson) ?: StorageUploadStorageFileResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun uploadProjectFile(req: SandboxUploadProjectFileReq): Result<SandboxUploadProjectFileResp> =
        try {
            // uploadProjectFile uses position 28 and returns a SandboxUploadProjectFileResp,
            // defaulting when fromJson yields null.
            val endpoint = IdeApiApiContract.endpoints[28]
            val json = req.toJson()
            val responseJson = execute(endpoint, json)
            Result.success(SandboxUploadProjectFileResp.fromJson(responseJson) ?: SandboxUploadProjectFileResp())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun upsertProjectArtifactShare(req: ProjectUpsertProjectArtifactShareRequest): Result<ProjectUpsertProjectArtifactShareResponse> =
        try {
            // upsertProjectArtifactShare uses position 65, right after getProjectArtifactShare at
            // 64.
            val endpoint = IdeApiApiContract.endpoints[65]
            val json = req.toJson()
            val responseJson = execute(endpoint, json)
            Result.success(ProjectUpsertProjectArtifactShareResponse.fromJson(responseJson) ?: ProjectUpsertProjectArtifactShareResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun upsertVibeProjectShare(req: ProjectUpsertVibeProjectShareRequest): Result<ProjectUpsertVibeProjectShareResponse> =
        try {
            // upsertVibeProjectShare uses position 37, right before getVibeProjectShare at 38.
            val endpoint = IdeApiApiContract.endpoints[37]
            val json = req.toJson()
            val responseJson = execute(endpoint, json)
            Result.success(ProjectUpsertVibeProjectShareResponse.fromJson(responseJson) ?: ProjectUpsertVibeProjectShareResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun upsertProjectCopyType(req: ProjectUpsertProjectCopyTypeRequest): Result<ProjectUpsertProjectCopyTypeResponse> =
        try {
            // upsertProjectCopyType uses position 46; a null decode gives
            // ProjectUpsertProjectCopyTypeResponse().
            val endpoint = IdeApiApiContract.endpoints[46]
            val json = req.toJson()
            val responseJson = execute(endpoint, json)
            Result.success(ProjectUpsertProjectCopyTypeResponse.fromJson(responseJson) ?: ProjectUpsertProjectCopyTypeResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun updateWholeContent(req: DatabaseIdeSaveContentRequest): Result<DatabaseIdeSaveContentResponse> =
        try {
            // updateWholeContent uses position 24, one after createContent's 23, with the same
            // request and response types, so this index is the only thing that tells the two
            // operations apart.
            val endpoint = IdeApiApiContract.endpoints[24]
            val json = req.toJson()
            val responseJson = execute(endpoint, json)
            // As in createContent, a null decode gives DatabaseIdeSaveContentResponse(), so a
            // success value does not show which of the two endpoints handled the request.
            Result.success(DatabaseIdeSaveContentResponse.fromJson(responseJson) ?: DatabaseIdeSaveContentResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
}
