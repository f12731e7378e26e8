/*
 * Turns typed request objects into calls on one injected suspend function, and turns the replies
 * back into typed Results. Every method takes the same path. It reads its own entry from the
 * contract's endpoints list at a fixed index, serializes the request with toJson, passes both to
 * execute, and decodes the returned object with the response type's fromJson. When fromJson yields
 * null, the method substitutes a default-constructed response. The execute function is the only
 * state the class holds. Any throwable from the lookup, serialization, the call or decoding
 * becomes a failed Result, except cancellation, which is rethrown.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

/**
 * Holds nothing but the execute function, so one instance serves every method. Whatever transport
 * or limits apply come from the lambda the caller passes in, and a test can pass a lambda that
 * records which endpoint it was given.
 */
class CozeCodingIdeApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : CozeCodingIdeApi {

    /**
     * Reads the first contract endpoint, sends the serialized request and decodes the reply. This
     * method and the next five, through chatCreateVibeProject, take indices 0 to 5 in the order
     * they are declared.
     */
    override suspend fun getVibeGlobalSettings(
        req: ProjectGetVibeGlobalSettingsRequest,
    ): Result<ProjectGetVibeGlobalSettingsResponse> {
        return try {
            // The fixed index is the only link between this method and its route, so inserting or
            // reordering entries in the contract list reroutes the call without a compile error.
            // The lookup sits inside try, so an index beyond the list's end comes back as a failed
            // Result, not a thrown exception.
            val endpoint = CozeCodingIdeApiContract.endpoints[0]
            val request = req.toJson()
            val response = execute(endpoint, request)
            val parsed = ProjectGetVibeGlobalSettingsResponse.fromJson(response)
            // A null from fromJson is still reported as success, holding a default-constructed
            // response. A caller can't tell such a reply from a real one by the Result alone.
            Result.success(parsed ?: ProjectGetVibeGlobalSettingsResponse())
        } catch (e: CancellationException) {
            // This clause must come before the Throwable clause, because CancellationException is
            // itself a Throwable. With the order swapped, a cancelled coroutine would become an
            // ordinary failed Result and the caller would keep running. The imported class is the
            // JVM type that coroutine cancellation exceptions use.
            throw e
        } catch (e: Throwable) {
            // Every other throwable, Errors included, is returned rather than thrown, so a caller
            // that ignores the Result also ignores the failure.
            Result.failure(e)
        }
    }

    /**
     * Index 1, right after the settings getter. The reply is decoded with the update response
     * type, so the getter and this method share no decoding.
     */
    override suspend fun updateVibeGlobalSettings(
        req: ProjectUpdateVibeGlobalSettingsRequest,
    ): Result<ProjectUpdateVibeGlobalSettingsResponse> {
        return try {
            val endpoint = CozeCodingIdeApiContract.endpoints[1]
            val request = req.toJson()
            val response = execute(endpoint, request)
            val parsed = ProjectUpdateVibeGlobalSettingsResponse.fromJson(response)
            Result.success(parsed ?: ProjectUpdateVibeGlobalSettingsResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Index 2. The request is serialized inside the try block, so an exception from toJson is
     * reported as a failed Result, exactly like a failed call.
     */
    override suspend fun getVibeProjectCases(
        req: ProjectGetVibeProjectCasesRequest,
    ): Result<ProjectGetVibeProjectCasesResponse> {
        return try {
            val endpoint = CozeCodingIdeApiContract.endpoints[2]
            val request = req.toJson()
            val response = execute(endpoint, request)
            val parsed = ProjectGetVibeProjectCasesResponse.fromJson(response)
            Result.success(parsed ?: ProjectGetVibeProjectCasesResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Index 3. When decoding gives null, the fallback is a fresh update-project response, so
     * success here says only that execute returned, not what the reply held.
     */
    override suspend fun updateVibeProject(
        req: ProjectUpdateVibeProjectRequest,
    ): Result<ProjectUpdateVibeProjectResponse> {
        return try {
            val endpoint = CozeCodingIdeApiContract.endpoints[3]
            val request = req.toJson()
            val response = execute(endpoint, request)
            val parsed = ProjectUpdateVibeProjectResponse.fromJson(response)
            Result.success(parsed ?: ProjectUpdateVibeProjectResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Index 4. The method returns as soon as execute returns; nothing here waits for or polls any
     * later state.
     */
    override suspend fun copyVibeProject(
        req: ProjectCopyVibeProjectRequest,
    ): Result<ProjectCopyVibeProjectResponse> {
        return try {
            val endpoint = CozeCodingIdeApiContract.endpoints[4]
            val request = req.toJson()
            val response = execute(endpoint, request)
            val parsed = ProjectCopyVibeProjectResponse.fromJson(response)
            Result.success(parsed ?: ProjectCopyVibeProjectResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Index 5, the last of the long-form methods whose indices follow declaration order. From
     * uploadFile on, the same steps are written inline.
     */
    override suspend fun chatCreateVibeProject(
        req: ProjectChatCreateVibeProjectRequest,
    ): Result<ProjectChatCreateVibeProjectResponse> {
        return try {
            val endpoint = CozeCodingIdeApiContract.endpoints[5]
            val request = req.toJson()
            val response = execute(endpoint, request)
            val parsed = ProjectChatCreateVibeProjectResponse.fromJson(response)
            Result.success(parsed ?: ProjectChatCreateVibeProjectResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Adapts the raw execute call to typed results. Each method sends to a fixed position in
     * CozeCodingIdeApiContract.endpoints, from 6 through 11.
     */
    // Coroutine-based convenience layer.
    override suspend fun uploadFile(
        req: ProjectUploadFileRequest
    ): Result<ProjectUploadFileResponse> {
        return try {
            // The endpoint lookup comes first, then toJson runs as an argument expression, then
            // execute is entered. All three happen within the try.
            val payload = execute(CozeCodingIdeApiContract.endpoints[6], req.toJson())
            // The elvis fallback runs only when fromJson yields null. An exception thrown inside
            // fromJson skips it and lands in the Throwable clause instead.
            Result.success(ProjectUploadFileResponse.fromJson(payload) ?: ProjectUploadFileResponse())
        } catch (cancelled: CancellationException) {
            // Keep structured concurrency behavior.
            throw cancelled
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }
                
    /**
     * Index 7. Reads and writes go through the same path, and nothing here caches a reply, so each
     * call reaches execute again.
     */
    override suspend fun getVibeProject(
        req: ProjectGetVibeProjectRequest
    ): Result<ProjectGetVibeProjectResponse> {
        return try {
            val payload = execute(CozeCodingIdeApiContract.endpoints[7], req.toJson())
            Result.success(ProjectGetVibeProjectResponse.fromJson(payload) ?: ProjectGetVibeProjectResponse())
        } catch (cancelled: CancellationException) {
            // Keep structured concurrency behavior.
            throw cancelled
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }
                
    /**
     * Index 8. Result.success is split over lines only for width; the fallback is the same
     * default-constructed response as elsewhere.
     */
    override suspend fun createPostgresqlDatabase(
        req: DatabaseCreatePostgresqlDatabaseRequest
    ): Result<DatabaseCreatePostgresqlDatabaseResponse> {
        return try {
            val payload = execute(CozeCodingIdeApiContract.endpoints[8], req.toJson())
            Result.success(
                DatabaseCreatePostgresqlDatabaseResponse.fromJson(payload) ?: DatabaseCreatePostgresqlDatabaseResponse()
            )
        } catch (cancelled: CancellationException) {
            // Keep structured concurrency behavior.
            throw cancelled
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }
                
    /**
     * Index 9. Create and list for storage buckets sit at 9 and 10, but deleteStorageBucket
     * further down uses 13.
     */
    override suspend fun createStorageBucket(
        req: StorageCreateStorageBucketRequest
    ): Result<StorageCreateStorageBucketResponse> {
        return try {
            val payload = execute(CozeCodingIdeApiContract.endpoints[9], req.toJson())
            Result.success(StorageCreateStorageBucketResponse.fromJson(payload) ?: StorageCreateStorageBucketResponse())
        } catch (cancelled: CancellationException) {
            // Keep structured concurrency behavior.
            throw cancelled
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }
                
    /**
     * Index 10. A null decode gives a default-constructed listing response, wrapped as success.
     */
    override suspend fun listStorageBucket(
        req: StorageListStorageBucketRequest
    ): Result<StorageListStorageBucketResponse> {
        return try {
            val payload = execute(CozeCodingIdeApiContract.endpoints[10], req.toJson())
            Result.success(StorageListStorageBucketResponse.fromJson(payload) ?: StorageListStorageBucketResponse())
        } catch (cancelled: CancellationException) {
            // Keep structured concurrency behavior.
            throw cancelled
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }
                
    /**
     * Index 11, the last of the six calls the block's KDoc covers. The next group switches to the
     * runCatching form.
     */
    override suspend fun listPostgresqlDatabase(
        req: DatabaseListPostgresqlDatabaseRequest
    ): Result<DatabaseListPostgresqlDatabaseResponse> {
        return try {
            val payload = execute(CozeCodingIdeApiContract.endpoints[11], req.toJson())
            Result.success(
                DatabaseListPostgresqlDatabaseResponse.fromJson(payload) ?: DatabaseListPostgresqlDatabaseResponse()
            )
        } catch (cancelled: CancellationException) {
            // Keep structured concurrency behavior.
            throw cancelled
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }

    // Suspending calls that send a request to one endpoint, decode the reply and wrap the outcome in a Result.
    // Cancellation is rethrown, not wrapped.
    override suspend fun restorePostgresqlDatabase(
        req: DatabaseRestorePostgresqlDatabaseRequest
    ): Result<DatabaseRestorePostgresqlDatabaseResponse> = runCatching {
        // runCatching catches every throwable, cancellation included, and the trailing onFailure
        // then rethrows cancellation. The outward behaviour therefore matches the try/catch
        // methods, even though the exception is briefly held in a Result. Index 12.
        val endpoint = CozeCodingIdeApiContract.endpoints[12]
        val body = req.toJson()
        val responseValue = execute(endpoint, body)
        // This expression is the lambda's value, and runCatching wraps it in success, so this form
        // needs no explicit Result.success.
        DatabaseRestorePostgresqlDatabaseResponse.fromJson(responseValue) ?: DatabaseRestorePostgresqlDatabaseResponse()
    }.onFailure { if (it is CancellationException) throw it }

    /**
     * Index 13. onFailure is inline, so the throw inside its lambda leaves this suspend function
     * directly. Other failures pass through untouched, and onFailure returns that same Result as
     * the method's value.
     */
    override suspend fun deleteStorageBucket(
        req: StorageDeleteStorageBucketRequest
    ): Result<StorageDeleteStorageBucketResponse> = runCatching {
        val endpoint = CozeCodingIdeApiContract.endpoints[13]
        val body = req.toJson()
        val responseValue = execute(endpoint, body)
        StorageDeleteStorageBucketResponse.fromJson(responseValue) ?: StorageDeleteStorageBucketResponse()
    }.onFailure { if (it is CancellationException) throw it }

    /**
     * Index 14. Deleting and restoring a database (index 12) are separate calls with no shared
     * state here, so any order between them is up to the caller.
     */
    override suspend fun deletePostgresqlDatabase(
        req: DatabaseDeletePostgresqlDatabaseRequest
    ): Result<DatabaseDeletePostgresqlDatabaseResponse> = runCatching {
        val endpoint = CozeCodingIdeApiContract.endpoints[14]
        val body = req.toJson()
        val responseValue = execute(endpoint, body)
        DatabaseDeletePostgresqlDatabaseResponse.fromJson(responseValue) ?: DatabaseDeletePostgresqlDatabaseResponse()
    }.onFailure { if (it is CancellationException) throw it }

    /**
     * Index 15. Nothing in this class requires calling this check before
     * restorePostgresqlDatabase, and the answer is only what the decoded reply holds.
     */
    override suspend fun checkRestorePossibility(
        req: DatabaseCheckRestorePossibilityRequest
    ): Result<DatabaseCheckRestorePossibilityResponse> = runCatching {
        val endpoint = CozeCodingIdeApiContract.endpoints[15]
        val body = req.toJson()
        val responseValue = execute(endpoint, body)
        DatabaseCheckRestorePossibilityResponse.fromJson(responseValue) ?: DatabaseCheckRestorePossibilityResponse()
    }.onFailure { if (it is CancellationException) throw it }

    /**
     * Index 16. Folder creation reuses the same decode-or-default step, so a null decode still
     * reports success.
     */
    override suspend fun createStorageFolder(
        req: StorageCreateStorageFolderRequest
    ): Result<StorageCreateStorageFolderResponse> = runCatching {
        val endpoint = CozeCodingIdeApiContract.endpoints[16]
        val body = req.toJson()
        val responseValue = execute(endpoint, body)
        StorageCreateStorageFolderResponse.fromJson(responseValue) ?: StorageCreateStorageFolderResponse()
    }.onFailure { if (it is CancellationException) throw it }

    /**
     * Index 17, the last of the contiguous run that started at 12. After this, indices no longer
     * follow declaration order.
     */
    override suspend fun getFileURL(
        req: StorageGetFileURLRequest
    ): Result<StorageGetFileURLResponse> = runCatching {
        val endpoint = CozeCodingIdeApiContract.endpoints[17]
        val body = req.toJson()
        val responseValue = execute(endpoint, body)
        StorageGetFileURLResponse.fromJson(responseValue) ?: StorageGetFileURLResponse()
    }.onFailure { if (it is CancellationException) throw it }

    // Each call sends its request to one endpoint and turns the reply into a Result.
    override suspend fun storageFileMigrate(req: com.elroren.api.coze_coding_ide.StorageStorageFileMigrateRequest): Result<com.elroren.api.coze_coding_ide.StorageStorageFileMigrateResponse> {
        // Index 18. The fully qualified type names point at this file's own package, so they name
        // the same types the shorter names elsewhere refer to.
        return try {
            val endpoint = CozeCodingIdeApiContract.endpoints[18]
            val payload = req.toJson()
            // Here json holds the reply object from execute, not a string, and fromJson takes that
            // object as is.
            val json = execute(endpoint, payload)
            val resp = com.elroren.api.coze_coding_ide.StorageStorageFileMigrateResponse.fromJson(json)
            Result.success(resp ?: com.elroren.api.coze_coding_ide.StorageStorageFileMigrateResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Index 73, far from its neighbours in this file. From here on, check each index against the
     * contract entry rather than inferring it from position. Its opposite, removeRemote, uses 74.
     */
    override suspend fun addRemote(req: com.elroren.api.coze_coding_ide.RepoVersionAddRemoteRequest): Result<com.elroren.api.coze_coding_ide.RepoVersionAddRemoteResponse> {
        return try {
            val endpoint = CozeCodingIdeApiContract.endpoints[73]
            val payload = req.toJson()
            val json = execute(endpoint, payload)
            val resp = com.elroren.api.coze_coding_ide.RepoVersionAddRemoteResponse.fromJson(json)
            Result.success(resp ?: com.elroren.api.coze_coding_ide.RepoVersionAddRemoteResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Index 40. The batch goes out as one execute call with one reply; nothing here splits the
     * batch or retries part of it.
     */
    override suspend fun batchImportData(req: com.elroren.api.coze_coding_ide.KnowledgeBaseBatchImportDataRequest): Result<com.elroren.api.coze_coding_ide.KnowledgeBaseBatchImportDataResponse> {
        return try {
            val endpoint = CozeCodingIdeApiContract.endpoints[40]
            val payload = req.toJson()
            val json = execute(endpoint, payload)
            val resp = com.elroren.api.coze_coding_ide.KnowledgeBaseBatchImportDataResponse.fromJson(json)
            Result.success(resp ?: com.elroren.api.coze_coding_ide.KnowledgeBaseBatchImportDataResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Index 77. getOauthStatus uses 71 and getOauthConfig uses 78, so the three related calls are
     * not adjacent.
     */
    override suspend fun cancelOauth(req: com.elroren.api.coze_coding_ide.RepoVersionCancelOauthRequest): Result<com.elroren.api.coze_coding_ide.RepoVersionCancelOauthResponse> {
        return try {
            val endpoint = CozeCodingIdeApiContract.endpoints[77]
            val payload = req.toJson()
            val json = execute(endpoint, payload)
            val resp = com.elroren.api.coze_coding_ide.RepoVersionCancelOauthResponse.fromJson(json)
            Result.success(resp ?: com.elroren.api.coze_coding_ide.RepoVersionCancelOauthResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Index 36. The feature answer is whatever fromJson builds; this method adds no default of its
     * own beyond the empty constructor.
     */
    override suspend fun checkUserFeature(req: com.elroren.api.coze_coding_ide.ProjectCheckUserFeatureRequest): Result<com.elroren.api.coze_coding_ide.ProjectCheckUserFeatureResponse> {
        return try {
            val endpoint = CozeCodingIdeApiContract.endpoints[36]
            val payload = req.toJson()
            val json = execute(endpoint, payload)
            val resp = com.elroren.api.coze_coding_ide.ProjectCheckUserFeatureResponse.fromJson(json)
            Result.success(resp ?: com.elroren.api.coze_coding_ide.ProjectCheckUserFeatureResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Index 42. These request and response types use the Req/Resp naming, like the other sandbox
     * calls, but go through the same serialize, execute, decode path.
     */
    override suspend fun convertFile(req: com.elroren.api.coze_coding_ide.SandboxConvertFileReq): Result<com.elroren.api.coze_coding_ide.SandboxConvertFileResp> {
        return try {
            val endpoint = CozeCodingIdeApiContract.endpoints[42]
            val payload = req.toJson()
            val json = execute(endpoint, payload)
            val resp = com.elroren.api.coze_coding_ide.SandboxConvertFileResp.fromJson(json)
            Result.success(resp ?: com.elroren.api.coze_coding_ide.SandboxConvertFileResp())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    // Suspending calls that send a request to one endpoint and turn the reply into a Result.
    // Cancellation is rethrown instead of being wrapped as a failed Result.
    override suspend fun createBucket(req: SupabaseMgmtCreateBucketRequest): Result<SupabaseMgmtCreateBucketResponse> = runCatching {
        // Index 60. The whole body is the runCatching lambda, so the lookup, serialization, call
        // and decoding all share one failure path.
        val response = execute(CozeCodingIdeApiContract.endpoints[60], req.toJson())
        SupabaseMgmtCreateBucketResponse.fromJson(response) ?: SupabaseMgmtCreateBucketResponse()
    }.onFailure { if (it is CancellationException) throw it }

    /**
     * Index 49. The created commit is reported only through the decoded response; the adapter
     * keeps nothing.
     */
    override suspend fun createCommit(req: RepoVersionCreateCommitRequest): Result<RepoVersionCreateCommitResponse> = runCatching {
        val response = execute(CozeCodingIdeApiContract.endpoints[49], req.toJson())
        RepoVersionCreateCommitResponse.fromJson(response) ?: RepoVersionCreateCommitResponse()
    }.onFailure { if (it is CancellationException) throw it }

    /**
     * Index 23. updateWholeContent takes the same request type and decodes the same response type
     * but sends to index 24, so only the method called decides which endpoint is hit.
     */
    override suspend fun createContent(req: DatabaseIdeSaveContentRequest): Result<DatabaseIdeSaveContentResponse> = runCatching {
        val response = execute(CozeCodingIdeApiContract.endpoints[23], req.toJson())
        DatabaseIdeSaveContentResponse.fromJson(response) ?: DatabaseIdeSaveContentResponse()
    }.onFailure { if (it is CancellationException) throw it }

    /**
     * Index 76; the related searchRepo uses 72 and getRemote uses 82.
     */
    override suspend fun createRepo(req: RepoVersionCreateRepoRequest): Result<RepoVersionCreateRepoResponse> = runCatching {
        val response = execute(CozeCodingIdeApiContract.endpoints[76], req.toJson())
        RepoVersionCreateRepoResponse.fromJson(response) ?: RepoVersionCreateRepoResponse()
    }.onFailure { if (it is CancellationException) throw it }

    /**
     * Index 88. The space database calls occupy 88 to 93: create 88, get 89, list 90, status 91,
     * delete 92 and rollback 93.
     */
    override suspend fun createSpaceDatabase(req: DatabaseCreateSpaceDatabaseRequest): Result<DatabaseCreateSpaceDatabaseResponse> = runCatching {
        val response = execute(CozeCodingIdeApiContract.endpoints[88], req.toJson())
        DatabaseCreateSpaceDatabaseResponse.fromJson(response) ?: DatabaseCreateSpaceDatabaseResponse()
    }.onFailure { if (it is CancellationException) throw it }

    /**
     * Index 51. The bucket management calls are spread over 50, 51, 56, 58 and 60 for list,
     * delete, get, update and create, so none can be derived from another.
     */
    override suspend fun deleteBucket(req: SupabaseMgmtDeleteBucketRequest): Result<SupabaseMgmtDeleteBucketResponse> = runCatching {
        val response = execute(CozeCodingIdeApiContract.endpoints[51], req.toJson())
        SupabaseMgmtDeleteBucketResponse.fromJson(response) ?: SupabaseMgmtDeleteBucketResponse()
    }.onFailure { if (it is CancellationException) throw it }

    // Each operation sends its request through the injected executor and converts
    // the reply into a Result.
  override suspend fun deleteContents(
    req: DatabaseIdeDeleteContentsRequest
  ): Result<DatabaseIdeDeleteContentsResponse> =
      try {
        // Index 25. The try is an expression: the Result from the try block or the failure branch
        // becomes the return value. The rethrow branch has type Nothing, so it fits the declared
        // type.
        val payload = execute(CozeCodingIdeApiContract.endpoints[25], req.toJson())
        Result.success(DatabaseIdeDeleteContentsResponse.fromJson(payload) ?:
            DatabaseIdeDeleteContentsResponse())
      } catch (ce: CancellationException) {
        throw ce
      } catch (t: Throwable) {
        Result.failure(t)
      }

  /**
   * Index 53. The edge function calls use 52 for get, 53 for delete, 54 for list and 59 for
   * deploy.
   */
  override suspend fun deleteEdgeFunction(
    req: SupabaseMgmtDeleteEdgeFunctionRequest
  ): Result<SupabaseMgmtDeleteEdgeFunctionResponse> =
      try {
        val payload = execute(CozeCodingIdeApiContract.endpoints[53], req.toJson())
        Result.success(SupabaseMgmtDeleteEdgeFunctionResponse.fromJson(payload) ?:
            SupabaseMgmtDeleteEdgeFunctionResponse())
      } catch (ce: CancellationException) {
        throw ce
      } catch (t: Throwable) {
        Result.failure(t)
      }

  /**
   * Index 92. A failed Result here says only that this call threw; this method does not check
   * whether the database was removed on the other side.
   */
  override suspend fun deleteSpaceDatabase(
    req: DatabaseDeleteSpaceDatabaseRequest
  ): Result<DatabaseDeleteSpaceDatabaseResponse> =
      try {
        val payload = execute(CozeCodingIdeApiContract.endpoints[92], req.toJson())
        Result.success(DatabaseDeleteSpaceDatabaseResponse.fromJson(payload) ?:
            DatabaseDeleteSpaceDatabaseResponse())
      } catch (ce: CancellationException) {
        throw ce
      } catch (t: Throwable) {
        Result.failure(t)
      }

  /**
   * Index 21. The storage file calls use 19 for upload, 20 for rename, 21 for delete and 22 for
   * list.
   */
  override suspend fun deleteStorageFile(
    req: StorageDeleteStorageFileRequest
  ): Result<StorageDeleteStorageFileResponse> =
      try {
        val payload = execute(CozeCodingIdeApiContract.endpoints[21], req.toJson())
        Result.success(StorageDeleteStorageFileResponse.fromJson(payload) ?:
            StorageDeleteStorageFileResponse())
      } catch (ce: CancellationException) {
        throw ce
      } catch (t: Throwable) {
        Result.failure(t)
      }

  /**
   * Index 35, while hideVibeProject uses 100. They are separate endpoints, and this adapter does
   * not relate them.
   */
  override suspend fun deleteVibeProject(
    req: ProjectDeleteVibeProjectRequest
  ): Result<ProjectDeleteVibeProjectResponse> =
      try {
        val payload = execute(CozeCodingIdeApiContract.endpoints[35], req.toJson())
        Result.success(ProjectDeleteVibeProjectResponse.fromJson(payload) ?:
            ProjectDeleteVibeProjectResponse())
      } catch (ce: CancellationException) {
        throw ce
      } catch (t: Throwable) {
        Result.failure(t)
      }

  /**
   * Index 59. Deploy is a single execute call, so any waiting for the deployment to finish happens
   * inside execute or in the caller.
   */
  override suspend fun deployEdgeFunction(
    req: SupabaseMgmtDeployEdgeFunctionRequest
  ): Result<SupabaseMgmtDeployEdgeFunctionResponse> =
      try {
        val payload = execute(CozeCodingIdeApiContract.endpoints[59], req.toJson())
        Result.success(SupabaseMgmtDeployEdgeFunctionResponse.fromJson(payload) ?:
            SupabaseMgmtDeployEdgeFunctionResponse())
      } catch (ce: CancellationException) {
        throw ce
      } catch (t: Throwable) {
        Result.failure(t)
      }

    // Adapter that forwards the coding IDE API calls to a shared execute function. Each call looks up
    // its endpoint, sends the request JSON, and parses the reply into a Result, falling back to an
    // empty response when the reply can't be parsed.
    override suspend fun diagnoseDatabaseHTTP(
        req: SupabaseMgmtDiagnoseDatabaseRequest,
    ): Result<SupabaseMgmtDiagnoseDatabaseResponse> = try {
        // Index 83. The endpoint is looked up first and the request serialized inline in the call,
        // all inside the try expression.
        val endpoint = CozeCodingIdeApiContract.endpoints[83]
        val respJson = execute(endpoint, req.toJson())
        val resp = SupabaseMgmtDiagnoseDatabaseResponse.fromJson(respJson)
        Result.success(resp ?: SupabaseMgmtDiagnoseDatabaseResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }



    /**
     * Index 101. When fromJson yields null, the caller gets a default-constructed response as
     * success.
     */
    override suspend fun fetchProjectInfoForSpace(
        req: ProjectFetchProjectInfoForSpaceRequest,
    ): Result<ProjectFetchProjectInfoForSpaceResponse> = try {
        val endpoint = CozeCodingIdeApiContract.endpoints[101]
        val respJson = execute(endpoint, req.toJson())
        val resp = ProjectFetchProjectInfoForSpaceResponse.fromJson(respJson)
        Result.success(resp ?: ProjectFetchProjectInfoForSpaceResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }



    /**
     * Index 57; its write counterpart updateAuthConfig uses 55.
     */
    override suspend fun getAuthConfig(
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



    /**
     * Index 56. A null decode gives success with a default-constructed bucket response, not a
     * failure.
     */
    override suspend fun getBucket(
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



    /**
     * Index 99. Whatever form the screenshot takes in the reply, this method only hands the object
     * to fromJson.
     */
    override suspend fun getCommitScreenshot(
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



    /**
     * Index 27. The request is the GetContent type, but the reply is decoded as the GetUserContent
     * response, so changes to either type must keep that pairing. getContentById, at 26, has its
     * own matching types.
     */
    override suspend fun getContent(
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

    // Sends each request through the execute function and parses the reply into a Result,
    // rethrowing cancellation and wrapping other failures.
    /**
     * Get the content of a document based on its ID
     *
     * @param req - Request of endpoint 'DatabaseIdeGetContentById'
     */
    override suspend fun getContentById(req: DatabaseIdeGetContentByIdRequest): Result<DatabaseIdeGetContentByIdResponse> {
        // Index 26. In this block toJson runs before the endpoint lookup; both are inside try, so
        // the order changes nothing about how failures are reported.
        return try {
            val dataReq = req.toJson()
            val result = execute(CozeCodingIdeApiContract.endpoints[26], dataReq)
            val data = DatabaseIdeGetContentByIdResponse.fromJson(result)
            Result.success(data ?: DatabaseIdeGetContentByIdResponse())
        } catch (e: CancellationException) {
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
        // Index 43. The answer comes from the decoded response, and a null decode gives the
        // default response as success.
        return try {
            val dataReq = req.toJson()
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
        // Index 52, the read counterpart of deleteEdgeFunction at 53.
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
        // Index 45. The sandbox calls in this file are spread over 28, 29, 30, 42, 45 and 68.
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
        // Index 105. The collaborator application calls take 102 to 107: ignore 102, submit 103,
        // review 104, landing 105, list 106 and link 107.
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
        // Index 107, the highest index used in this file. Indices 0 through 107 each appear in
        // exactly one method.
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

    // Runs project and repo-version requests through the endpoint executor and
    // wraps each outcome in a Result; cancellation is rethrown instead of wrapped.
    override suspend fun getLarkTableContent(req: ProjectGetLarkTableContentRequest): Result<ProjectGetLarkTableContentResponse> = runCatching {
        // Index 67. onFailure returns the same Result it was called on, so for failures other than
        // cancellation that Result becomes the method's value.
        val endpoint = CozeCodingIdeApiContract.endpoints[67]
        val responseValue = execute(endpoint, req.toJson())
        ProjectGetLarkTableContentResponse.fromJson(responseValue) ?: ProjectGetLarkTableContentResponse()
    }.onFailure { error ->
        if (error is CancellationException) throw error
    }
    /**
     * Index 78. If a reply carries its own status fields, they arrive inside a successful Result;
     * this method does not inspect them.
     */
    override suspend fun getOauthConfig(req: RepoVersionGetOauthConfigRequest): Result<RepoVersionGetOauthConfigResponse> = runCatching {
        val endpoint = CozeCodingIdeApiContract.endpoints[78]
        val responseValue = execute(endpoint, req.toJson())
        RepoVersionGetOauthConfigResponse.fromJson(responseValue) ?: RepoVersionGetOauthConfigResponse()
    }.onFailure { error ->
        if (error is CancellationException) throw error
    }
    /**
     * Index 71. Each call sends one request, so any repeated polling of the status is left to the
     * caller.
     */
    override suspend fun getOauthStatus(req: RepoVersionGetOauthStatusRequest): Result<RepoVersionGetOauthStatusResponse> = runCatching {
        val endpoint = CozeCodingIdeApiContract.endpoints[71]
        val responseValue = execute(endpoint, req.toJson())
        RepoVersionGetOauthStatusResponse.fromJson(responseValue) ?: RepoVersionGetOauthStatusResponse()
    }.onFailure { error ->
        if (error is CancellationException) throw error
    }
    /**
     * Index 85. Whether the project is fetched or created is decided on the other side of execute;
     * this method sends the same kind of request either way.
     */
    override suspend fun getOrCreateBillingProject(req: ProjectGetOrCreateBillingProjectRequest): Result<ProjectGetOrCreateBillingProjectResponse> = runCatching {
        val endpoint = CozeCodingIdeApiContract.endpoints[85]
        val responseValue = execute(endpoint, req.toJson())
        ProjectGetOrCreateBillingProjectResponse.fromJson(responseValue) ?: ProjectGetOrCreateBillingProjectResponse()
    }.onFailure { error ->
        if (error is CancellationException) throw error
    }
    /**
     * Index 64, paired with upsertProjectArtifactShare at 65.
     */
    override suspend fun getProjectArtifactShare(req: ProjectGetProjectArtifactShareRequest): Result<ProjectGetProjectArtifactShareResponse> = runCatching {
        val endpoint = CozeCodingIdeApiContract.endpoints[64]
        val responseValue = execute(endpoint, req.toJson())
        ProjectGetProjectArtifactShareResponse.fromJson(responseValue) ?: ProjectGetProjectArtifactShareResponse()
    }.onFailure { error ->
        if (error is CancellationException) throw error
    }
    /**
     * Index 84. The methods in this block sit back to back without blank lines, but each is a
     * separate override with its own endpoint.
     */
    override suspend fun getProjectDisplayTabInfo(req: ProjectGetProjectDisplayTabInfoRequest): Result<ProjectGetProjectDisplayTabInfoResponse> = runCatching {
        val endpoint = CozeCodingIdeApiContract.endpoints[84]
        val responseValue = execute(endpoint, req.toJson())
        ProjectGetProjectDisplayTabInfoResponse.fromJson(responseValue) ?: ProjectGetProjectDisplayTabInfoResponse()
    }.onFailure { error ->
        if (error is CancellationException) throw error
    }

    // Suspending calls that send a request to one endpoint, decode the reply, and wrap the
    // outcome in a Result. Cancellation is rethrown rather than wrapped.
    override suspend fun getProjectFileUrl(req: SandboxGetProjectFileUrlReq): Result<SandboxGetProjectFileUrlResp> =
        runCatching {
            // Index 30. runCatching starts on its own line here, but the body runs the same
            // lookup, serialize, call and decode steps.
            val endpoint = CozeCodingIdeApiContract.endpoints[30]
            val requestBody = req.toJson()
            val response = execute(endpoint, requestBody)
            SandboxGetProjectFileUrlResp.fromJson(response) ?: SandboxGetProjectFileUrlResp()
        }.onFailure { if (it is CancellationException) throw it }

    /**
     * Index 98. fetchProjectInfoForSpace at 101 and importProjectToSpace at 97 are the other
     * space-level project calls.
     */
    override suspend fun getProjectListForSpace(req: ProjectGetProjectListForSpaceRequest):
            Result<ProjectGetProjectListForSpaceResponse> = runCatching {
        val endpoint = CozeCodingIdeApiContract.endpoints[98]
        val requestBody = req.toJson()
        val response = execute(endpoint, requestBody)
        ProjectGetProjectListForSpaceResponse.fromJson(response) ?:
                ProjectGetProjectListForSpaceResponse()
    }.onFailure { if (it is CancellationException) throw it }

    /**
     * Index 68, the sandbox status read. initSandbox at 29 is a separate call, and nothing here
     * orders the two.
     */
    override suspend fun getProjectStatus(req: SandboxGetProjectStatusReq):
            Result<SandboxGetProjectStatusResp> = runCatching {
        val endpoint = CozeCodingIdeApiContract.endpoints[68]
        val requestBody = req.toJson()
        val response = execute(endpoint, requestBody)
        SandboxGetProjectStatusResp.fromJson(response) ?: SandboxGetProjectStatusResp()
    }.onFailure { if (it is CancellationException) throw it }

    /**
     * Index 39. The elvis on the following line still belongs to the lambda's last expression, so
     * its value is what runCatching wraps.
     */
    override suspend fun getProtectSchemaList(req: DatabaseGetProtectSchemaListRequest):
            Result<DatabaseGetProtectSchemaListResponse> = runCatching {
        val endpoint = CozeCodingIdeApiContract.endpoints[39]
        val requestBody = req.toJson()
        val response = execute(endpoint, requestBody)
        DatabaseGetProtectSchemaListResponse.fromJson(response) ?:
                DatabaseGetProtectSchemaListResponse()
    }.onFailure { if (it is CancellationException) throw it }

    /**
     * Index 82. The remote is read through its own endpoint, apart from addRemote at 73 and
     * removeRemote at 74.
     */
    override suspend fun getRemote(req: RepoVersionGetRemoteRequest): Result<RepoVersionGetRemoteResponse> =
        runCatching {
            val endpoint = CozeCodingIdeApiContract.endpoints[82]
            val requestBody = req.toJson()
            val response = execute(endpoint, requestBody)
            RepoVersionGetRemoteResponse.fromJson(response) ?: RepoVersionGetRemoteResponse()
        }.onFailure { if (it is CancellationException) throw it }

    /**
     * Index 41. Schema tables and the protected schema list (39) are separate endpoints with
     * separate response types.
     */
    override suspend fun getSchemaTables(req: DatabaseGetSchemaTablesRequest):
            Result<DatabaseGetSchemaTablesResponse> = runCatching {
        val endpoint = CozeCodingIdeApiContract.endpoints[41]
        val requestBody = req.toJson()
        val response = execute(endpoint, requestBody)
        DatabaseGetSchemaTablesResponse.fromJson(response) ?: DatabaseGetSchemaTablesResponse()
    }.onFailure { if (it is CancellationException) throw it }

    // Forwards coding-IDE API calls to the injected executor and wraps the outcome in a Result.
    override suspend fun getSpaceDatabase(req: DatabaseGetSpaceDatabaseRequest): Result<DatabaseGetSpaceDatabaseResponse> {
        // Index 89. The request is serialized into a local before execute, inside the try, so a
        // toJson failure is returned as a failed Result.
        return try {
            val endpoint = CozeCodingIdeApiContract.endpoints[89]
            val reqJson = req.toJson()
            val resp = execute(endpoint, reqJson)
            Result.success(DatabaseGetSpaceDatabaseResponse.fromJson(resp) ?: DatabaseGetSpaceDatabaseResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Index 91. A status read is one call with one reply; repeating it is left to the caller.
     */
    override suspend fun getSpaceDatabaseStatus(req: DatabaseGetSpaceDatabaseStatusRequest): Result<DatabaseGetSpaceDatabaseStatusResponse> {
        return try {
            val endpoint = CozeCodingIdeApiContract.endpoints[91]
            val reqJson = req.toJson()
            val resp = execute(endpoint, reqJson)
            Result.success(DatabaseGetSpaceDatabaseStatusResponse.fromJson(resp) ?: DatabaseGetSpaceDatabaseStatusResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Index 81. The request object alone decides what is asked for, since this method adds nothing
     * to it.
     */
    override suspend fun getUser(req: RepoVersionGetUserRequest): Result<RepoVersionGetUserResponse> {
        return try {
            val endpoint = CozeCodingIdeApiContract.endpoints[81]
            val reqJson = req.toJson()
            val resp = execute(endpoint, reqJson)
            Result.success(RepoVersionGetUserResponse.fromJson(resp) ?: RepoVersionGetUserResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Index 63. The reply is decoded as the assistant attributes response, and a null decode gives
     * its default instance as success.
     */
    override suspend fun getUserAssistantAttrs(req: ProjectGetUserAssistantAttrsRequest): Result<ProjectGetUserAssistantAttrsResponse> {
        return try {
            val endpoint = CozeCodingIdeApiContract.endpoints[63]
            val reqJson = req.toJson()
            val resp = execute(endpoint, reqJson)
            Result.success(ProjectGetUserAssistantAttrsResponse.fromJson(resp) ?: ProjectGetUserAssistantAttrsResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Index 66. Any count comes from the decoded response; after a null decode the caller sees
     * whatever the default response holds.
     */
    override suspend fun getUserProjectNum(req: ProjectGetUserProjectNumRequest): Result<ProjectGetUserProjectNumResponse> {
        return try {
            val endpoint = CozeCodingIdeApiContract.endpoints[66]
            val reqJson = req.toJson()
            val resp = execute(endpoint, reqJson)
            Result.success(ProjectGetUserProjectNumResponse.fromJson(resp) ?: ProjectGetUserProjectNumResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Index 34. This method only forwards, and does not combine its result with any other call,
     * such as chatCreateVibeProject at index 5.
     */
    override suspend fun getUserQueryForCreate(req: ProjectGetUserQueryForCreateRequest): Result<ProjectGetUserQueryForCreateResponse> {
        return try {
            val endpoint = CozeCodingIdeApiContract.endpoints[34]
            val reqJson = req.toJson()
            val resp = execute(endpoint, reqJson)
            Result.success(ProjectGetUserQueryForCreateResponse.fromJson(resp) ?: ProjectGetUserQueryForCreateResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    // Adapter that runs each API call through the given endpoint executor and wraps the outcome in a
    // Result. Cancellation is rethrown so that it reaches the calling coroutine.
    // =========================================================================
    // project domain
    // =========================================================================

    override suspend fun getVibeProjectMembers(req: ProjectGetVibeProjectMembersRequest): Result<ProjectGetVibeProjectMembersResponse> = try {
        // Index 94. The try expression is the function body, so there is no return keyword; its
        // value is the Result from whichever branch completes.
        val endpoint = CozeCodingIdeApiContract.endpoints[94]
        val resBody = execute(endpoint, req.toJson())
        Result.success(ProjectGetVibeProjectMembersResponse.fromJson(resBody) ?: ProjectGetVibeProjectMembersResponse())
    } catch (err: CancellationException) {
        throw err
    } catch (err: Throwable) {
        Result.failure(err)
    }

    /**
     * Index 38; its write counterpart upsertVibeProjectShare uses 37.
     */
    override suspend fun getVibeProjectShare(req: ProjectGetVibeProjectShareRequest): Result<ProjectGetVibeProjectShareResponse> = try {
        val endpoint = CozeCodingIdeApiContract.endpoints[38]
        val resBody = execute(endpoint, req.toJson())
        Result.success(ProjectGetVibeProjectShareResponse.fromJson(resBody) ?: ProjectGetVibeProjectShareResponse())
    } catch (err: CancellationException) {
        throw err
    } catch (err: Throwable) {
        Result.failure(err)
    }

    /**
     * Index 100. The reply is decoded as the hide response and wrapped; nothing else in the
     * adapter changes.
     */
    override suspend fun hideVibeProject(req: ProjectHideVibeProjectRequest): Result<ProjectHideVibeProjectResponse> = try {
        val endpoint = CozeCodingIdeApiContract.endpoints[100]
        val resBody = execute(endpoint, req.toJson())
        Result.success(ProjectHideVibeProjectResponse.fromJson(resBody) ?: ProjectHideVibeProjectResponse())
    } catch (err: CancellationException) {
        throw err
    } catch (err: Throwable) {
        Result.failure(err)
    }

    /**
     * Index 102. One request, one execute call and one decoded reply, with no per-item handling
     * here.
     */
    override suspend fun ignoreJoinApplies(req: ProjectCollaboratorApplicationIgnoreJoinAppliesRequest): Result<ProjectCollaboratorApplicationIgnoreJoinAppliesResponse> = try {
        val endpoint = CozeCodingIdeApiContract.endpoints[102]
        val resBody = execute(endpoint, req.toJson())
        Result.success(ProjectCollaboratorApplicationIgnoreJoinAppliesResponse.fromJson(resBody) ?: ProjectCollaboratorApplicationIgnoreJoinAppliesResponse())
    } catch (err: CancellationException) {
        throw err
    } catch (err: Throwable) {
        Result.failure(err)
    }

    /**
     * Index 80, separate from importProjectToSpace at 97 and importSpaceDevAgent at 48. Each
     * import variant has its own endpoint and types.
     */
    override suspend fun importProject(req: ProjectImportProjectRequest): Result<ProjectImportProjectResponse> = try {
        val endpoint = CozeCodingIdeApiContract.endpoints[80]
        val resBody = execute(endpoint, req.toJson())
        Result.success(ProjectImportProjectResponse.fromJson(resBody) ?: ProjectImportProjectResponse())
    } catch (err: CancellationException) {
        throw err
    } catch (err: Throwable) {
        Result.failure(err)
    }

    /**
     * Index 97. A cancellation thrown from execute leaves through the first catch clause and is
     * never stored in a Result.
     */
    override suspend fun importProjectToSpace(req: ProjectImportProjectToSpaceRequest): Result<ProjectImportProjectToSpaceResponse> = try {
        val endpoint = CozeCodingIdeApiContract.endpoints[97]
        val resBody = execute(endpoint, req.toJson())
        Result.success(ProjectImportProjectToSpaceResponse.fromJson(resBody) ?: ProjectImportProjectToSpaceResponse())
    } catch (err: CancellationException) {
        throw err
    } catch (err: Throwable) {
        Result.failure(err)
    }

    // Suspend calls that send project import, sandbox init, bucket listing, database restore
    // history, edge function listing and integration listing requests to the API, and turn each
    // reply into its response type or a failed result.
    override suspend fun importSpaceDevAgent(req: ProjectImportSpaceDevAgentRequest): Result<ProjectImportSpaceDevAgentResponse> {
        // Index 48. The decode-or-default value is stored in resp before wrapping, which gives the
        // same result as doing it inside Result.success.
        return try {
            val endpoint = CozeCodingIdeApiContract.endpoints[48]
            val payload = req.toJson()
            val result = execute(endpoint, payload)
            val resp = ProjectImportSpaceDevAgentResponse.fromJson(result) ?: ProjectImportSpaceDevAgentResponse()
            Result.success(resp)
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }

    /**
     * Index 29. Initialization is a single call. If execute throws partway, the failed Result
     * carries that throwable and this method attempts no cleanup.
     */
    override suspend fun initSandbox(req: SandboxInitSandboxReq): Result<SandboxInitSandboxResp> {
        return try {
            val endpoint = CozeCodingIdeApiContract.endpoints[29]
            val payload = req.toJson()
            val result = execute(endpoint, payload)
            val resp = SandboxInitSandboxResp.fromJson(result) ?: SandboxInitSandboxResp()
            Result.success(resp)
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }

    /**
     * Index 50, the list call of the bucket group; deleteBucket's comment gives the rest of that
     * group's indices.
     */
    override suspend fun listBuckets(req: SupabaseMgmtListBucketsRequest): Result<SupabaseMgmtListBucketsResponse> {
        return try {
            val endpoint = CozeCodingIdeApiContract.endpoints[50]
            val payload = req.toJson()
            val result = execute(endpoint, payload)
            val resp = SupabaseMgmtListBucketsResponse.fromJson(result) ?: SupabaseMgmtListBucketsResponse()
            Result.success(resp)
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }

    /**
     * Index 79. The restore history is read through its own endpoint, apart from
     * restorePostgresqlDatabase at 12 and rollbackSpaceDatabase at 93, which perform actions.
     */
    override suspend fun listDatabaseRestoreHistory(req: DatabaseListDatabaseRestoreHistoryRequest): Result<DatabaseListDatabaseRestoreHistoryResponse> {
        return try {
            val endpoint = CozeCodingIdeApiContract.endpoints[79]
            val payload = req.toJson()
            val result = execute(endpoint, payload)
            val resp = DatabaseListDatabaseRestoreHistoryResponse.fromJson(result) ?: DatabaseListDatabaseRestoreHistoryResponse()
            Result.success(resp)
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }

    /**
     * Index 54. A null decode gives a default listing response as success, not a failure.
     */
    override suspend fun listEdgeFunctions(req: SupabaseMgmtListEdgeFunctionsRequest): Result<SupabaseMgmtListEdgeFunctionsResponse> {
        return try {
            val endpoint = CozeCodingIdeApiContract.endpoints[54]
            val payload = req.toJson()
            val result = execute(endpoint, payload)
            val resp = SupabaseMgmtListEdgeFunctionsResponse.fromJson(result) ?: SupabaseMgmtListEdgeFunctionsResponse()
            Result.success(resp)
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }

    /**
     * Index 75. The Throwable clause names its variable t in this block, unlike most others, but
     * behaves the same.
     */
    override suspend fun listIntegration(req: RepoVersionListIntegrationRequest): Result<RepoVersionListIntegrationResponse> {
        return try {
            val endpoint = CozeCodingIdeApiContract.endpoints[75]
            val payload = req.toJson()
            val result = execute(endpoint, payload)
            val resp = RepoVersionListIntegrationResponse.fromJson(result) ?: RepoVersionListIntegrationResponse()
            Result.success(resp)
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }

    // Suspending adapter calls for the collaborator, database, storage and open APIs. Each call
    // builds the request JSON, runs it through the stored execute function, and wraps the parsed
    // response (or an empty one when parsing yields null), or any failure, in a Result.
    // Cancellation is rethrown instead of being wrapped.
    override suspend fun listJoinApplies(
        req: ProjectCollaboratorApplicationListJoinAppliesRequest,
    ): Result<ProjectCollaboratorApplicationListJoinAppliesResponse> {
        // Index 106. The decode and its fallback sit inside Result.success, so the elvis applies
        // only to the decoded value, never to the execute call.
        return try {
            val body = execute(CozeCodingIdeApiContract.endpoints[106], req.toJson())
            Result.success(ProjectCollaboratorApplicationListJoinAppliesResponse.fromJson(body) ?: ProjectCollaboratorApplicationListJoinAppliesResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Index 90; createSpaceDatabase's comment lists the indices of the other space database calls.
     */
    override suspend fun listSpaceDatabase(
        req: DatabaseListSpaceDatabaseRequest,
    ): Result<DatabaseListSpaceDatabaseResponse> {
        return try {
            val body = execute(CozeCodingIdeApiContract.endpoints[90], req.toJson())
            Result.success(DatabaseListSpaceDatabaseResponse.fromJson(body) ?: DatabaseListSpaceDatabaseResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Index 22, the list call of the storage file group.
     */
    override suspend fun listStorageObjects(
        req: StorageListStorageObjectsRequest,
    ): Result<StorageListStorageObjectsResponse> {
        return try {
            val body = execute(CozeCodingIdeApiContract.endpoints[22], req.toJson())
            Result.success(StorageListStorageObjectsResponse.fromJson(body) ?: StorageListStorageObjectsResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Index 61. The open-prefixed calls use 47, 61 and 62, while the sandbox convertFile uses 42,
     * so the two convert calls hit different endpoints with different types.
     */
    override suspend fun openConvertFile(
        req: OpenOpenConvertFileRequest,
    ): Result<OpenOpenConvertFileResponse> {
        return try {
            val body = execute(CozeCodingIdeApiContract.endpoints[61], req.toJson())
            Result.success(OpenOpenConvertFileResponse.fromJson(body) ?: OpenOpenConvertFileResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Index 47. Project info is read through the open group's endpoint, not through getVibeProject
     * at 7.
     */
    override suspend fun openGetVibeProjectInfo(
        req: ProjectOpenGetVibeProjectInfoRequest,
    ): Result<ProjectOpenGetVibeProjectInfoResponse> {
        return try {
            val body = execute(CozeCodingIdeApiContract.endpoints[47], req.toJson())
            Result.success(ProjectOpenGetVibeProjectInfoResponse.fromJson(body) ?: ProjectOpenGetVibeProjectInfoResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Index 62. The upload calls in this file use separate endpoints: 6, 19, 28 and this one at
     * 62.
     */
    override suspend fun openUploadFile(
        req: OpenOpenUploadFileRequest,
    ): Result<OpenOpenUploadFileResponse> {
        return try {
            val body = execute(CozeCodingIdeApiContract.endpoints[62], req.toJson())
            Result.success(OpenOpenUploadFileResponse.fromJson(body) ?: OpenOpenUploadFileResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    // Sends each request through execute to its contract endpoint and maps the reply back to its
    // response type, falling back to an empty response when the reply can't be read.
    override suspend fun optimizeQuery(req: ProjectOptimizeQueryRequest): Result<ProjectOptimizeQueryResponse> {
        // Index 87. The endpoint expression is the first argument, so it is evaluated before
        // toJson, still inside the try.
        return try {
            val out = execute(
                CozeCodingIdeApiContract.endpoints[87],
                req.toJson()
            )
            Result.success(ProjectOptimizeQueryResponse.fromJson(out) ?: ProjectOptimizeQueryResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Index 70. The message goes out as one request through execute and the reply is decoded once;
     * no streaming or repeated reads happen here.
     */
    override suspend fun proxySandboxMessage(req: RepoVersionProxySandboxMessageRequest): Result<RepoVersionProxySandboxMessageResponse> {
        return try {
            val out = execute(
                CozeCodingIdeApiContract.endpoints[70],
                req.toJson()
            )
            Result.success(RepoVersionProxySandboxMessageResponse.fromJson(out) ?: RepoVersionProxySandboxMessageResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Index 44. It pairs with batchImportData at 40 among the knowledge base calls.
     */
    override suspend fun recallData(req: KnowledgeBaseRecallDataRequest): Result<KnowledgeBaseRecallDataResponse> {
        return try {
            val out = execute(
                CozeCodingIdeApiContract.endpoints[44],
                req.toJson()
            )
            Result.success(KnowledgeBaseRecallDataResponse.fromJson(out) ?: KnowledgeBaseRecallDataResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Index 33, separate from getVibeProjectCases at 2; this method does not call that one
     * afterwards.
     */
    override suspend fun refreshVibeProjectCases(req: ProjectRefreshVibeProjectCasesRequest): Result<ProjectRefreshVibeProjectCasesResponse> {
        return try {
            val out = execute(
                CozeCodingIdeApiContract.endpoints[33],
                req.toJson()
            )
            Result.success(ProjectRefreshVibeProjectCasesResponse.fromJson(out) ?: ProjectRefreshVibeProjectCasesResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Index 74, right after addRemote at 73.
     */
    override suspend fun removeRemote(req: RepoVersionRemoveRemoteRequest): Result<RepoVersionRemoveRemoteResponse> {
        return try {
            val out = execute(
                CozeCodingIdeApiContract.endpoints[74],
                req.toJson()
            )
            Result.success(RepoVersionRemoveRemoteResponse.fromJson(out) ?: RepoVersionRemoveRemoteResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Index 32. Restoring a repo version is one call, and the adapter keeps no state, so a failure
     * leaves nothing here to undo.
     */
    override suspend fun restoreRepoVersion(req: RepoVersionRestoreRepoVersionRequest): Result<RepoVersionRestoreRepoVersionResponse> {
        return try {
            val out = execute(
                CozeCodingIdeApiContract.endpoints[32],
                req.toJson()
            )
            Result.success(RepoVersionRestoreRepoVersionResponse.fromJson(out) ?: RepoVersionRestoreRepoVersionResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Suspending calls that send requests to the coding IDE API and decode their responses,
     * falling back to a default response when decoding yields null and wrapping any failure
     * other than cancellation in a Result.
     */
    override suspend fun searchRepo(req: RepoVersionSearchRepoRequest): Result<RepoVersionSearchRepoResponse> {
        // Index 72. value holds the reply object, and the decoded result is wrapped directly
        // without another local.
        return try {
            val value = execute(CozeCodingIdeApiContract.endpoints[72], req.toJson())
            Result.success(RepoVersionSearchRepoResponse.fromJson(value) ?: RepoVersionSearchRepoResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Index 20, between upload at 19 and delete at 21 in the storage file group.
     */
    override suspend fun storageFileRename(req: StorageStorageFileRenameRequest): Result<StorageStorageFileRenameResponse> {
        return try {
            val value = execute(CozeCodingIdeApiContract.endpoints[20], req.toJson())
            Result.success(StorageStorageFileRenameResponse.fromJson(value) ?: StorageStorageFileRenameResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Index 95. A null decode still reports success, so a sent notice and an undecodable reply
     * look alike to the caller.
     */
    override suspend fun sendNotice(req: ProjectSendNoticeRequest): Result<ProjectSendNoticeResponse> {
        return try {
            val value = execute(CozeCodingIdeApiContract.endpoints[95], req.toJson())
            Result.success(ProjectSendNoticeResponse.fromJson(value) ?: ProjectSendNoticeResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Index 93, the last of the space database run that starts at 88.
     */
    override suspend fun rollbackSpaceDatabase(req: DatabaseRollbackSpaceDatabaseRequest): Result<DatabaseRollbackSpaceDatabaseResponse> {
        return try {
            val value = execute(CozeCodingIdeApiContract.endpoints[93], req.toJson())
            Result.success(DatabaseRollbackSpaceDatabaseResponse.fromJson(value) ?: DatabaseRollbackSpaceDatabaseResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Index 103. Review is at 104 and ignore at 102, and nothing here enforces an order among
     * them.
     */
    override suspend fun submitJoinApply(req: ProjectCollaboratorApplicationSubmitJoinApplyRequest): Result<ProjectCollaboratorApplicationSubmitJoinApplyResponse> {
        return try {
            val value = execute(CozeCodingIdeApiContract.endpoints[103], req.toJson())
            Result.success(ProjectCollaboratorApplicationSubmitJoinApplyResponse.fromJson(value) ?: ProjectCollaboratorApplicationSubmitJoinApplyResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Index 104. The review outcome comes only from the decoded response.
     */
    override suspend fun reviewJoinApply(req: ProjectCollaboratorApplicationReviewJoinApplyRequest): Result<ProjectCollaboratorApplicationReviewJoinApplyResponse> {
        return try {
            val value = execute(CozeCodingIdeApiContract.endpoints[104], req.toJson())
            Result.success(ProjectCollaboratorApplicationReviewJoinApplyResponse.fromJson(value) ?: ProjectCollaboratorApplicationReviewJoinApplyResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Every call serializes the request, passes it with its endpoint to execute, and decodes the
     * returned object, all inside one try.
     */
    // Cancellation is rethrown; every other failure is returned as a failed Result.
    override suspend fun updateAuthConfig(req: SupabaseMgmtUpdateAuthConfigRequest): Result<SupabaseMgmtUpdateAuthConfigResponse> = try {
        // Index 55; reading goes through getAuthConfig at 57.
        val endpoint = CozeCodingIdeApiContract.endpoints[55]
        val reqJson = req.toJson()
        val respJson = execute(endpoint, reqJson)
        Result.success(SupabaseMgmtUpdateAuthConfigResponse.fromJson(respJson) ?: SupabaseMgmtUpdateAuthConfigResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Index 58, the update call of the bucket group.
     */
    override suspend fun updateBucket(req: SupabaseMgmtUpdateBucketRequest): Result<SupabaseMgmtUpdateBucketResponse> = try {
        val endpoint = CozeCodingIdeApiContract.endpoints[58]
        val reqJson = req.toJson()
        val respJson = execute(endpoint, reqJson)
        Result.success(SupabaseMgmtUpdateBucketResponse.fromJson(respJson) ?: SupabaseMgmtUpdateBucketResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Index 86. The permission settings are sent as the request serializes them; this method
     * neither checks nor alters them.
     */
    override suspend fun updatePermissionSetting(req: ProjectUpdatePermissionSettingRequest): Result<ProjectUpdatePermissionSettingResponse> = try {
        val endpoint = CozeCodingIdeApiContract.endpoints[86]
        val reqJson = req.toJson()
        val respJson = execute(endpoint, reqJson)
        Result.success(ProjectUpdatePermissionSettingResponse.fromJson(respJson) ?: ProjectUpdatePermissionSettingResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Index 96. The pin state is whatever the request serializes, and the reply is decoded and
     * wrapped.
     */
    override suspend fun updateProjectPinStatus(req: ProjectUpdateProjectPinStatusRequest): Result<ProjectUpdateProjectPinStatusResponse> = try {
        val endpoint = CozeCodingIdeApiContract.endpoints[96]
        val reqJson = req.toJson()
        val respJson = execute(endpoint, reqJson)
        Result.success(ProjectUpdateProjectPinStatusResponse.fromJson(respJson) ?: ProjectUpdateProjectPinStatusResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Index 69. Unlike the grouped calls, no nearby index belongs to a related method.
     */
    override suspend fun updateProjectSkillSetting(req: ProjectUpdateProjectSkillSettingRequest): Result<ProjectUpdateProjectSkillSettingResponse> = try {
        val endpoint = CozeCodingIdeApiContract.endpoints[69]
        val reqJson = req.toJson()
        val respJson = execute(endpoint, reqJson)
        Result.success(ProjectUpdateProjectSkillSettingResponse.fromJson(respJson) ?: ProjectUpdateProjectSkillSettingResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Index 31. Retention settings go to their own endpoint, apart from the restore calls at 12
     * and 15.
     */
    override suspend fun updateRestoreRetention(req: DatabaseUpdateRestoreRetentionRequest): Result<DatabaseUpdateRestoreRetentionResponse> = try {
        val endpoint = CozeCodingIdeApiContract.endpoints[31]
        val reqJson = req.toJson()
        val respJson = execute(endpoint, reqJson)
        Result.success(DatabaseUpdateRestoreRetentionResponse.fromJson(respJson) ?: DatabaseUpdateRestoreRetentionResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Suspend methods that send requests to the Coze Coding IDE endpoints and turn the replies
     * into results. A missing reply body yields a default response; failures other than
     * cancellation are returned as failed results.
     */
  override suspend fun updateWholeContent(req: DatabaseIdeSaveContentRequest): Result<DatabaseIdeSaveContentResponse> {
    // Index 24, while createContent sends the same request type to 23. The parentheses around req
    // change nothing.
    return try {
      val out = execute(CozeCodingIdeApiContract.endpoints[24], (req).toJson())
      val resp = DatabaseIdeSaveContentResponse.fromJson(out)
      Result.success(resp ?: DatabaseIdeSaveContentResponse())
    } catch (e: CancellationException) {
      throw e
    } catch (t: Throwable) {
      Result.failure(t)
    }
  }

  /**
   * Index 28, the sandbox upload, distinct from the storage upload at 19 and uploadFile at 6.
   */
  override suspend fun uploadProjectFile(req: SandboxUploadProjectFileReq): Result<SandboxUploadProjectFileResp> {
    return try {
      val out = execute(CozeCodingIdeApiContract.endpoints[28], (req).toJson())
      val resp = SandboxUploadProjectFileResp.fromJson(out)
      Result.success(resp ?: SandboxUploadProjectFileResp())
    } catch (e: CancellationException) {
      throw e
    } catch (t: Throwable) {
      Result.failure(t)
    }
  }

  /**
   * Index 19, the lowest index of the storage file group.
   */
  override suspend fun uploadStorageFile(req: StorageUploadStorageFileRequest): Result<StorageUploadStorageFileResponse> {
    return try {
      val out = execute(CozeCodingIdeApiContract.endpoints[19], (req).toJson())
      val resp = StorageUploadStorageFileResponse.fromJson(out)
      Result.success(resp ?: StorageUploadStorageFileResponse())
    } catch (e: CancellationException) {
      throw e
    } catch (t: Throwable) {
      Result.failure(t)
    }
  }

  /**
   * Index 65, the write counterpart of getProjectArtifactShare at 64.
   */
  override suspend fun upsertProjectArtifactShare(req: ProjectUpsertProjectArtifactShareRequest): Result<ProjectUpsertProjectArtifactShareResponse> {
    return try {
      val out = execute(CozeCodingIdeApiContract.endpoints[65], (req).toJson())
      val resp = ProjectUpsertProjectArtifactShareResponse.fromJson(out)
      Result.success(resp ?: ProjectUpsertProjectArtifactShareResponse())
    } catch (e: CancellationException) {
      throw e
    } catch (t: Throwable) {
      Result.failure(t)
    }
  }

  /**
   * Index 46. The copy type goes through its own endpoint; copyVibeProject at 4 is a separate call
   * with its own request type.
   */
  override suspend fun upsertProjectCopyType(req: ProjectUpsertProjectCopyTypeRequest): Result<ProjectUpsertProjectCopyTypeResponse> {
    return try {
      val out = execute(CozeCodingIdeApiContract.endpoints[46], (req).toJson())
      val resp = ProjectUpsertProjectCopyTypeResponse.fromJson(out)
      Result.success(resp ?: ProjectUpsertProjectCopyTypeResponse())
    } catch (e: CancellationException) {
      throw e
    } catch (t: Throwable) {
      Result.failure(t)
    }
  }

  /**
   * Index 37, the write counterpart of getVibeProjectShare at 38, and the last method in the
   * class.
   */
  override suspend fun upsertVibeProjectShare(req: ProjectUpsertVibeProjectShareRequest): Result<ProjectUpsertVibeProjectShareResponse> {
    return try {
      val out = execute(CozeCodingIdeApiContract.endpoints[37], (req).toJson())
      val resp = ProjectUpsertVibeProjectShareResponse.fromJson(out)
      Result.success(resp ?: ProjectUpsertVibeProjectShareResponse())
    } catch (e: CancellationException) {
      throw e
    } catch (t: Throwable) {
      Result.failure(t)
    }
  }
}
