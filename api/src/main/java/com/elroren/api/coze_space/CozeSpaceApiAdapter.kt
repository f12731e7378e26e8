/*
 * CozeSpaceApiAdapter implements CozeSpaceApi by turning each typed call into a single call of the
 * injected execute function. Each method takes a BamEndpoint from CozeSpaceApiContract.endpoints
 * at a fixed index, serializes its request with toJson, awaits execute, and decodes the returned
 * object with the response type's fromJson. When fromJson gives null, a default-constructed
 * response is used in its place. Any exception from the index lookup, serialization, execute or
 * decoding is returned as Result.failure. The adapter holds no state besides execute, so the only
 * contract between calls is that each hard-coded index must match the right entry in the endpoint
 * list.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Sends each task and chat request through the injected execute function and wraps the
// reply in a Result; cancellation is rethrown instead of being wrapped.
class CozeSpaceApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue
) : CozeSpaceApi {

    /**
     * Index 0. The first nineteen methods use indices 0 to 18 in the order they are declared. The
     * methods after them use indices that do not follow their position in this class (for example,
     * acquireFileLock uses 238 and addFavorite uses 138). Any edit to an index therefore has to be
     * checked against CozeSpaceApiContract.endpoints itself.
     */
    override suspend fun createTaskReplay(req: TaskCreateTaskReplayRequest): Result<TaskCreateTaskReplayResponse> = try {
        // The lookup sits inside the try, so an exception thrown for an out-of-range index comes
        // back as a failed Result and does not escape to the caller.
        val __ep = CozeSpaceApiContract.endpoints[0]
        // req.toJson() is evaluated before execute runs. If serialization throws, execute is never
        // called and the exception goes to the Throwable branch.
        val __raw = execute(__ep, req.toJson())
        // A null from fromJson is not treated as an error. The caller gets success holding
        // TaskCreateTaskReplayResponse(), so a reply the decoder cannot read looks the same as an
        // empty reply.
        Result.success(TaskCreateTaskReplayResponse.fromJson(__raw) ?: TaskCreateTaskReplayResponse())
    } catch (e: CancellationException) {
        // This clause comes before the Throwable clause, so it is the one that sees a
        // CancellationException. On the JVM the coroutine cancellation type is an alias of this
        // java.util.concurrent class, so a cancelled caller is never handed a failed Result.
        throw e
    } catch (e: Throwable) {
        // Every other Throwable, Errors included, becomes the failure value. Nothing is logged,
        // retried or translated here.
        Result.failure(e)
    }

    /**
     * Index 1. It follows the same lookup, serialize, execute and decode sequence, and falls back
     * to TaskGetTaskReplayResponse() when decoding yields null.
     */
    override suspend fun getTaskReplay(req: TaskGetTaskReplayRequest): Result<TaskGetTaskReplayResponse> = try {
        val __ep = CozeSpaceApiContract.endpoints[1]
        val __raw = execute(__ep, req.toJson())
        // The elvis applies only to the fromJson result, so an exception thrown by fromJson itself
        // still ends up as a failure, not as a default response.
        Result.success(TaskGetTaskReplayResponse.fromJson(__raw) ?: TaskGetTaskReplayResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Index 2. Success here means only that execute returned and decoding did not throw. An
     * unreadable reply still yields TaskDeleteCozeSpaceTaskResponse().
     */
    override suspend fun deleteCozeSpaceTask(req: TaskDeleteCozeSpaceTaskRequest): Result<TaskDeleteCozeSpaceTaskResponse> = try {
        val __ep = CozeSpaceApiContract.endpoints[2]
        val __raw = execute(__ep, req.toJson())
        // The response is built from the reply alone. Nothing about the request is copied into it.
        Result.success(TaskDeleteCozeSpaceTaskResponse.fromJson(__raw) ?: TaskDeleteCozeSpaceTaskResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Index 3. The request object is only read through toJson, and the adapter keeps no reference
     * to it after the call.
     */
    override suspend fun updateCozeSpaceTask(req: TaskUpdateCozeSpaceTaskRequest): Result<TaskUpdateCozeSpaceTaskResponse> = try {
        val __ep = CozeSpaceApiContract.endpoints[3]
        val __raw = execute(__ep, req.toJson())
        Result.success(TaskUpdateCozeSpaceTaskResponse.fromJson(__raw) ?: TaskUpdateCozeSpaceTaskResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Index 4. Calling it twice sends two separate requests, because this class does not
     * deduplicate or cache anything.
     */
    override suspend fun createCozeSpaceTask(req: TaskCreateCozeSpaceTaskRequest): Result<TaskCreateCozeSpaceTaskResponse> = try {
        val __ep = CozeSpaceApiContract.endpoints[4]
        val __raw = execute(__ep, req.toJson())
        Result.success(TaskCreateCozeSpaceTaskResponse.fromJson(__raw) ?: TaskCreateCozeSpaceTaskResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Index 5. execute hands back one complete BamValue.ObjectValue, so this method returns only
     * after execute has finished producing it.
     */
    override suspend fun cozeSpaceChat(req: MessageCozeSpaceChatRequest): Result<MessageCozeSpaceChatResponse> = try {
        val __ep = CozeSpaceApiContract.endpoints[5]
        // This is the only suspension point in the method. Cancellation that surfaces from execute
        // is rethrown by the clause below.
        val __raw = execute(__ep, req.toJson())
        Result.success(MessageCozeSpaceChatResponse.fromJson(__raw) ?: MessageCozeSpaceChatResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Index 6. Each call makes exactly one request. Nothing here loops or waits, so any repeated
     * polling is driven by the caller.
     */
    override suspend fun pollStepList(req: MessagePollStepListRequest): Result<MessagePollStepListResponse> =
        try {
            // Kotlin evaluates arguments left to right: endpoints[6] first, then req.toJson(),
            // then execute. All three run within the try.
            val value = execute(CozeSpaceApiContract.endpoints[6], req.toJson())
            Result.success(MessagePollStepListResponse.fromJson(value) ?: MessagePollStepListResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    /**
     * Index 7. Same structure as the methods above, with the multi-line try body in place of the
     * single-expression form.
     */
    override suspend fun operateTask(req: TaskOperateTaskRequest): Result<TaskOperateTaskResponse> =
        try {
            val value = execute(CozeSpaceApiContract.endpoints[7], req.toJson())
            Result.success(TaskOperateTaskResponse.fromJson(value) ?: TaskOperateTaskResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    /**
     * Index 8. An empty or unreadable list reply decodes to TaskGetCozeSpaceTaskListResponse(), so
     * callers cannot tell "no items" from "could not decode".
     */
    override suspend fun getCozeSpaceTaskList(req: TaskGetCozeSpaceTaskListRequest): Result<TaskGetCozeSpaceTaskListResponse> =
        try {
            val value = execute(CozeSpaceApiContract.endpoints[8], req.toJson())
            Result.success(TaskGetCozeSpaceTaskListResponse.fromJson(value) ?: TaskGetCozeSpaceTaskListResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    /**
     * Index 9. Paging, if any, is carried entirely by fields of the request and response objects.
     * The adapter passes them through untouched.
     */
    override suspend fun getMessageList(req: MessageGetMessageListRequest): Result<MessageGetMessageListResponse> =
        try {
            val value = execute(CozeSpaceApiContract.endpoints[9], req.toJson())
            Result.success(MessageGetMessageListResponse.fromJson(value) ?: MessageGetMessageListResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    /**
     * Index 10. The Deprecated-prefixed request and response types are used exactly like the
     * others.
     */
    override suspend fun updateTaskPlan(req: DeprecatedUpdateTaskPlanRequest): Result<DeprecatedUpdateTaskPlanResponse> =
        try {
            val value = execute(CozeSpaceApiContract.endpoints[10], req.toJson())
            Result.success(DeprecatedUpdateTaskPlanResponse.fromJson(value) ?: DeprecatedUpdateTaskPlanResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    /**
     * Index 11. This is a different entry from getTaskReplay's index 1; the response type and the
     * index alone decide what this call reaches.
     */
    override suspend fun getTaskReplayById(req: TaskGetTaskReplayByIdRequest): Result<TaskGetTaskReplayByIdResponse> =
        try {
            val value = execute(CozeSpaceApiContract.endpoints[11], req.toJson())
            Result.success(TaskGetTaskReplayByIdResponse.fromJson(value) ?: TaskGetTaskReplayByIdResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

  /**
   * Index 12. The four-space and two-space bodies in this class behave the same; the difference is
   * formatting only.
   */
  override suspend fun operateTaskReplay(req: TaskOperateTaskReplayRequest): Result<TaskOperateTaskReplayResponse> = try {
    val body = execute(CozeSpaceApiContract.endpoints[12], req.toJson())
    Result.success(TaskOperateTaskReplayResponse.fromJson(body) ?: TaskOperateTaskReplayResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }

  /**
   * Index 13. uploadTaskFileByURL further down decodes into this same TaskUploadTaskFileResponse
   * but targets index 248, so a change to that response type affects both calls.
   */
  override suspend fun uploadTaskFile(req: TaskUploadTaskFileRequest): Result<TaskUploadTaskFileResponse> = try {
    val body = execute(CozeSpaceApiContract.endpoints[13], req.toJson())
    // Any file content must already be inside the request's toJson output, because execute
    // receives nothing but that object and the endpoint.
    Result.success(TaskUploadTaskFileResponse.fromJson(body) ?: TaskUploadTaskFileResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }

  /**
   * Index 14. The ExpertAgent-prefixed types go through the same execute function as every other
   * group.
   */
  override suspend fun uploadUserResearchFile(req: ExpertAgentUploadUserResearchFileRequest): Result<ExpertAgentUploadUserResearchFileResponse> = try {
    val body = execute(CozeSpaceApiContract.endpoints[14], req.toJson())
    Result.success(ExpertAgentUploadUserResearchFileResponse.fromJson(body) ?: ExpertAgentUploadUserResearchFileResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }

  /**
   * Index 15. A failure from execute, such as a transport exception, reaches the caller only
   * inside the Result.
   */
  override suspend fun landingPageEmailSubscribe(req: DeprecatedLandingPageEmailSubscribeRequest): Result<DeprecatedLandingPageEmailSubscribeResponse> = try {
    val body = execute(CozeSpaceApiContract.endpoints[15], req.toJson())
    Result.success(DeprecatedLandingPageEmailSubscribeResponse.fromJson(body) ?: DeprecatedLandingPageEmailSubscribeResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }

  /**
   * Index 16. Its batch counterpart batchGetUrl uses index 152 with its own ResourceBatchGetUrl
   * types.
   */
  override suspend fun getUrl(req: ResourceGetUrlRequest): Result<ResourceGetUrlResponse> = try {
    val body = execute(CozeSpaceApiContract.endpoints[16], req.toJson())
    Result.success(ResourceGetUrlResponse.fromJson(body) ?: ResourceGetUrlResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }

  /**
   * Index 17. landingPage and landingPageEmailSubscribe (index 15) share nothing but the execute
   * function.
   */
  override suspend fun landingPage(req: MarketLandingPageRequest): Result<MarketLandingPageResponse> = try {
    val body = execute(CozeSpaceApiContract.endpoints[17], req.toJson())
    Result.success(MarketLandingPageResponse.fromJson(body) ?: MarketLandingPageResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }

  /**
   * Index 18, the last index in the sequential block. expertProductList, declared much later, uses
   * index 24.
   */
  override suspend fun expertProductDetails(req: MarketExpertProductDetailsRequest): Result<MarketExpertProductDetailsResponse> = try {
    val body = execute(CozeSpaceApiContract.endpoints[18], req.toJson())
    Result.success(MarketExpertProductDetailsResponse.fromJson(body) ?: MarketExpertProductDetailsResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }

    /**
     * Index 238. The file lock calls sit at 236 (getFileLock), 237 (releaseFileLock) and 238 (this
     * method). Nothing in this adapter records whether a lock is held, so pairing acquire with
     * release is up to the caller.
     */
    override suspend fun acquireFileLock(req: FileLockAcquireFileLockRequest): Result<FileLockAcquireFileLockResponse> {
        return try {
            // The index is read once per call, so whatever the contract list holds at that moment
            // is what gets sent.
            val endpoint = CozeSpaceApiContract.endpoints[238]
            val body = req.toJson()
            // If execute ends with a CancellationException, the first catch rethrows it. Any other
            // exception is wrapped.
            val raw = execute(endpoint, body)
            // Example: if execute returns an object that fromJson maps to null, the result is
            // Result.success(FileLockAcquireFileLockResponse()). That is not a failure, even
            // though no lock data was read.
            Result.success(FileLockAcquireFileLockResponse.fromJson(raw) ?: FileLockAcquireFileLockResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Index 138. The Favorites group uses Req/Resp type names but follows the same path as the
     * Request/Response types.
     */
    override suspend fun addFavorite(req: FavoritesAddFavoriteReq): Result<FavoritesAddFavoriteResp> {
        return try {
            // Storing the endpoint in a local has no effect on behaviour; the lookup still runs
            // inside the try.
            val endpoint = CozeSpaceApiContract.endpoints[138]
            val body = req.toJson()
            val raw = execute(endpoint, body)
            Result.success(FavoritesAddFavoriteResp.fromJson(raw) ?: FavoritesAddFavoriteResp())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Index 55. The authorization calls are spread across 53 (delete), 54 (list) and 55 (this
     * method).
     */
    override suspend fun addUserAuthorization(req: UserAddUserAuthorizationRequest): Result<UserAddUserAuthorizationResponse> {
        return try {
            val endpoint = CozeSpaceApiContract.endpoints[55]
            val body = req.toJson()
            val raw = execute(endpoint, body)
            Result.success(UserAddUserAuthorizationResponse.fromJson(raw) ?: UserAddUserAuthorizationResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Index 159. batchGetMultiMedia takes the same ImageBatchGetMultiMediaRequest and response
     * types but uses index 158, so the two calls differ only in which endpoint they pick.
     */
    override suspend fun adminBatchGetMultiMedia(req: ImageBatchGetMultiMediaRequest): Result<ImageBatchGetMultiMediaResponse> {
        return try {
            // Because the request type is shared with batchGetMultiMedia, changing this index to
            // 158 would silently make the two methods identical.
            val endpoint = CozeSpaceApiContract.endpoints[159]
            val body = req.toJson()
            val raw = execute(endpoint, body)
            Result.success(ImageBatchGetMultiMediaResponse.fromJson(raw) ?: ImageBatchGetMultiMediaResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Index 101. The request is serialized fresh on every call, so later changes to req affect
     * only later calls.
     */
    override suspend fun adminCreateExampleDatabaseData(req: AdminCreateExampleDatabaseDataRequest): Result<AdminCreateExampleDatabaseDataResponse> {
        return try {
            val endpoint = CozeSpaceApiContract.endpoints[101]
            val body = req.toJson()
            val raw = execute(endpoint, body)
            Result.success(AdminCreateExampleDatabaseDataResponse.fromJson(raw) ?: AdminCreateExampleDatabaseDataResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Index 160, next to adminBatchGetMultiMedia's 159. Neither depends on the other being called
     * first.
     */
    override suspend fun adminCreateMultiMedia(req: ImageCreateMultiMediaRequest): Result<ImageCreateMultiMediaResponse> {
        return try {
            val endpoint = CozeSpaceApiContract.endpoints[160]
            val body = req.toJson()
            val raw = execute(endpoint, body)
            Result.success(ImageCreateMultiMediaResponse.fromJson(raw) ?: ImageCreateMultiMediaResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Index 178. The reference image calls use 174 (adminMDeleteReferenceImage), 176
     * (adminListReferenceImage) and 178 (this method).
     */
    override suspend fun adminCreateReferenceImage(
        req: AdminCreateReferenceImageRequest,
    ): Result<AdminCreateReferenceImageResponse> = try {
        val ep = CozeSpaceApiContract.endpoints[178]
        // The result of execute is passed straight to fromJson. This adapter does not inspect any
        // status or error field inside it.
        val out = execute(ep, req.toJson())
        Result.success(AdminCreateReferenceImageResponse.fromJson(out) ?: AdminCreateReferenceImageResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Index 123. The SEM URL calls span 122 (delete), 123 (create), 124 (list), 125 (update) and
     * 126 (getSEMUrl).
     */
    override suspend fun adminCreateSEMUrl(
        req: AdminCreateSEMUrlRequest,
    ): Result<AdminCreateSEMUrlResponse> = try {
        val ep = CozeSpaceApiContract.endpoints[123]
        val out = execute(ep, req.toJson())
        Result.success(AdminCreateSEMUrlResponse.fromJson(out) ?: AdminCreateSEMUrlResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Index 103. The shortcut command calls use 102 (update), 103 (create), 104 (list) and 105
     * (delete), and getShortcutCommand uses 98.
     */
    override suspend fun adminCreateShortcutCommand(
        req: AdminCreateShortcutCommandRequest,
    ): Result<AdminCreateShortcutCommandResponse> = try {
        val ep = CozeSpaceApiContract.endpoints[103]
        val out = execute(ep, req.toJson())
        Result.success(AdminCreateShortcutCommandResponse.fromJson(out) ?: AdminCreateShortcutCommandResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Index 63. The admin task example calls use 59 (list), 60 (delete), 63 (create) and 64
     * (update).
     */
    override suspend fun adminCreateTaskExample(
        req: AdminCreateTaskExampleRequest,
    ): Result<AdminCreateTaskExampleResponse> = try {
        val ep = CozeSpaceApiContract.endpoints[63]
        val out = execute(ep, req.toJson())
        Result.success(AdminCreateTaskExampleResponse.fromJson(out) ?: AdminCreateTaskExampleResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Index 86. The category calls use 86 (create), 87 (delete) and 88 (update), while
     * adminGetTaskExampleCategory uses 69.
     */
    override suspend fun adminCreateTaskExampleCategory(
        req: AdminCreateTaskExampleCategoryRequest,
    ): Result<AdminCreateTaskExampleCategoryResponse> = try {
        val ep = CozeSpaceApiContract.endpoints[86]
        val out = execute(ep, req.toJson())
        Result.success(AdminCreateTaskExampleCategoryResponse.fromJson(out) ?: AdminCreateTaskExampleCategoryResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Index 109. The admin template calls use 108 (list), 109 (create), 110 (update) and 111
     * (delete).
     */
    override suspend fun adminCreateTemplate(
        req: AdminCreateTemplateRequest,
    ): Result<AdminCreateTemplateResponse> = try {
        val ep = CozeSpaceApiContract.endpoints[109]
        val out = execute(ep, req.toJson())
        Result.success(AdminCreateTemplateResponse.fromJson(out) ?: AdminCreateTemplateResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Index 166. The template image calls use 166 (this method), 175 (mDelete), 181 (list) and 192
     * (update).
     */
    override suspend fun adminCreateTemplateImage(req: AdminCreateTemplateImageRequest): Result<AdminCreateTemplateImageResponse> =
        try {
            val endpoint = CozeSpaceApiContract.endpoints[166]
            val requestJson = req.toJson()
            // The response is held in a local only so it can be decoded on the next line. Nothing
            // else reads it.
            val response = execute(endpoint, requestJson)
            Result.success(AdminCreateTemplateImageResponse.fromJson(response) ?: AdminCreateTemplateImageResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    /**
     * Index 122. A failed delete returns the exception in the Result, so the caller decides
     * whether to retry.
     */
    override suspend fun adminDeleteSEMUrl(req: AdminDeleteSEMUrlRequest): Result<AdminDeleteSEMUrlResponse> =
        try {
            val endpoint = CozeSpaceApiContract.endpoints[122]
            val requestJson = req.toJson()
            val response = execute(endpoint, requestJson)
            Result.success(AdminDeleteSEMUrlResponse.fromJson(response) ?: AdminDeleteSEMUrlResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    /**
     * Index 105. It is the highest index in the shortcut command group.
     */
    override suspend fun adminDeleteShortcutCommand(req: AdminDeleteShortcutCommandRequest): Result<AdminDeleteShortcutCommandResponse> =
        try {
            val endpoint = CozeSpaceApiContract.endpoints[105]
            val requestJson = req.toJson()
            val response = execute(endpoint, requestJson)
            Result.success(AdminDeleteShortcutCommandResponse.fromJson(response) ?: AdminDeleteShortcutCommandResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    /**
     * Index 60. A reply that fromJson reads as null still counts as success.
     */
    override suspend fun adminDeleteTaskExample(req: AdminDeleteTaskExampleRequest): Result<AdminDeleteTaskExampleResponse> =
        try {
            val endpoint = CozeSpaceApiContract.endpoints[60]
            val requestJson = req.toJson()
            val response = execute(endpoint, requestJson)
            Result.success(AdminDeleteTaskExampleResponse.fromJson(response) ?: AdminDeleteTaskExampleResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    /**
     * Index 87. It sits between the create (86) and update (88) category calls.
     */
    override suspend fun adminDeleteTaskExampleCategory(req: AdminDeleteTaskExampleCategoryRequest): Result<AdminDeleteTaskExampleCategoryResponse> =
        try {
            val endpoint = CozeSpaceApiContract.endpoints[87]
            val requestJson = req.toJson()
            val response = execute(endpoint, requestJson)
            Result.success(AdminDeleteTaskExampleCategoryResponse.fromJson(response) ?: AdminDeleteTaskExampleCategoryResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    /**
     * Index 111. The request object is not changed by this call; only its toJson output leaves the
     * method.
     */
    override suspend fun adminDeleteTemplate(req: AdminDeleteTemplateRequest): Result<AdminDeleteTemplateResponse> =
        try {
            val endpoint = CozeSpaceApiContract.endpoints[111]
            val requestJson = req.toJson()
            val response = execute(endpoint, requestJson)
            Result.success(AdminDeleteTemplateResponse.fromJson(response) ?: AdminDeleteTemplateResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    /**
     * Index 194. The video text style calls use 194 to 196 for admin delete, list and save, and
     * listVideoTextStyle uses 198.
     */
    override suspend fun adminDeleteVideoTextStyle(req: AdminDeleteVideoTextStyleRequest): Result<AdminDeleteVideoTextStyleResponse> =
        try {
            val ep = CozeSpaceApiContract.endpoints[194]
            // The reply goes straight into fromJson without a separate status check.
            val res = execute(ep, req.toJson())
            Result.success(AdminDeleteVideoTextStyleResponse.fromJson(res) ?: AdminDeleteVideoTextStyleResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    /**
     * Index 104. Despite the neighbouring names, this is the list entry of the shortcut command
     * group, and adminGetShortcutCommandList is the only caller of that index.
     */
    override suspend fun adminGetShortcutCommandList(req: AdminGetShortcutCommandListRequest): Result<AdminGetShortcutCommandListResponse> =
        try {
            val ep = CozeSpaceApiContract.endpoints[104]
            val res = execute(ep, req.toJson())
            Result.success(AdminGetShortcutCommandListResponse.fromJson(res) ?: AdminGetShortcutCommandListResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    /**
     * Index 164. getTagsByImages takes the same ImageGetTagsByImagesRequest and response types but
     * uses index 165.
     */
    override suspend fun adminGetTagsByImages(req: ImageGetTagsByImagesRequest): Result<ImageGetTagsByImagesResponse> =
        try {
            val ep = CozeSpaceApiContract.endpoints[164]
            val res = execute(ep, req.toJson())
            Result.success(ImageGetTagsByImagesResponse.fromJson(res) ?: ImageGetTagsByImagesResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    /**
     * Index 69. The request type is AdminGetTaskExampleCategoryListRequest even though the method
     * name has no "List".
     */
    override suspend fun adminGetTaskExampleCategory(req: AdminGetTaskExampleCategoryListRequest): Result<AdminGetTaskExampleCategoryListResponse> =
        try {
            val ep = CozeSpaceApiContract.endpoints[69]
            val res = execute(ep, req.toJson())
            Result.success(AdminGetTaskExampleCategoryListResponse.fromJson(res) ?: AdminGetTaskExampleCategoryListResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    /**
     * Index 107. The non-admin getUserJobList uses index 66 with its own UserGetUserJobList types.
     */
    override suspend fun adminGetUserJobList(req: AdminGetUserJobListRequest): Result<AdminGetUserJobListResponse> =
        try {
            val ep = CozeSpaceApiContract.endpoints[107]
            val res = execute(ep, req.toJson())
            Result.success(AdminGetUserJobListResponse.fromJson(res) ?: AdminGetUserJobListResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    /**
     * Index 141. getUserScenes uses the same UserGetUserScenesRequest and response types at index
     * 142, so only the index separates them.
     */
    override suspend fun adminGetUserScenes(req: UserGetUserScenesRequest): Result<UserGetUserScenesResponse> =
        try {
            val ep = CozeSpaceApiContract.endpoints[141]
            val res = execute(ep, req.toJson())
            Result.success(UserGetUserScenesResponse.fromJson(res) ?: UserGetUserScenesResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    /**
     * Index 184. Here a single Throwable clause catches everything and an is-check rethrows
     * cancellation. That gives the same outcome as the two-clause form above.
     */
    override suspend fun adminListImageTag(req: AdminListImageTagRequest): Result<AdminListImageTagResponse> = try {
        val endpoint = CozeSpaceApiContract.endpoints[184]
        val rawResponse = execute(endpoint, req.toJson())
        // The default replaces only a null decode. Exceptions from fromJson skip this line and
        // reach the catch.
        val result = AdminListImageTagResponse.fromJson(rawResponse) ?: AdminListImageTagResponse()
        Result.success(result)
    } catch (e: Throwable) {
        // Without this check a CancellationException would be returned as an ordinary failure, and
        // the cancelled coroutine would continue as if the call had merely failed.
        if (e is CancellationException) throw e
        Result.failure(e)
    }

    /**
     * Index 176. It uses the same catch-then-check shape as adminListImageTag.
     */
    override suspend fun adminListReferenceImage(req: AdminListReferenceImageRequest): Result<AdminListReferenceImageResponse> = try {
        val endpoint = CozeSpaceApiContract.endpoints[176]
        val rawResponse = execute(endpoint, req.toJson())
        val result = AdminListReferenceImageResponse.fromJson(rawResponse) ?: AdminListReferenceImageResponse()
        Result.success(result)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        Result.failure(e)
    }

    /**
     * Index 177. The rewrite image calls use 177 (list), 180 (mDelete) and 182 (update), and
     * adminTemplateRewrite uses 179.
     */
    override suspend fun adminListRewriteImage(req: AdminListRewriteImageRequest): Result<AdminListRewriteImageResponse> = try {
        val endpoint = CozeSpaceApiContract.endpoints[177]
        val rawResponse = execute(endpoint, req.toJson())
        val result = AdminListRewriteImageResponse.fromJson(rawResponse) ?: AdminListRewriteImageResponse()
        Result.success(result)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        Result.failure(e)
    }

    /**
     * Index 124. Any filtering is defined by the request fields; the adapter adds none.
     */
    override suspend fun adminListSEMUrl(req: AdminListSEMUrlRequest): Result<AdminListSEMUrlResponse> = try {
        val endpoint = CozeSpaceApiContract.endpoints[124]
        val rawResponse = execute(endpoint, req.toJson())
        val result = AdminListSEMUrlResponse.fromJson(rawResponse) ?: AdminListSEMUrlResponse()
        Result.success(result)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        Result.failure(e)
    }

    /**
     * Index 59, the lowest index in the admin task example group.
     */
    override suspend fun adminListTaskExample(req: AdminListTaskExampleRequest): Result<AdminListTaskExampleResponse> = try {
        val endpoint = CozeSpaceApiContract.endpoints[59]
        val rawResponse = execute(endpoint, req.toJson())
        val result = AdminListTaskExampleResponse.fromJson(rawResponse) ?: AdminListTaskExampleResponse()
        Result.success(result)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        Result.failure(e)
    }

    /**
     * Index 108. adminListTemplate, getTemplateList (112) and listTemplate (163) each reach a
     * different endpoint.
     */
    override suspend fun adminListTemplate(req: AdminListTemplateRequest): Result<AdminListTemplateResponse> = try {
        val endpoint = CozeSpaceApiContract.endpoints[108]
        val rawResponse = execute(endpoint, req.toJson())
        val result = AdminListTemplateResponse.fromJson(rawResponse) ?: AdminListTemplateResponse()
        Result.success(result)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        Result.failure(e)
    }

    /**
     * Index 181. The decoded value goes into its own local before Result.success, which does not
     * change the behaviour.
     */
    override suspend fun adminListTemplateImage(req: AdminListTemplateImageRequest): Result<AdminListTemplateImageResponse> = try {
        val endpoint = CozeSpaceApiContract.endpoints[181]
        val rawResponse = execute(endpoint, req.toJson())
        val result = AdminListTemplateImageResponse.fromJson(rawResponse) ?: AdminListTemplateImageResponse()
        Result.success(result)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        Result.failure(e)
    }

    /**
     * Index 195. This body uses runCatching with onFailure in place of an explicit try.
     */
    override suspend fun adminListVideoTextStyle(
        req: AdminListVideoTextStyleRequest
    ): Result<AdminListVideoTextStyleResponse> {
        // This call resolves to the class's private runCatching at the end of the file, because a
        // member function takes precedence over the standard library's top-level one. That helper
        // rethrows cancellation itself. onFailure then rethrows any CancellationException held in
        // the Result and otherwise returns the Result unchanged; it would be the step that
        // rethrows if the standard runCatching were used here instead.
        return runCatching {
            val payload = execute(CozeSpaceApiContract.endpoints[195], req.toJson())
            // The block's last expression becomes the success value. Here that is the decoded
            // response, or AdminListVideoTextStyleResponse() when decoding gives null.
            AdminListVideoTextStyleResponse.fromJson(payload) ?: AdminListVideoTextStyleResponse()
        }.onFailure { if (it is CancellationException) throw it }
    }

    /**
     * Index 121. Because runCatching is inline, the suspending execute can be called inside its
     * lambda.
     */
    override suspend fun adminMDelUri(req: AdminMDelUriRequest): Result<AdminMDelUriResponse> {
        return runCatching {
            val payload = execute(CozeSpaceApiContract.endpoints[121], req.toJson())
            AdminMDelUriResponse.fromJson(payload) ?: AdminMDelUriResponse()
        }.onFailure { if (it is CancellationException) throw it }
    }

    /**
     * Index 174. The mDelete calls for reference, template and rewrite images use 174, 175 and
     * 180.
     */
    override suspend fun adminMDeleteReferenceImage(
        req: AdminMDeleteReferenceImageRequest
    ): Result<AdminMDeleteReferenceImageResponse> {
        return runCatching {
            val payload = execute(CozeSpaceApiContract.endpoints[174], req.toJson())
            AdminMDeleteReferenceImageResponse.fromJson(payload) ?: AdminMDeleteReferenceImageResponse()
        }.onFailure { if (it is CancellationException) throw it }
    }

    /**
     * Index 180. An exception thrown inside the block becomes the failure value; cancellation does
     * not.
     */
    override suspend fun adminMDeleteRewriteImage(
        req: AdminMDeleteRewriteImageRequest
    ): Result<AdminMDeleteRewriteImageResponse> {
        return runCatching {
            val payload = execute(CozeSpaceApiContract.endpoints[180], req.toJson())
            AdminMDeleteRewriteImageResponse.fromJson(payload) ?: AdminMDeleteRewriteImageResponse()
        }.onFailure { if (it is CancellationException) throw it }
    }

    /**
     * Index 175. It sits between the reference image delete (174) and list (176) entries even
     * though it belongs to the template image calls.
     */
    override suspend fun adminMDeleteTemplateImage(
        req: AdminMDeleteTemplateImageRequest
    ): Result<AdminMDeleteTemplateImageResponse> {
        return runCatching {
            val payload = execute(CozeSpaceApiContract.endpoints[175], req.toJson())
            AdminMDeleteTemplateImageResponse.fromJson(payload) ?: AdminMDeleteTemplateImageResponse()
        }.onFailure { if (it is CancellationException) throw it }
    }

    /**
     * Index 67. The share URL is whatever req.toJson includes. The adapter does not parse or
     * validate it.
     */
    override suspend fun adminParseTaskShareURL(
        req: AdminParseTaskShareURLRequest
    ): Result<AdminParseTaskShareURLResponse> {
        return runCatching {
            val payload = execute(CozeSpaceApiContract.endpoints[67], req.toJson())
            AdminParseTaskShareURLResponse.fromJson(payload) ?: AdminParseTaskShareURLResponse()
        }.onFailure { if (it is CancellationException) throw it }
    }

    /**
     * Index 200. Only the reply object comes back from execute, so that object is all this method
     * can return.
     */
    override suspend fun adminRunWorkflow(req: AdminRunWorkflowRequest): Result<AdminRunWorkflowResponse> {
        return try {
            // The lookup happens before serialization, so a bad index stops the call before toJson
            // runs.
            val endpoint = CozeSpaceApiContract.endpoints[200]
            val requestBody = req.toJson()
            val responseBody = execute(endpoint, requestBody)
            Result.success(AdminRunWorkflowResponse.fromJson(responseBody) ?: AdminRunWorkflowResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Index 196, the save entry of the admin video text style group (194 to 196).
     */
    override suspend fun adminSaveVideoTextStyle(req: AdminSaveVideoTextStyleRequest): Result<AdminSaveVideoTextStyleResponse> {
        return try {
            val endpoint = CozeSpaceApiContract.endpoints[196]
            val requestBody = req.toJson()
            val responseBody = execute(endpoint, requestBody)
            Result.success(AdminSaveVideoTextStyleResponse.fromJson(responseBody) ?: AdminSaveVideoTextStyleResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Index 106. The method completes when execute completes. Whatever the reply describes is left
     * to the caller.
     */
    override suspend fun adminSyncCrawl(req: AdminSyncCrawlRequest): Result<AdminSyncCrawlResponse> {
        return try {
            val endpoint = CozeSpaceApiContract.endpoints[106]
            val requestBody = req.toJson()
            val responseBody = execute(endpoint, requestBody)
            Result.success(AdminSyncCrawlResponse.fromJson(responseBody) ?: AdminSyncCrawlResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Index 179. It sits between the reference image create (178) and rewrite image delete (180)
     * entries.
     */
    override suspend fun adminTemplateRewrite(req: AdminTemplateRewriteRequest): Result<AdminTemplateRewriteResponse> {
        return try {
            val endpoint = CozeSpaceApiContract.endpoints[179]
            val requestBody = req.toJson()
            val responseBody = execute(endpoint, requestBody)
            Result.success(AdminTemplateRewriteResponse.fromJson(responseBody) ?: AdminTemplateRewriteResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Index 210. The outcome is only what fromJson reads from the reply, or the default if
     * fromJson returns null.
     */
    override suspend fun adminTemplateTypeIntentBG(req: AdminTemplateTypeIntentBGRequest): Result<AdminTemplateTypeIntentBGResponse> {
        return try {
            val endpoint = CozeSpaceApiContract.endpoints[210]
            val requestBody = req.toJson()
            val responseBody = execute(endpoint, requestBody)
            Result.success(AdminTemplateTypeIntentBGResponse.fromJson(responseBody) ?: AdminTemplateTypeIntentBGResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Index 182. It falls back to AdminUpdateRewriteImageResponse() when decoding yields null.
     */
    override suspend fun adminUpdateRewriteImage(req: AdminUpdateRewriteImageRequest): Result<AdminUpdateRewriteImageResponse> {
        return try {
            val endpoint = CozeSpaceApiContract.endpoints[182]
            val requestBody = req.toJson()
            val responseBody = execute(endpoint, requestBody)
            Result.success(AdminUpdateRewriteImageResponse.fromJson(responseBody) ?: AdminUpdateRewriteImageResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Index 125. The nested call reads inside out: endpoints[125] and req.toJson() are evaluated
     * as arguments, execute runs, then fromJson decodes. The elvis applies only to fromJson's
     * result.
     */
    override suspend fun adminUpdateSEMUrl(req: AdminUpdateSEMUrlRequest): Result<AdminUpdateSEMUrlResponse> = runCatching {
        AdminUpdateSEMUrlResponse.fromJson(execute(CozeSpaceApiContract.endpoints[125], req.toJson())) ?: AdminUpdateSEMUrlResponse()
    }.onFailure { if (it is CancellationException) throw it }

    /**
     * Index 102, one below adminCreateShortcutCommand's 103. Swapping them would send create
     * requests to the update entry.
     */
    override suspend fun adminUpdateShortcutCommand(req: AdminUpdateShortcutCommandRequest): Result<AdminUpdateShortcutCommandResponse> = runCatching {
        AdminUpdateShortcutCommandResponse.fromJson(execute(CozeSpaceApiContract.endpoints[102], req.toJson())) ?: AdminUpdateShortcutCommandResponse()
    }.onFailure { if (it is CancellationException) throw it }

    /**
     * Index 64. The request type is AdminUpdateTaskExampleRequest, serialized exactly once per
     * call.
     */
    override suspend fun adminUpdateTaskExample(req: AdminUpdateTaskExampleRequest): Result<AdminUpdateTaskExampleResponse> = runCatching {
        AdminUpdateTaskExampleResponse.fromJson(execute(CozeSpaceApiContract.endpoints[64], req.toJson())) ?: AdminUpdateTaskExampleResponse()
    }.onFailure { if (it is CancellationException) throw it }

    /**
     * Index 88, the last of the category group at 86 to 88.
     */
    override suspend fun adminUpdateTaskExampleCategory(req: AdminUpdateTaskExampleCategoryRequest): Result<AdminUpdateTaskExampleCategoryResponse> = runCatching {
        AdminUpdateTaskExampleCategoryResponse.fromJson(execute(CozeSpaceApiContract.endpoints[88], req.toJson())) ?: AdminUpdateTaskExampleCategoryResponse()
    }.onFailure { if (it is CancellationException) throw it }

    /**
     * Index 110. A failure in any nested step lands in the private runCatching's Throwable branch.
     */
    override suspend fun adminUpdateTemplate(req: AdminUpdateTemplateRequest): Result<AdminUpdateTemplateResponse> = runCatching {
        AdminUpdateTemplateResponse.fromJson(execute(CozeSpaceApiContract.endpoints[110], req.toJson())) ?: AdminUpdateTemplateResponse()
    }.onFailure { if (it is CancellationException) throw it }

    /**
     * Index 192. It is far from the other template image calls (166, 175, 181), so it is easy to
     * mistype.
     */
    override suspend fun adminUpdateTemplateImage(req: AdminUpdateTemplateImageRequest): Result<AdminUpdateTemplateImageResponse> = runCatching {
        AdminUpdateTemplateImageResponse.fromJson(execute(CozeSpaceApiContract.endpoints[192], req.toJson())) ?: AdminUpdateTemplateImageResponse()
    }.onFailure { if (it is CancellationException) throw it }

    /**
     * Index 205. Any CSV content has to be carried inside the request's toJson output, since
     * execute receives nothing else.
     */
    override suspend fun adminUpdateTemplateTagsFromCSV(
        req: AdminUpdateTemplateTagsFromCSVRequest,
    ): Result<AdminUpdateTemplateTagsFromCSVResponse> {
        return try {
            val endpoint = CozeSpaceApiContract.endpoints[205]
            val raw = execute(endpoint, req.toJson())
            Result.success(AdminUpdateTemplateTagsFromCSVResponse.fromJson(raw) ?: AdminUpdateTemplateTagsFromCSVResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Index 70. It uses AdminUploadTaskFileRequest and AdminUploadTaskFileResponse and shares
     * neither type nor index with uploadTaskFile (13).
     */
    override suspend fun adminUploadFile(
        req: AdminUploadTaskFileRequest,
    ): Result<AdminUploadTaskFileResponse> {
        return try {
            val endpoint = CozeSpaceApiContract.endpoints[70]
            val raw = execute(endpoint, req.toJson())
            Result.success(AdminUploadTaskFileResponse.fromJson(raw) ?: AdminUploadTaskFileResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Index 157. The Image-prefixed types go through the same execute call as all others.
     */
    override suspend fun apiTemplate(
        req: ImageApiTemplateRequest,
    ): Result<ImageApiTemplateResponse> {
        return try {
            val endpoint = CozeSpaceApiContract.endpoints[157]
            val raw = execute(endpoint, req.toJson())
            Result.success(ImageApiTemplateResponse.fromJson(raw) ?: ImageApiTemplateResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Index 31. getAuthorizedChannelList uses 57 with its own User-prefixed types.
     */
    override suspend fun authorizedChannelMatch(
        req: ExpertAgentAuthorizedChannelMatchRequest,
    ): Result<ExpertAgentAuthorizedChannelMatchResponse> {
        return try {
            val endpoint = CozeSpaceApiContract.endpoints[31]
            val raw = execute(endpoint, req.toJson())
            Result.success(ExpertAgentAuthorizedChannelMatchResponse.fromJson(raw) ?: ExpertAgentAuthorizedChannelMatchResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Index 154. The request type is FavoritesBatchGetFavoriteCountReq, which differs from
     * batchGetFavoriteInfo's type at index 134.
     */
    override suspend fun batchGetFavorite(
        req: FavoritesBatchGetFavoriteCountReq,
    ): Result<FavoritesBatchGetFavoriteCountResp> {
        return try {
            val endpoint = CozeSpaceApiContract.endpoints[154]
            val raw = execute(endpoint, req.toJson())
            Result.success(FavoritesBatchGetFavoriteCountResp.fromJson(raw) ?: FavoritesBatchGetFavoriteCountResp())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Index 134. It falls back to FavoritesBatchGetFavoriteInfoResp() when fromJson returns null.
     */
    override suspend fun batchGetFavoriteInfo(
        req: FavoritesBatchGetFavoriteInfoReq,
    ): Result<FavoritesBatchGetFavoriteInfoResp> {
        return try {
            val endpoint = CozeSpaceApiContract.endpoints[134]
            val raw = execute(endpoint, req.toJson())
            Result.success(FavoritesBatchGetFavoriteInfoResp.fromJson(raw) ?: FavoritesBatchGetFavoriteInfoResp())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

  /**
   * Index 158. It has the same types as adminBatchGetMultiMedia at 159, so editing one method's
   * types or index means checking the other.
   */
  override suspend fun batchGetMultiMedia(req: ImageBatchGetMultiMediaRequest): Result<ImageBatchGetMultiMediaResponse> = try {
    val out = execute(CozeSpaceApiContract.endpoints[158], req.toJson())
    Result.success(ImageBatchGetMultiMediaResponse.fromJson(out) ?: ImageBatchGetMultiMediaResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }
  /**
   * Index 152. Any batch size limit would come from the request or the endpoint; the adapter does
   * not split or cap requests.
   */
  override suspend fun batchGetUrl(req: ResourceBatchGetUrlRequest): Result<ResourceBatchGetUrlResponse> = try {
    val out = execute(CozeSpaceApiContract.endpoints[152], req.toJson())
    Result.success(ResourceBatchGetUrlResponse.fromJson(out) ?: ResourceBatchGetUrlResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }
  /**
   * Index 188. The VideoVolcProxy calls sit together at 185 to 191.
   */
  override suspend fun batchGetVideoPlayInfo(req: VideoVolcProxyBatchGetVideoPlayInfoRequest): Result<VideoVolcProxyBatchGetVideoPlayInfoResponse> = try {
    val out = execute(CozeSpaceApiContract.endpoints[188], req.toJson())
    Result.success(VideoVolcProxyBatchGetVideoPlayInfoResponse.fromJson(out) ?: VideoVolcProxyBatchGetVideoPlayInfoResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }
  /**
   * Index 146. It is separate from batchHtmlToImage at 89 despite the similar name.
   */
  override suspend fun batchHtmlCodeToImage(req: ImageBatchHtmlCodeToImageRequest): Result<ImageBatchHtmlCodeToImageResponse> = try {
    val out = execute(CozeSpaceApiContract.endpoints[146], req.toJson())
    Result.success(ImageBatchHtmlCodeToImageResponse.fromJson(out) ?: ImageBatchHtmlCodeToImageResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }
  /**
   * Index 89. The request is sent as one object, however many items it carries.
   */
  override suspend fun batchHtmlToImage(req: ImageBatchHtmlToImageRequest): Result<ImageBatchHtmlToImageResponse> = try {
    val out = execute(CozeSpaceApiContract.endpoints[89], req.toJson())
    Result.success(ImageBatchHtmlToImageResponse.fromJson(out) ?: ImageBatchHtmlToImageResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }
  /**
   * Index 235. The video asset calls are spread from 219 up to 240.
   */
  override suspend fun batchParseVideoAsset(req: VideoBatchParseVideoAssetRequest): Result<VideoBatchParseVideoAssetResponse> = try {
    val out = execute(CozeSpaceApiContract.endpoints[235], req.toJson())
    Result.success(VideoBatchParseVideoAssetResponse.fromJson(out) ?: VideoBatchParseVideoAssetResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }

    /**
     * Index 116. The activity calls use 115 (info), 116 (this method), 117 (invite code) and 118
     * (invite records).
     */
    override suspend fun bindRelation(req: ActivityBindRelationRequest): Result<ActivityBindRelationResponse> =
        try {
            val ep = CozeSpaceApiContract.endpoints[116]
            val payload = req.toJson()
            val envelope = execute(ep, payload)
            // decoded is nullable. For example, a reply that fromJson cannot read gives
            // success(ActivityBindRelationResponse()) on the next line, not a failure.
            val decoded = ActivityBindRelationResponse.fromJson(envelope)
            Result.success(decoded ?: ActivityBindRelationResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    /**
     * Index 127. The competition calls are at 127 to 130, 140, 144 and 155.
     */
    override suspend fun clickCompetitionLikes(req: CompetitionClickCompetitionLikesRequest): Result<CompetitionClickCompetitionLikesResponse> =
        try {
            val ep = CozeSpaceApiContract.endpoints[127]
            val payload = req.toJson()
            val envelope = execute(ep, payload)
            val decoded = CompetitionClickCompetitionLikesResponse.fromJson(envelope)
            Result.success(decoded ?: CompetitionClickCompetitionLikesResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    /**
     * Index 25. joinWaitList uses 26. Nothing in this class requires calling one before the other.
     */
    override suspend fun checkInWaitList(req: DeprecatedCheckInWaitListRequest): Result<DeprecatedCheckInWaitListResponse> =
        try {
            val ep = CozeSpaceApiContract.endpoints[25]
            val payload = req.toJson()
            val envelope = execute(ep, payload)
            val decoded = DeprecatedCheckInWaitListResponse.fromJson(envelope)
            Result.success(decoded ?: DeprecatedCheckInWaitListResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    /**
     * Index 23. getInviteInfo uses 22, so the two Deprecated invite calls sit next to each other.
     */
    override suspend fun checkInviteCode(req: DeprecatedCheckInviteCodeRequest): Result<DeprecatedCheckInviteCodeResponse> =
        try {
            val ep = CozeSpaceApiContract.endpoints[23]
            val payload = req.toJson()
            val envelope = execute(ep, payload)
            val decoded = DeprecatedCheckInviteCodeResponse.fromJson(envelope)
            Result.success(decoded ?: DeprecatedCheckInviteCodeResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    /**
     * Index 169. listBotChatMessages uses 168 and genPodcastStream uses 209.
     */
    override suspend fun botChatWithType(req: BotChatBotChatWithTypeRequest): Result<BotChatBotChatWithTypeResponse> =
        try {
            val ep = CozeSpaceApiContract.endpoints[169]
            val payload = req.toJson()
            val envelope = execute(ep, payload)
            val decoded = BotChatBotChatWithTypeResponse.fromJson(envelope)
            Result.success(decoded ?: BotChatBotChatWithTypeResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    /**
     * Index 204. The generation calls use 201 (query status), 202 (start) and 204 (this method).
     * The adapter does not track a task id between them.
     */
    override suspend fun cancelGenResourceTask(req: VideoCancelGenResourceTaskRequest): Result<VideoCancelGenResourceTaskResponse> =
        try {
            val ep = CozeSpaceApiContract.endpoints[204]
            val payload = req.toJson()
            val envelope = execute(ep, payload)
            val decoded = VideoCancelGenResourceTaskResponse.fromJson(envelope)
            Result.success(decoded ?: VideoCancelGenResourceTaskResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    /**
     * Index 93. It falls back to ImageBatchUpdateImageResponse() on a null decode.
     */
    override suspend fun batchUpdateImage(req: ImageBatchUpdateImageRequest): Result<ImageBatchUpdateImageResponse> =
        try {
            // All five steps are written out as locals, but the order of evaluation is the same as
            // in the one-line forms.
            val ep = CozeSpaceApiContract.endpoints[93]
            val payload = req.toJson()
            val envelope = execute(ep, payload)
            val decoded = ImageBatchUpdateImageResponse.fromJson(envelope)
            Result.success(decoded ?: ImageBatchUpdateImageResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    /**
     * Index 99. getPopupInfo uses 100, and the two calls share no state here.
     */
    override suspend fun clickPopup(req: ResourceClickPopupRequest): Result<ResourceClickPopupResponse> = try {
        val out = execute(CozeSpaceApiContract.endpoints[99], req.toJson())
        Result.success(ResourceClickPopupResponse.fromJson(out) ?: ResourceClickPopupResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (t: Throwable) {
        Result.failure(t)
    }

    /**
     * Index 240. cloneToVideoProductionMaterial uses the next index, 241.
     */
    override suspend fun cloneToVideoAsset(req: VideoCloneToVideoAssetRequest): Result<VideoCloneToVideoAssetResponse> = try {
        val out = execute(CozeSpaceApiContract.endpoints[240], req.toJson())
        Result.success(VideoCloneToVideoAssetResponse.fromJson(out) ?: VideoCloneToVideoAssetResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (t: Throwable) {
        Result.failure(t)
    }

    /**
     * Index 241. It is unrelated to createVideoProductionMaterial at 228 apart from the execute
     * function.
     */
    override suspend fun cloneToVideoProductionMaterial(req: VideoCloneToVideoProductionMaterialRequest): Result<VideoCloneToVideoProductionMaterialResponse> = try {
        val out = execute(CozeSpaceApiContract.endpoints[241], req.toJson())
        Result.success(VideoCloneToVideoProductionMaterialResponse.fromJson(out) ?: VideoCloneToVideoProductionMaterialResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (t: Throwable) {
        Result.failure(t)
    }

    /**
     * Index 30. Whatever code the request holds is only serialized and forwarded.
     */
    override suspend fun codeRepair(req: ResourceCodeRepairRequest): Result<ResourceCodeRepairResponse> = try {
        val out = execute(CozeSpaceApiContract.endpoints[30], req.toJson())
        Result.success(ResourceCodeRepairResponse.fromJson(out) ?: ResourceCodeRepairResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (t: Throwable) {
        Result.failure(t)
    }

    /**
     * Index 246, one of the highest indices in this class, alongside 247 and 248.
     */
    override suspend fun complianceVerifyAsset(req: VideoComplianceVerifyAssetRequest): Result<VideoComplianceVerifyAssetResponse> = try {
        val out = execute(CozeSpaceApiContract.endpoints[246], req.toJson())
        Result.success(VideoComplianceVerifyAssetResponse.fromJson(out) ?: VideoComplianceVerifyAssetResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (t: Throwable) {
        Result.failure(t)
    }

    /**
     * Index 214. The Ltt calls use 203, 206, 207, 208 and 214.
     */
    override suspend fun confirmPlan(req: LttConfirmPlanRequest): Result<LttConfirmPlanResponse> = try {
        val out = execute(CozeSpaceApiContract.endpoints[214], req.toJson())
        Result.success(LttConfirmPlanResponse.fromJson(out) ?: LttConfirmPlanResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (t: Throwable) {
        Result.failure(t)
    }

    /**
     * Index 92. Each call is independent, and nothing is shared with other resource calls.
     */
    override suspend fun copyResource(req: ResourceCopyResourceRequest): Result<ResourceCopyResourceResponse> = try {
        val out = execute(CozeSpaceApiContract.endpoints[92], req.toJson())
        Result.success(ResourceCopyResourceResponse.fromJson(out) ?: ResourceCopyResourceResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (t: Throwable) {
        Result.failure(t)
    }

    /**
     * Index 217. updateCozeUserNickname uses 216.
     */
    override suspend fun createCozeUserJobName(req: UserCreateCozeUserJobNameRequest): Result<UserCreateCozeUserJobNameResponse> =
        try {
            // .get(217) is the same lookup as the bracket form used elsewhere, because Kotlin's
            // indexing syntax compiles to a get call.
            val root = execute(CozeSpaceApiContract.endpoints.get(217), req.toJson())
            Result.success(UserCreateCozeUserJobNameResponse.fromJson(root) ?: UserCreateCozeUserJobNameResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            Result.failure(t)
        }
    /**
     * Index 84, next to getLatestImagesWithID at 85.
     */
    override suspend fun createImageCopy(req: ImageCreateImageCopyRequest): Result<ImageCreateImageCopyResponse> =
        try {
            val root = execute(CozeSpaceApiContract.endpoints.get(84), req.toJson())
            Result.success(ImageCreateImageCopyResponse.fromJson(root) ?: ImageCreateImageCopyResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            Result.failure(t)
        }
    /**
     * Index 46. The scheduled task calls use 42 (update), 43 (list), 44 (try run), 45 (delete), 46
     * (create), 51 (quota) and 52 (single).
     */
    override suspend fun createScheduledTask(req: ScheduledTaskCreateCozeScheduledTaskRequest): Result<ScheduledTaskCreateCozeScheduledTaskResponse> =
        try {
            val root = execute(CozeSpaceApiContract.endpoints.get(46), req.toJson())
            Result.success(ScheduledTaskCreateCozeScheduledTaskResponse.fromJson(root) ?: ScheduledTaskCreateCozeScheduledTaskResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            Result.failure(t)
        }
    /**
     * Index 137. The tag calls use 132 (delete), 136 (list), 137 (create) and 139 (update), and
     * tagFavorites uses 150.
     */
    override suspend fun createTags(req: FavoritesCreateTagReq): Result<FavoritesCreateTagResp> =
        try {
            val root = execute(CozeSpaceApiContract.endpoints.get(137), req.toJson())
            Result.success(FavoritesCreateTagResp.fromJson(root) ?: FavoritesCreateTagResp())
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            Result.failure(t)
        }
    /**
     * Index 219. The video asset calls use 219 (create), 220 (update), 221 (delete), 225 (detail),
     * 231 (list) and 234 (operate).
     */
    override suspend fun createVideoAsset(req: VideoCreateVideoAssetRequest): Result<VideoCreateVideoAssetResponse> =
        try {
            val root = execute(CozeSpaceApiContract.endpoints.get(219), req.toJson())
            Result.success(VideoCreateVideoAssetResponse.fromJson(root) ?: VideoCreateVideoAssetResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            Result.failure(t)
        }
    /**
     * Index 223. The video production calls use 222 (update), 223 (create), 230 (delete), 232
     * (list) and 233 (operate).
     */
    override suspend fun createVideoProduction(req: VideoCreateVideoProductionRequest): Result<VideoCreateVideoProductionResponse> =
        try {
            val root = execute(CozeSpaceApiContract.endpoints.get(223), req.toJson())
            Result.success(VideoCreateVideoProductionResponse.fromJson(root) ?: VideoCreateVideoProductionResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            Result.failure(t)
        }
    /**
     * Index 228. The production material calls use 224 (list), 226 (detail), 227 (delete), 228
     * (create) and 229 (update).
     */
    override suspend fun createVideoProductionMaterial(req: VideoCreateVideoProductionMaterialRequest): Result<VideoCreateVideoProductionMaterialResponse> =
        try {
            val root = execute(CozeSpaceApiContract.endpoints.get(228), req.toJson())
            Result.success(VideoCreateVideoProductionMaterialResponse.fromJson(root) ?: VideoCreateVideoProductionMaterialResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            Result.failure(t)
        }

    /**
     * Index 133. It is wrapped by the private runCatching, so the value in parentheses becomes the
     * success value.
     */
    override suspend fun deleteFavorites(req: FavoritesDeleteFavoritesReq): Result<FavoritesDeleteFavoritesResp> = runCatching {
        // The lookup is inside the block, so an exception from it is captured the same way as one
        // from execute.
        val endpoint = CozeSpaceApiContract.endpoints[133]
        (FavoritesDeleteFavoritesResp.fromJson(execute(endpoint, req.toJson())) ?: FavoritesDeleteFavoritesResp())
    }.onFailure { if (it is CancellationException) throw it }

    /**
     * Index 45. A failed delete reaches the caller only as the Result's exception.
     */
    override suspend fun deleteScheduledTask(req: ScheduledTaskDeleteCozeScheduledTaskRequest): Result<ScheduledTaskDeleteCozeScheduledTaskResponse> = runCatching {
        val endpoint = CozeSpaceApiContract.endpoints[45]
        (ScheduledTaskDeleteCozeScheduledTaskResponse.fromJson(execute(endpoint, req.toJson())) ?: ScheduledTaskDeleteCozeScheduledTaskResponse())
    }.onFailure { if (it is CancellationException) throw it }

    /**
     * Index 132, the lowest index in the favorites tag group.
     */
    override suspend fun deleteTags(req: FavoritesDeleteTagsReq): Result<FavoritesDeleteTagsResp> = runCatching {
        val endpoint = CozeSpaceApiContract.endpoints[132]
        (FavoritesDeleteTagsResp.fromJson(execute(endpoint, req.toJson())) ?: FavoritesDeleteTagsResp())
    }.onFailure { if (it is CancellationException) throw it }

    /**
     * Index 207. listTaskFile uses 208 with its own Ltt types.
     */
    override suspend fun deleteTaskFile(req: LttDeleteTaskFileRequest): Result<LttDeleteTaskFileResponse> = runCatching {
        val endpoint = CozeSpaceApiContract.endpoints[207]
        (LttDeleteTaskFileResponse.fromJson(execute(endpoint, req.toJson())) ?: LttDeleteTaskFileResponse())
    }.onFailure { if (it is CancellationException) throw it }

    /**
     * Index 53. It falls back to UserDeleteUserAuthorizationResponse() when decoding yields null.
     */
    override suspend fun deleteUserAuthorization(req: UserDeleteUserAuthorizationRequest): Result<UserDeleteUserAuthorizationResponse> = runCatching {
        val endpoint = CozeSpaceApiContract.endpoints[53]
        (UserDeleteUserAuthorizationResponse.fromJson(execute(endpoint, req.toJson())) ?: UserDeleteUserAuthorizationResponse())
    }.onFailure { if (it is CancellationException) throw it }

    /**
     * Index 221. The parentheses around the elvis expression only group it; they do not change
     * precedence.
     */
    override suspend fun deleteVideoAsset(req: VideoDeleteVideoAssetRequest): Result<VideoDeleteVideoAssetResponse> = runCatching {
        val endpoint = CozeSpaceApiContract.endpoints[221]
        (VideoDeleteVideoAssetResponse.fromJson(execute(endpoint, req.toJson())) ?: VideoDeleteVideoAssetResponse())
    }.onFailure { if (it is CancellationException) throw it }

    /**
     * Index 230. It returns success once execute returns, whatever the decoded body holds.
     */
    override suspend fun deleteVideoProduction(req: VideoDeleteVideoProductionRequest): Result<VideoDeleteVideoProductionResponse> {
        return try {
            val endpoint = CozeSpaceApiContract.endpoints[230]
            val raw = execute(endpoint, req.toJson())
            // A reply fromJson cannot read becomes VideoDeleteVideoProductionResponse(), which is
            // then wrapped on the next line.
            val out = VideoDeleteVideoProductionResponse.fromJson(raw) ?: VideoDeleteVideoProductionResponse()
            Result.success(out)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Index 227, next to productionMaterial detail (226) and create (228).
     */
    override suspend fun deleteVideoProductionMaterial(req: VideoDeleteVideoProductionMaterialRequest): Result<VideoDeleteVideoProductionMaterialResponse> {
        return try {
            val endpoint = CozeSpaceApiContract.endpoints[227]
            val raw = execute(endpoint, req.toJson())
            val out = VideoDeleteVideoProductionMaterialResponse.fromJson(raw) ?: VideoDeleteVideoProductionMaterialResponse()
            Result.success(out)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Index 186. updateProject uses 185, so the describe and update calls are neighbours in the
     * list.
     */
    override suspend fun describeProject(req: VideoVolcProxyDescribeProjectRequest): Result<VideoVolcProxyDescribeProjectResponse> {
        return try {
            val endpoint = CozeSpaceApiContract.endpoints[186]
            val raw = execute(endpoint, req.toJson())
            val out = VideoVolcProxyDescribeProjectResponse.fromJson(raw) ?: VideoVolcProxyDescribeProjectResponse()
            Result.success(out)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Index 19, the first index after the sequential block 0 to 18.
     */
    override suspend fun digg(req: MarketDiggRequest): Result<MarketDiggResponse> {
        return try {
            val endpoint = CozeSpaceApiContract.endpoints[19]
            val raw = execute(endpoint, req.toJson())
            val out = MarketDiggResponse.fromJson(raw) ?: MarketDiggResponse()
            Result.success(out)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Index 244. Any file data has to be carried in the decoded response; execute returns only
     * that object.
     */
    override suspend fun downloadVideoFile(req: VideoDownloadVideoFileRequest): Result<VideoDownloadVideoFileResponse> {
        return try {
            val endpoint = CozeSpaceApiContract.endpoints[244]
            val raw = execute(endpoint, req.toJson())
            val out = VideoDownloadVideoFileResponse.fromJson(raw) ?: VideoDownloadVideoFileResponse()
            Result.success(out)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Index 95. It uses the same path as the non-Deprecated calls.
     */
    override suspend fun editImageWithMsg(req: DeprecatedEditImageWithMsgRequest): Result<DeprecatedEditImageWithMsgResponse> {
        return try {
            val endpoint = CozeSpaceApiContract.endpoints[95]
            val raw = execute(endpoint, req.toJson())
            val out = DeprecatedEditImageWithMsgResponse.fromJson(raw) ?: DeprecatedEditImageWithMsgResponse()
            Result.success(out)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Index 218. It sits between createCozeUserJobName (217) and createVideoAsset (219).
     */
    override suspend fun enterpriseCustomer(req: MarketEnterpriseCustomerRequest): Result<MarketEnterpriseCustomerResponse> {
        return try {
            val endpoint = CozeSpaceApiContract.endpoints[218]
            val raw = execute(endpoint, req.toJson())
            val out = MarketEnterpriseCustomerResponse.fromJson(raw) ?: MarketEnterpriseCustomerResponse()
            Result.success(out)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Index 24. expertProductDetails uses 18.
     */
    override suspend fun expertProductList(req: MarketExpertProductListRequest): Result<MarketExpertProductListResponse> {
        return runCatching {
            // The block's value, the decoded or default response, is what runCatching wraps as
            // success.
            val endpoint = CozeSpaceApiContract.endpoints[24]
            val requestValue = req.toJson()

            val responseValue = execute(endpoint, requestValue)
            // The elvis on the following line applies to this fromJson call, not to execute.
            MarketExpertProductListResponse.fromJson(responseValue)
                ?: MarketExpertProductListResponse()
        }.onFailure { error ->
            // Cancellation is propagated; any other error becomes a failed Result.
            if (error is CancellationException) throw error
        }
    }

    /**
     * Index 211. exportPPTAgentFile uses 72 with different types.
     */
    override suspend fun exportImagePPT(req: ExpertAgentExportImagePPTRequest): Result<ExpertAgentExportImagePPTResponse> {
        return runCatching {
            val endpoint = CozeSpaceApiContract.endpoints[211]
            val requestValue = req.toJson()

            val responseValue = execute(endpoint, requestValue)
            ExpertAgentExportImagePPTResponse.fromJson(responseValue)
                ?: ExpertAgentExportImagePPTResponse()
        }.onFailure { error ->
            if (error is CancellationException) throw error
        }
    }

    /**
     * Index 72. It is handled by the private runCatching; the onFailure step rethrows any
     * cancellation held in the Result.
     */
    override suspend fun exportPPTAgentFile(req: ExpertAgentExportPPTAgentFileRequest): Result<ExpertAgentExportPPTAgentFileResponse> {
        return runCatching {
            val endpoint = CozeSpaceApiContract.endpoints[72]
            val requestValue = req.toJson()

            val responseValue = execute(endpoint, requestValue)
            ExpertAgentExportPPTAgentFileResponse.fromJson(responseValue)
                ?: ExpertAgentExportPPTAgentFileResponse()
        }.onFailure { error ->
            if (error is CancellationException) throw error
        }
    }

    /**
     * Index 212. exportImagePPT uses 211, so an off-by-one in either index would cross the two
     * calls.
     */
    override suspend fun exportProject(req: VideoExportProjectRequest): Result<VideoExportProjectResponse> {
        return runCatching {
            val endpoint = CozeSpaceApiContract.endpoints[212]
            val requestValue = req.toJson()

            val responseValue = execute(endpoint, requestValue)
            VideoExportProjectResponse.fromJson(responseValue) ?: VideoExportProjectResponse()
        }.onFailure { error ->
            if (error is CancellationException) throw error
        }
    }

    /**
     * Index 245. The request is serialized once and not retained.
     */
    override suspend fun extendShot(req: VideoExtendShotRequest): Result<VideoExtendShotResponse> {
        return runCatching {
            val endpoint = CozeSpaceApiContract.endpoints[245]
            val requestValue = req.toJson()

            val responseValue = execute(endpoint, requestValue)
            VideoExtendShotResponse.fromJson(responseValue) ?: VideoExtendShotResponse()
        }.onFailure { error ->
            if (error is CancellationException) throw error
        }
    }

    /**
     * Index 131. An empty reply that fromJson reads as null decodes to
     * FavoritesFavoriteListResp().
     */
    override suspend fun favoriteList(req: FavoritesFavoriteListReq): Result<FavoritesFavoriteListResp> {
        return runCatching {
            val endpoint = CozeSpaceApiContract.endpoints[131]
            val requestValue = req.toJson()

            val responseValue = execute(endpoint, requestValue)
            FavoritesFavoriteListResp.fromJson(responseValue) ?: FavoritesFavoriteListResp()
        }.onFailure { error ->
            if (error is CancellationException) throw error
        }
    }

    /**
     * Index 50. searchFeelGood uses 56.
     */
    override suspend fun feelGood(req: UserFeelGoodRequest): Result<UserFeelGoodResponse> {
        return runCatching {
            val endpoint = CozeSpaceApiContract.endpoints[50]
            val requestValue = req.toJson()

            val responseValue = execute(endpoint, requestValue)
            UserFeelGoodResponse.fromJson(responseValue) ?: UserFeelGoodResponse()
        }.onFailure { error ->
            if (error is CancellationException) throw error
        }
    }

    /**
     * Index 91. The compact runCatching body runs lookup, execute and decode in that order.
     */
    override suspend fun genCover(req: ResourceGenCoverRequest): Result<ResourceGenCoverResponse> {
        return runCatching {
            val ep = CozeSpaceApiContract.endpoints[91]
            val out = execute(ep, req.toJson())
            ResourceGenCoverResponse.fromJson(out) ?: ResourceGenCoverResponse()
        }.onFailure { if (it is CancellationException) throw it }
    }

    /**
     * Index 36. genDocMultiImageMaterial uses 147.
     */
    override suspend fun genDoc(req: ResourceGenDocRequest): Result<ResourceGenDocResponse> {
        return runCatching {
            val ep = CozeSpaceApiContract.endpoints[36]
            val out = execute(ep, req.toJson())
            ResourceGenDocResponse.fromJson(out) ?: ResourceGenDocResponse()
        }.onFailure { if (it is CancellationException) throw it }
    }

    /**
     * Index 147. It falls back to ResourceGenDocMultiImageMaterialResponse() on a null decode.
     */
    override suspend fun genDocMultiImageMaterial(req: ResourceGenDocMultiImageMaterialRequest): Result<ResourceGenDocMultiImageMaterialResponse> {
        return runCatching {
            val ep = CozeSpaceApiContract.endpoints[147]
            val out = execute(ep, req.toJson())
            ResourceGenDocMultiImageMaterialResponse.fromJson(out) ?: ResourceGenDocMultiImageMaterialResponse()
        }.onFailure { if (it is CancellationException) throw it }
    }

    /**
     * Index 170. It is served by the same execute function as the image calls, despite the
     * Video-prefixed types.
     */
    override suspend fun genImage(req: VideoGenImageRequest): Result<VideoGenImageResponse> {
        return runCatching {
            val ep = CozeSpaceApiContract.endpoints[170]
            val out = execute(ep, req.toJson())
            VideoGenImageResponse.fromJson(out) ?: VideoGenImageResponse()
        }.onFailure { if (it is CancellationException) throw it }
    }

    /**
     * Index 209. execute hands back one ObjectValue, which is decoded once, so this method yields
     * no partial results.
     */
    override suspend fun genPodcastStream(req: BotChatGenPodcastStreamRequest): Result<BotChatGenPodcastStreamResponse> {
        return runCatching {
            val ep = CozeSpaceApiContract.endpoints[209]
            val out = execute(ep, req.toJson())
            BotChatGenPodcastStreamResponse.fromJson(out) ?: BotChatGenPodcastStreamResponse()
        }.onFailure { if (it is CancellationException) throw it }
    }

    /**
     * Index 202. It returns once execute returns. Any later status has to be fetched through
     * queryGenResourceStatus at 201.
     */
    override suspend fun genResourceAsync(req: VideoGenResourceAsyncRequest): Result<VideoGenResourceAsyncResponse> {
        return runCatching {
            val ep = CozeSpaceApiContract.endpoints[202]
            val out = execute(ep, req.toJson())
            VideoGenResourceAsyncResponse.fromJson(out) ?: VideoGenResourceAsyncResponse()
        }.onFailure { if (it is CancellationException) throw it }
    }

    /**
     * Index 29. A failure comes back as Result.failure with the original exception.
     */
    override suspend fun generateRelatedWords(req: ExpertAgentGenerateRelatedWordsRequest): Result<ExpertAgentGenerateRelatedWordsResponse> {
        return runCatching {
            val ep = CozeSpaceApiContract.endpoints[29]
            val out = execute(ep, req.toJson())
            ExpertAgentGenerateRelatedWordsResponse.fromJson(out) ?: ExpertAgentGenerateRelatedWordsResponse()
        }.onFailure { if (it is CancellationException) throw it }
    }

    /**
     * Index 96. All steps are nested in one expression and evaluated inside out within the try.
     */
    override suspend fun getASRToken(req: ResourceGetASRTokenRequest): Result<ResourceGetASRTokenResponse> = try {
        Result.success(ResourceGetASRTokenResponse.fromJson(execute(CozeSpaceApiContract.endpoints[96], req.toJson())) ?: ResourceGetASRTokenResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Index 115, the lowest index in the activity group.
     */
    override suspend fun getActivityInfo(req: ActivityGetActivityInfoRequest): Result<ActivityGetActivityInfoResponse> = try {
        Result.success(ActivityGetActivityInfoResponse.fromJson(execute(CozeSpaceApiContract.endpoints[115], req.toJson())) ?: ActivityGetActivityInfoResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Index 68. It falls back to MobileGetAppInfoResponse() when fromJson returns null.
     */
    override suspend fun getAppInfo(req: MobileGetAppInfoRequest): Result<MobileGetAppInfoResponse> = try {
        Result.success(MobileGetAppInfoResponse.fromJson(execute(CozeSpaceApiContract.endpoints[68], req.toJson())) ?: MobileGetAppInfoResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Index 90. The non-app getTaskExampleList uses 62.
     */
    override suspend fun getAppTaskExampleList(req: TaskGetAppTaskExampleListRequest): Result<TaskGetAppTaskExampleListResponse> = try {
        Result.success(TaskGetAppTaskExampleListResponse.fromJson(execute(CozeSpaceApiContract.endpoints[90], req.toJson())) ?: TaskGetAppTaskExampleListResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Index 113, between getTemplateList (112) and getTemplate (114).
     */
    override suspend fun getAppTemplateList(req: TemplateGetAppTemplateListRequest): Result<TemplateGetAppTemplateListResponse> = try {
        Result.success(TemplateGetAppTemplateListResponse.fromJson(execute(CozeSpaceApiContract.endpoints[113], req.toJson())) ?: TemplateGetAppTemplateListResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Index 57. authorizedChannelMatch uses 31.
     */
    override suspend fun getAuthorizedChannelList(req: UserGetAuthorizedChannelListRequest): Result<UserGetAuthorizedChannelListResponse> = try {
        Result.success(UserGetAuthorizedChannelListResponse.fromJson(execute(CozeSpaceApiContract.endpoints[57], req.toJson())) ?: UserGetAuthorizedChannelListResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

  /**
   * Index 129. The catch parameter names vary across the class but do not change behaviour.
   */
  override suspend fun getCompetitionInfo(req: CompetitionGetCompetitionInfoRequest): Result<CompetitionGetCompetitionInfoResponse> {
    return try {
      val raw = execute(CozeSpaceApiContract.endpoints[129], req.toJson())
      Result.success(CompetitionGetCompetitionInfoResponse.fromJson(raw) ?: CompetitionGetCompetitionInfoResponse())
    } catch (ce: CancellationException) {
      // A cancelled coroutine keeps its CancellationException, so it unwinds without a Result
      // being returned.
      throw ce
    } catch (t: Throwable) {
      Result.failure(t)
    }
  }

  /**
   * Index 144. getCompetitionTaskList uses 130 and getMyCompetitionTaskList uses 140.
   */
  override suspend fun getCompetitionTask(req: CompetitionGetCompetitionTaskRequest): Result<CompetitionGetCompetitionTaskResponse> {
    return try {
      val raw = execute(CozeSpaceApiContract.endpoints[144], req.toJson())
      Result.success(CompetitionGetCompetitionTaskResponse.fromJson(raw) ?: CompetitionGetCompetitionTaskResponse())
    } catch (ce: CancellationException) {
      throw ce
    } catch (t: Throwable) {
      Result.failure(t)
    }
  }

  /**
   * Index 130, one above getCompetitionInfo's 129.
   */
  override suspend fun getCompetitionTaskList(req: CompetitionGetCompetitionTaskListRequest): Result<CompetitionGetCompetitionTaskListResponse> {
    return try {
      val raw = execute(CozeSpaceApiContract.endpoints[130], req.toJson())
      Result.success(CompetitionGetCompetitionTaskListResponse.fromJson(raw) ?: CompetitionGetCompetitionTaskListResponse())
    } catch (ce: CancellationException) {
      throw ce
    } catch (t: Throwable) {
      Result.failure(t)
    }
  }

  /**
   * Index 38. The contract calls use 37 (pre-get), 38 (this method) and 39 (law info).
   */
  override suspend fun getContractCaseInfo(req: ExpertAgentGetContractCaseInfoRequest): Result<ExpertAgentGetContractCaseInfoResponse> {
    return try {
      val raw = execute(CozeSpaceApiContract.endpoints[38], req.toJson())
      Result.success(ExpertAgentGetContractCaseInfoResponse.fromJson(raw) ?: ExpertAgentGetContractCaseInfoResponse())
    } catch (ce: CancellationException) {
      throw ce
    } catch (t: Throwable) {
      Result.failure(t)
    }
  }

  /**
   * Index 39. It falls back to ExpertAgentGetContractLawInfoResponse() when decoding yields null.
   */
  override suspend fun getContractLawInfo(req: ExpertAgentGetContractLawInfoRequest): Result<ExpertAgentGetContractLawInfoResponse> {
    return try {
      val raw = execute(CozeSpaceApiContract.endpoints[39], req.toJson())
      Result.success(ExpertAgentGetContractLawInfoResponse.fromJson(raw) ?: ExpertAgentGetContractLawInfoResponse())
    } catch (ce: CancellationException) {
      throw ce
    } catch (t: Throwable) {
      Result.failure(t)
    }
  }

  /**
   * Index 173. Device details are only what the request carries and the reply returns; the adapter
   * reads nothing from the host.
   */
  override suspend fun getCozeSpaceDeviceInfo(req: UserGetCozeSpaceDeviceInfoRequest): Result<UserGetCozeSpaceDeviceInfoResponse> {
    return try {
      val raw = execute(CozeSpaceApiContract.endpoints[173], req.toJson())
      Result.success(UserGetCozeSpaceDeviceInfoResponse.fromJson(raw) ?: UserGetCozeSpaceDeviceInfoResponse())
    } catch (ce: CancellationException) {
      throw ce
    } catch (t: Throwable) {
      Result.failure(t)
    }
  }

    /**
     * Index 40. updateCozeSpaceUserInfo uses 61.
     */
    override suspend fun getCozeSpaceUserInfo(req: UserGetCozeSpaceUserInfoRequest): Result<UserGetCozeSpaceUserInfoResponse> =
        runCatching {
            val out = execute(CozeSpaceApiContract.endpoints[40], req.toJson())
            UserGetCozeSpaceUserInfoResponse.fromJson(out) ?: UserGetCozeSpaceUserInfoResponse()
        }.onFailure { if (it is CancellationException) throw it }

    /**
     * Index 143. The expression-body runCatching form behaves like the block form.
     */
    override suspend fun getDeepWritingConf(req: ExpertAgentGetDeepWritingConfRequest): Result<ExpertAgentGetDeepWritingConfResponse> =
        runCatching {
            val out = execute(CozeSpaceApiContract.endpoints[143], req.toJson())
            ExpertAgentGetDeepWritingConfResponse.fromJson(out) ?: ExpertAgentGetDeepWritingConfResponse()
        }.onFailure { if (it is CancellationException) throw it }

    /**
     * Index 148. saveDerivedProduct uses 149.
     */
    override suspend fun getDerivedProduct(req: ResourceGetDerivedProductRequest): Result<ResourceGetDerivedProductResponse> =
        runCatching {
            val out = execute(CozeSpaceApiContract.endpoints[148], req.toJson())
            ResourceGetDerivedProductResponse.fromJson(out) ?: ResourceGetDerivedProductResponse()
        }.onFailure { if (it is CancellationException) throw it }

    /**
     * Index 189. Each call returns one snapshot of the reply; repeated progress checks have to be
     * made by the caller.
     */
    override suspend fun getDirectEditProgress(req: VideoVolcProxyGetDirectEditProgressRequest): Result<VideoVolcProxyGetDirectEditProgressResponse> =
        runCatching {
            val out = execute(CozeSpaceApiContract.endpoints[189], req.toJson())
            VideoVolcProxyGetDirectEditProgressResponse.fromJson(out) ?: VideoVolcProxyGetDirectEditProgressResponse()
        }.onFailure { if (it is CancellationException) throw it }

    /**
     * Index 155, the last index in the competition group.
     */
    override suspend fun getEarliestQuery(req: CompetitionGetEarliestQueryRequest): Result<CompetitionGetEarliestQueryResponse> =
        runCatching {
            val out = execute(CozeSpaceApiContract.endpoints[155], req.toJson())
            CompetitionGetEarliestQueryResponse.fromJson(out) ?: CompetitionGetEarliestQueryResponse()
        }.onFailure { if (it is CancellationException) throw it }

    /**
     * Index 236, the first of the three file lock entries.
     */
    override suspend fun getFileLock(req: FileLockGetFileLockRequest): Result<FileLockGetFileLockResponse> =
        runCatching {
            val out = execute(CozeSpaceApiContract.endpoints[236], req.toJson())
            FileLockGetFileLockResponse.fromJson(out) ?: FileLockGetFileLockResponse()
        }.onFailure { if (it is CancellationException) throw it }

    /**
     * Index 120. rollbackFileVersion uses 119.
     */
    override suspend fun getFileVersionInfo(req: ResourceGetFileVersionInfoRequest): Result<ResourceGetFileVersionInfoResponse> = runCatching {
        val e = CozeSpaceApiContract.endpoints[120]
        val resp = execute(e, req.toJson())
        ResourceGetFileVersionInfoResponse.fromJson(resp) ?: ResourceGetFileVersionInfoResponse()
    }.onFailure { if (it is CancellationException) throw it }

    /**
     * Index 77. Whatever the reply holds is returned in the decoded response; this class does not
     * store it.
     */
    override suspend fun getFrontierKey(req: ResourceGetFrontierKeyRequest): Result<ResourceGetFrontierKeyResponse> = runCatching {
        val e = CozeSpaceApiContract.endpoints[77]
        val resp = execute(e, req.toJson())
        ResourceGetFrontierKeyResponse.fromJson(resp) ?: ResourceGetFrontierKeyResponse()
    }.onFailure { if (it is CancellationException) throw it }

    /**
     * Index 183. It falls back to MessageGetGuidingMessageResponse() when decoding yields null.
     */
    override suspend fun getGuidingMessage(req: MessageGetGuidingMessageRequest): Result<MessageGetGuidingMessageResponse> = runCatching {
        val e = CozeSpaceApiContract.endpoints[183]
        val resp = execute(e, req.toJson())
        MessageGetGuidingMessageResponse.fromJson(resp) ?: MessageGetGuidingMessageResponse()
    }.onFailure { if (it is CancellationException) throw it }

    /**
     * Index 81. The request is the only input, and no cached result is returned.
     */
    override suspend fun getHotQuery(req: TaskGetHotQueryRequest): Result<TaskGetHotQueryResponse> = runCatching {
        val e = CozeSpaceApiContract.endpoints[81]
        val resp = execute(e, req.toJson())
        TaskGetHotQueryResponse.fromJson(resp) ?: TaskGetHotQueryResponse()
    }.onFailure { if (it is CancellationException) throw it }

    /**
     * Index 74. It uses the same runCatching and onFailure form as its neighbours.
     */
    override suspend fun getHtmlHeightFix(req: ExpertAgentGetHtmlHeightFixRequest): Result<ExpertAgentGetHtmlHeightFixResponse> = runCatching {
        val e = CozeSpaceApiContract.endpoints[74]
        val resp = execute(e, req.toJson())
        ExpertAgentGetHtmlHeightFixResponse.fromJson(resp) ?: ExpertAgentGetHtmlHeightFixResponse()
    }.onFailure { if (it is CancellationException) throw it }

    /**
     * Index 117, between bindRelation (116) and getInviteRecords (118).
     */
    override suspend fun getInviteCode(req: ActivityGetInviteCodeRequest): Result<ActivityGetInviteCodeResponse> = runCatching {
        val e = CozeSpaceApiContract.endpoints[117]
        val resp = execute(e, req.toJson())
        ActivityGetInviteCodeResponse.fromJson(resp) ?: ActivityGetInviteCodeResponse()
    }.onFailure { if (it is CancellationException) throw it }

  // Deprecated - getInviteInfo
  override suspend fun getInviteInfo(
      req: DeprecatedGetInviteInfoRequest,
  ): Result<DeprecatedGetInviteInfoResponse> =
      try {
        // Index 22. checkInviteCode uses 23.
        val ep = CozeSpaceApiContract.endpoints[22]
        val reqValue = req.toJson()
        val respValue = execute(ep, reqValue)
        // The elvis turns a null decode into DeprecatedGetInviteInfoResponse() before it is
        // wrapped.
        Result.success(DeprecatedGetInviteInfoResponse.fromJson(respValue) ?: DeprecatedGetInviteInfoResponse())
      } catch (e: CancellationException) {
        throw e
      } catch (e: Throwable) {
        Result.failure(e)
      }

  // Activity - getInviteRecords
  override suspend fun getInviteRecords(
      req: ActivityGetInviteRecordsRequest,
  ): Result<ActivityGetInviteRecordsResponse> =
      try {
        // Index 118, the highest index in the activity group.
        val ep = CozeSpaceApiContract.endpoints[118]
        val reqValue = req.toJson()
        val respValue = execute(ep, reqValue)
        Result.success(ActivityGetInviteRecordsResponse.fromJson(respValue) ?: ActivityGetInviteRecordsResponse())
      } catch (e: CancellationException) {
        throw e
      } catch (e: Throwable) {
        Result.failure(e)
      }

  // Image - getLatestImagesWithID
  override suspend fun getLatestImagesWithID(
      req: ImageGetLatestImagesWithIDRequest,
  ): Result<ImageGetLatestImagesWithIDResponse> =
      try {
        // Index 85. createImageCopy uses 84.
        val ep = CozeSpaceApiContract.endpoints[85]
        val reqValue = req.toJson()
        val respValue = execute(ep, reqValue)
        Result.success(ImageGetLatestImagesWithIDResponse.fromJson(respValue) ?: ImageGetLatestImagesWithIDResponse())
      } catch (e: CancellationException) {
        throw e
      } catch (e: Throwable) {
        Result.failure(e)
      }

  // Resource - getMappingUri
  override suspend fun getMappingUri(
      req: ResourceGetMappingUriRequest,
  ): Result<ResourceGetMappingUriResponse> =
      try {
        // Index 156. The URI mapping is whatever the reply holds; nothing is computed locally.
        val ep = CozeSpaceApiContract.endpoints[156]
        val reqValue = req.toJson()
        val respValue = execute(ep, reqValue)
        Result.success(ResourceGetMappingUriResponse.fromJson(respValue) ?: ResourceGetMappingUriResponse())
      } catch (e: CancellationException) {
        throw e
      } catch (e: Throwable) {
        Result.failure(e)
      }

  // Message - getMessageMeta
  override suspend fun getMessageMeta(
      req: MessageGetMessageMetaRequest,
  ): Result<MessageGetMessageMetaResponse> =
      try {
        // Index 199. getMessageList uses 9 and pollMessages uses 75.
        val ep = CozeSpaceApiContract.endpoints[199]
        val reqValue = req.toJson()
        val respValue = execute(ep, reqValue)
        Result.success(MessageGetMessageMetaResponse.fromJson(respValue) ?: MessageGetMessageMetaResponse())
      } catch (e: CancellationException) {
        throw e
      } catch (e: Throwable) {
        Result.failure(e)
      }

  // Resource - getModelConfig
  override suspend fun getModelConfig(
      req: ResourceGetModelConfigRequest,
  ): Result<ResourceGetModelConfigResponse> =
      try {
        // Index 213. It falls back to ResourceGetModelConfigResponse() on a null decode.
        val ep = CozeSpaceApiContract.endpoints[213]
        val reqValue = req.toJson()
        val respValue = execute(ep, reqValue)
        Result.success(ResourceGetModelConfigResponse.fromJson(respValue) ?: ResourceGetModelConfigResponse())
      } catch (e: CancellationException) {
        throw e
      } catch (e: Throwable) {
        Result.failure(e)
      }

    /**
     * Index 197. It sits between adminSaveVideoTextStyle (196) and listVideoTextStyle (198).
     */
    override suspend fun getMusicList(req: VideoGetMusicListRequest): Result<VideoGetMusicListResponse> {
        return try {
            // let passes the raw object to fromJson, so resp is the nullable decode and the
            // default is applied on the next line.
            val resp = execute(CozeSpaceApiContract.endpoints[197], req.toJson()).let(VideoGetMusicListResponse::fromJson)
            Result.success(resp ?: VideoGetMusicListResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Index 140. It is separate from getCompetitionTaskList at 130.
     */
    override suspend fun getMyCompetitionTaskList(req: CompetitionGetMyCompetitionTaskListRequest): Result<CompetitionGetMyCompetitionTaskListResponse> {
        return try {
            val resp = execute(CozeSpaceApiContract.endpoints[140], req.toJson()).let(CompetitionGetMyCompetitionTaskListResponse::fromJson)
            Result.success(resp ?: CompetitionGetMyCompetitionTaskListResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Index 239, between acquireFileLock (238) and cloneToVideoAsset (240).
     */
    override suspend fun getOutputVideo(req: VideoGetOutputVideoRequest): Result<VideoGetOutputVideoResponse> {
        return try {
            val resp = execute(CozeSpaceApiContract.endpoints[239], req.toJson()).let(VideoGetOutputVideoResponse::fromJson)
            Result.success(resp ?: VideoGetOutputVideoResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Index 206. It falls back to LttGetPlanTemplatesResponse() on a null decode.
     */
    override suspend fun getPlanTemplates(req: LttGetPlanTemplatesRequest): Result<LttGetPlanTemplatesResponse> {
        return try {
            val resp = execute(CozeSpaceApiContract.endpoints[206], req.toJson()).let(LttGetPlanTemplatesResponse::fromJson)
            Result.success(resp ?: LttGetPlanTemplatesResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Index 161. genPodcastStream uses 209.
     */
    override suspend fun getPodcastConfig(req: ResourceGetPodcastConfigRequest): Result<ResourceGetPodcastConfigResponse> {
        return try {
            val resp = execute(CozeSpaceApiContract.endpoints[161], req.toJson()).let(ResourceGetPodcastConfigResponse::fromJson)
            Result.success(resp ?: ResourceGetPodcastConfigResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Index 100. clickPopup uses 99.
     */
    override suspend fun getPopupInfo(req: ResourceGetPopupInfoRequest): Result<ResourceGetPopupInfoResponse> {
        return try {
            val resp = execute(CozeSpaceApiContract.endpoints[100], req.toJson()).let(ResourceGetPopupInfoResponse::fromJson)
            Result.success(resp ?: ResourceGetPopupInfoResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Index 126. The admin SEM URL calls use 122 to 125.
     */
    override suspend fun getSEMUrl(req: ResourceGetSEMUrlRequest): Result<ResourceGetSEMUrlResponse> {
        return try {
            val endpoint = CozeSpaceApiContract.endpoints[126]
            val reqValue = req.toJson()
            val value = execute(endpoint, reqValue)
            val resp = ResourceGetSEMUrlResponse.fromJson(value)
            Result.success(resp ?: ResourceGetSEMUrlResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Index 27. operateSandbox uses 34. Nothing carries anything from the reply into later calls
     * unless the caller does so.
     */
    override suspend fun getSandboxToken(req: ResourceGetSandboxTokenRequest):
            Result<ResourceGetSandboxTokenResponse> {
        return try {
            val endpoint = CozeSpaceApiContract.endpoints[27]
            val reqValue = req.toJson()
            val value = execute(endpoint, reqValue)
            val resp = ResourceGetSandboxTokenResponse.fromJson(value)
            Result.success(resp ?: ResourceGetSandboxTokenResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Index 43. getUserScheduledTasks uses 28 with Deprecated-prefixed types.
     */
    override suspend fun getScheduledTasks(req: ScheduledTaskGetUserScheduledTaskRequest):
            Result<ScheduledTaskGetUserScheduledTaskResponse> {
        return try {
            val endpoint = CozeSpaceApiContract.endpoints[43]
            val reqValue = req.toJson()
            val value = execute(endpoint, reqValue)
            val resp = ScheduledTaskGetUserScheduledTaskResponse.fromJson(value)
            Result.success(resp ?: ScheduledTaskGetUserScheduledTaskResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Index 98. The admin shortcut command calls use 102 to 105.
     */
    override suspend fun getShortcutCommand(req: TaskGetShortcutCommandRequest):
            Result<TaskGetShortcutCommandResponse> {
        return try {
            val endpoint = CozeSpaceApiContract.endpoints[98]
            val reqValue = req.toJson()
            val value = execute(endpoint, reqValue)
            val resp = TaskGetShortcutCommandResponse.fromJson(value)
            Result.success(resp ?: TaskGetShortcutCommandResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Index 52. It falls back to ScheduledTaskGetSingleScheduledTaskResponse() when decoding
     * yields null.
     */
    override suspend fun getSingleScheduledTask(req: ScheduledTaskGetSingleScheduledTaskRequest):
            Result<ScheduledTaskGetSingleScheduledTaskResponse> {
        return try {
            val endpoint = CozeSpaceApiContract.endpoints[52]
            val reqValue = req.toJson()
            val value = execute(endpoint, reqValue)
            val resp = ScheduledTaskGetSingleScheduledTaskResponse.fromJson(value)
            Result.success(resp ?: ScheduledTaskGetSingleScheduledTaskResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Index 136. An unreadable reply decodes to FavoritesGetTagListResp(), which callers would see
     * as an empty result.
     */
    override suspend fun getTagList(req: FavoritesGetTagListReq): Result<FavoritesGetTagListResp> {
        return try {
            val endpoint = CozeSpaceApiContract.endpoints[136]
            val reqValue = req.toJson()
            val value = execute(endpoint, reqValue)
            val resp = FavoritesGetTagListResp.fromJson(value)
            Result.success(resp ?: FavoritesGetTagListResp())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Index 165. adminGetTagsByImages uses the same types at 164.
     */
    override suspend fun getTagsByImages(req: ImageGetTagsByImagesRequest): Result<ImageGetTagsByImagesResponse> {
        return runCatching {
            val endpoint = CozeSpaceApiContract.endpoints[165]
            val requestJson = req.toJson()
            val responseJson = execute(endpoint, requestJson)
            ImageGetTagsByImagesResponse.fromJson(responseJson) ?: ImageGetTagsByImagesResponse()
        }.onFailure { if (it is CancellationException) throw it }
    }

    /**
     * Index 58. getTaskExampleList uses 62 and getTaskExampleCategory uses 65.
     */
    override suspend fun getTaskExample(req: TaskGetTaskExampleRequest): Result<TaskGetTaskExampleResponse> {
        return runCatching {
            val endpoint = CozeSpaceApiContract.endpoints[58]
            val requestJson = req.toJson()
            val responseJson = execute(endpoint, requestJson)
            TaskGetTaskExampleResponse.fromJson(responseJson) ?: TaskGetTaskExampleResponse()
        }.onFailure { if (it is CancellationException) throw it }
    }

    /**
     * Index 65. The admin category lookup uses 69.
     */
    override suspend fun getTaskExampleCategory(req: TaskGetTaskExampleCategoryListRequest): Result<TaskGetTaskExampleCategoryListResponse> {
        return runCatching {
            val endpoint = CozeSpaceApiContract.endpoints[65]
            val requestJson = req.toJson()
            val responseJson = execute(endpoint, requestJson)
            TaskGetTaskExampleCategoryListResponse.fromJson(responseJson) ?: TaskGetTaskExampleCategoryListResponse()
        }.onFailure { if (it is CancellationException) throw it }
    }

    /**
     * Index 62. getAppTaskExampleList uses 90.
     */
    override suspend fun getTaskExampleList(req: TaskGetTaskExampleListRequest): Result<TaskGetTaskExampleListResponse> {
        return runCatching {
            val endpoint = CozeSpaceApiContract.endpoints[62]
            val requestJson = req.toJson()
            val responseJson = execute(endpoint, requestJson)
            TaskGetTaskExampleListResponse.fromJson(responseJson) ?: TaskGetTaskExampleListResponse()
        }.onFailure { if (it is CancellationException) throw it }
    }

    /**
     * Index 49. The private runCatching wraps the decoded or default response as success.
     */
    override suspend fun getTaskInfo(req: TaskGetTaskInfoRequest): Result<TaskGetTaskInfoResponse> {
        return runCatching {
            val endpoint = CozeSpaceApiContract.endpoints[49]
            val requestJson = req.toJson()
            val responseJson = execute(endpoint, requestJson)
            TaskGetTaskInfoResponse.fromJson(responseJson) ?: TaskGetTaskInfoResponse()
        }.onFailure { if (it is CancellationException) throw it }
    }

    /**
     * Index 203. It falls back to LttGetTaskItemListResponse() on a null decode.
     */
    override suspend fun getTaskItemList(req: LttGetTaskItemListRequest): Result<LttGetTaskItemListResponse> {
        return runCatching {
            val endpoint = CozeSpaceApiContract.endpoints[203]
            val requestJson = req.toJson()
            val responseJson = execute(endpoint, requestJson)
            LttGetTaskItemListResponse.fromJson(responseJson) ?: LttGetTaskItemListResponse()
        }.onFailure { if (it is CancellationException) throw it }
    }

    /**
     * Index 48. updateTeamInfo uses 47.
     */
    override suspend fun getTeamInfo(req: DeprecatedGetTeamInfoRequest): Result<DeprecatedGetTeamInfoResponse> = try {
        // let only gives the endpoint a local name. The surrounding try still covers the lookup,
        // execute and decode.
        CozeSpaceApiContract.endpoints[48].let { endpoint ->
            val out = execute(endpoint, req.toJson())
            Result.success(DeprecatedGetTeamInfoResponse.fromJson(out) ?: DeprecatedGetTeamInfoResponse())
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Index 114.
     */
    override suspend fun getTemplate(req: TemplateGetTemplateRequest): Result<TemplateGetTemplateResponse> = try {
        // Same steps as getTeamInfo; only the endpoint index and types differ.
        CozeSpaceApiContract.endpoints[114].let { endpoint ->
            val out = execute(endpoint, req.toJson())
            // The Result is built inside let and becomes the value of the whole try expression.
            Result.success(TemplateGetTemplateResponse.fromJson(out) ?: TemplateGetTemplateResponse())
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Index 112. It is separate from listTemplate (163) and adminListTemplate (108).
     */
    override suspend fun getTemplateList(req: TemplateGetTemplateListRequest): Result<TemplateGetTemplateListResponse> = try {
        CozeSpaceApiContract.endpoints[112].let { endpoint ->
            val out = execute(endpoint, req.toJson())
            Result.success(TemplateGetTemplateListResponse.fromJson(out) ?: TemplateGetTemplateListResponse())
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Index 145. The count is whatever the reply holds, or the default response's value on a null
     * decode.
     */
    override suspend fun getUnreadCount(req: TaskGetUnreadCountRequest): Result<TaskGetUnreadCountResponse> = try {
        CozeSpaceApiContract.endpoints[145].let { endpoint ->
            val out = execute(endpoint, req.toJson())
            Result.success(TaskGetUnreadCountResponse.fromJson(out) ?: TaskGetUnreadCountResponse())
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Index 54. The authorization calls sit at 53 to 55.
     */
    override suspend fun getUserAuthorizationList(req: UserGetUserAuthorizationListRequest): Result<UserGetUserAuthorizationListResponse> = try {
        CozeSpaceApiContract.endpoints[54].let { endpoint ->
            val out = execute(endpoint, req.toJson())
            Result.success(UserGetUserAuthorizationListResponse.fromJson(out) ?: UserGetUserAuthorizationListResponse())
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Index 79. operateUserExpert uses 80.
     */
    override suspend fun getUserExpertList(req: ExpertAgentGetUserExpertListRequest): Result<ExpertAgentGetUserExpertListResponse> = try {
        CozeSpaceApiContract.endpoints[79].let { endpoint ->
            val out = execute(endpoint, req.toJson())
            Result.success(ExpertAgentGetUserExpertListResponse.fromJson(out) ?: ExpertAgentGetUserExpertListResponse())
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

  /**
   * Index 66. The admin variant uses 107.
   */
  override suspend fun getUserJobList(req: UserGetUserJobListRequest): Result<UserGetUserJobListResponse> {
    return try {
      val endpoint = CozeSpaceApiContract.endpoints[66]
      val body = execute(endpoint, req.toJson())
      Result.success(UserGetUserJobListResponse.fromJson(body) ?: UserGetUserJobListResponse())
    } catch (error: CancellationException) {
      throw error
    } catch (error: Throwable) {
      Result.failure(error)
    }
  }

  /**
   * Index 142. It uses the same types as adminGetUserScenes at 141.
   */
  override suspend fun getUserScenes(req: UserGetUserScenesRequest): Result<UserGetUserScenesResponse> {
    return try {
      val endpoint = CozeSpaceApiContract.endpoints[142]
      val body = execute(endpoint, req.toJson())
      Result.success(UserGetUserScenesResponse.fromJson(body) ?: UserGetUserScenesResponse())
    } catch (error: CancellationException) {
      throw error
    } catch (error: Throwable) {
      Result.failure(error)
    }
  }

  /**
   * Index 51. The request type is ScheduledTaskCheckUserScheduledTaskQuotaRequest, which the
   * method name does not show.
   */
  override suspend fun getUserScheduledTaskQuota(req: ScheduledTaskCheckUserScheduledTaskQuotaRequest): Result<ScheduledTaskCheckUserScheduledTaskQuotaResponse> {
    return try {
      val endpoint = CozeSpaceApiContract.endpoints[51]
      val body = execute(endpoint, req.toJson())
      Result.success(ScheduledTaskCheckUserScheduledTaskQuotaResponse.fromJson(body) ?: ScheduledTaskCheckUserScheduledTaskQuotaResponse())
    } catch (error: CancellationException) {
      throw error
    } catch (error: Throwable) {
      Result.failure(error)
    }
  }

  /**
   * Index 28. This is a different endpoint and different types from getScheduledTasks at 43.
   */
  override suspend fun getUserScheduledTasks(req: DeprecatedGetUserScheduledTasksRequest): Result<DeprecatedGetUserScheduledTasksResponse> {
    return try {
      val endpoint = CozeSpaceApiContract.endpoints[28]
      val body = execute(endpoint, req.toJson())
      Result.success(DeprecatedGetUserScheduledTasksResponse.fromJson(body) ?: DeprecatedGetUserScheduledTasksResponse())
    } catch (error: CancellationException) {
      throw error
    } catch (error: Throwable) {
      Result.failure(error)
    }
  }

  /**
   * Index 215. It falls back to SkillGetUserSkillAuthorizationInfoResponse() when decoding yields
   * null.
   */
  override suspend fun getUserSkillAuthorizationInfo(req: SkillGetUserSkillAuthorizationInfoRequest): Result<SkillGetUserSkillAuthorizationInfoResponse> {
    return try {
      val endpoint = CozeSpaceApiContract.endpoints[215]
      val body = execute(endpoint, req.toJson())
      Result.success(SkillGetUserSkillAuthorizationInfoResponse.fromJson(body) ?: SkillGetUserSkillAuthorizationInfoResponse())
    } catch (error: CancellationException) {
      throw error
    } catch (error: Throwable) {
      Result.failure(error)
    }
  }

  /**
   * Index 172. A missing or unreadable reply still counts as success with
   * VideoGetVideoConfigResponse().
   */
  override suspend fun getVideoConfig(req: VideoGetVideoConfigRequest): Result<VideoGetVideoConfigResponse> {
    return try {
      val endpoint = CozeSpaceApiContract.endpoints[172]
      val body = execute(endpoint, req.toJson())
      Result.success(VideoGetVideoConfigResponse.fromJson(body) ?: VideoGetVideoConfigResponse())
    } catch (error: CancellationException) {
      throw error
    } catch (error: Throwable) {
      Result.failure(error)
    }
  }

    /**
     * Index 33. getUrl uses 16 and batchGetUrl uses 152.
     */
    override suspend fun getWebUrl(req: ResourceGetWebUrlRequest): Result<ResourceGetWebUrlResponse> {
        return try {
            val endpoint = CozeSpaceApiContract.endpoints[33]
            val body = req.toJson()
            val responseJson = execute(endpoint, body)
            val response = ResourceGetWebUrlResponse.fromJson(responseJson) ?: ResourceGetWebUrlResponse()
            Result.success(response)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Index 82. Any download payload has to come back inside the decoded response object.
     */
    override suspend fun imageDownload(req: ImageImageDownloadRequest): Result<ImageImageDownloadResponse> {
        return try {
            val endpoint = CozeSpaceApiContract.endpoints[82]
            val body = req.toJson()
            val responseJson = execute(endpoint, body)
            val response = ImageImageDownloadResponse.fromJson(responseJson) ?: ImageImageDownloadResponse()
            Result.success(response)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Index 83. imageDownload uses 82, so the two calls are neighbours.
     */
    override suspend fun imageEdit(req: ImageImageEditRequest): Result<ImageImageEditResponse> {
        return try {
            val endpoint = CozeSpaceApiContract.endpoints[83]
            val body = req.toJson()
            val responseJson = execute(endpoint, body)
            val response = ImageImageEditResponse.fromJson(responseJson) ?: ImageImageEditResponse()
            Result.success(response)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Index 162. It falls back to ImageIntentRecognitionResponse() on a null decode.
     */
    override suspend fun intentRecognition(req: ImageIntentRecognitionRequest): Result<ImageIntentRecognitionResponse> {
        return try {
            val endpoint = CozeSpaceApiContract.endpoints[162]
            val body = req.toJson()
            val responseJson = execute(endpoint, body)
            val response = ImageIntentRecognitionResponse.fromJson(responseJson) ?: ImageIntentRecognitionResponse()
            Result.success(response)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Index 26. checkInWaitList uses 25.
     */
    override suspend fun joinWaitList(req: DeprecatedJoinWaitListRequest): Result<DeprecatedJoinWaitListResponse> {
        return try {
            val endpoint = CozeSpaceApiContract.endpoints[26]
            val body = req.toJson()
            val responseJson = execute(endpoint, body)
            val response = DeprecatedJoinWaitListResponse.fromJson(responseJson) ?: DeprecatedJoinWaitListResponse()
            Result.success(response)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Index 168. botChatWithType uses 169.
     */
    override suspend fun listBotChatMessages(req: BotChatListBotChatMessagesRequest): Result<BotChatListBotChatMessagesResponse> {
        return try {
            val endpoint = CozeSpaceApiContract.endpoints[168]
            val body = req.toJson()
            val responseJson = execute(endpoint, body)
            val response = BotChatListBotChatMessagesResponse.fromJson(responseJson) ?: BotChatListBotChatMessagesResponse()
            Result.success(response)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Index 191, the last of the VideoVolcProxy block at 185 to 191.
     */
    override suspend fun listSnapshots(req: VideoVolcProxyListSnapshotsRequest): Result<VideoVolcProxyListSnapshotsResponse> {
        return try {
            val endpoint = CozeSpaceApiContract.endpoints[191]
            val body = req.toJson()
            val responseJson = execute(endpoint, body)
            val response = VideoVolcProxyListSnapshotsResponse.fromJson(responseJson) ?: VideoVolcProxyListSnapshotsResponse()
            Result.success(response)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Index 208. deleteTaskFile uses 207.
     */
    override suspend fun listTaskFile(req: LttListTaskFileRequest): Result<LttListTaskFileResponse> {
        return try {
            val endpoint = CozeSpaceApiContract.endpoints[208]
            val response = execute(endpoint, req.toJson())
            Result.success(LttListTaskFileResponse.fromJson(response) ?: LttListTaskFileResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Index 163. It is distinct from getTemplateList (112) and adminListTemplate (108).
     */
    override suspend fun listTemplate(req: TemplateListTemplateRequest): Result<TemplateListTemplateResponse> {
        return try {
            val endpoint = CozeSpaceApiContract.endpoints[163]
            val response = execute(endpoint, req.toJson())
            Result.success(TemplateListTemplateResponse.fromJson(response) ?: TemplateListTemplateResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Index 198. The admin list of the same kind of data uses 195.
     */
    override suspend fun listVideoTextStyle(req: VideoListVideoTextStyleRequest): Result<VideoListVideoTextStyleResponse> {
        return try {
            val endpoint = CozeSpaceApiContract.endpoints[198]
            val response = execute(endpoint, req.toJson())
            Result.success(VideoListVideoTextStyleResponse.fromJson(response) ?: VideoListVideoTextStyleResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Index 76. operateTask uses 7 with different types.
     */
    override suspend fun operatePausedTask(req: TaskOperatePausedTaskRequest): Result<TaskOperatePausedTaskResponse> {
        return try {
            val endpoint = CozeSpaceApiContract.endpoints[76]
            val response = execute(endpoint, req.toJson())
            Result.success(TaskOperatePausedTaskResponse.fromJson(response) ?: TaskOperatePausedTaskResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Index 34. getSandboxToken uses 27.
     */
    override suspend fun operateSandbox(req: ResourceOperateSandboxRequest): Result<ResourceOperateSandboxResponse> {
        return try {
            val endpoint = CozeSpaceApiContract.endpoints[34]
            val response = execute(endpoint, req.toJson())
            Result.success(ResourceOperateSandboxResponse.fromJson(response) ?: ResourceOperateSandboxResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Index 80. getUserExpertList uses 79.
     */
    override suspend fun operateUserExpert(req: ExpertAgentOperateUserExpertRequest): Result<ExpertAgentOperateUserExpertResponse> {
        return try {
            val endpoint = CozeSpaceApiContract.endpoints[80]
            val response = execute(endpoint, req.toJson())
            Result.success(ExpertAgentOperateUserExpertResponse.fromJson(response) ?: ExpertAgentOperateUserExpertResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Index 234. It falls back to VideoOperateVideoAssetResponse() on a null decode.
     */
    override suspend fun operateVideoAsset(req: VideoOperateVideoAssetRequest): Result<VideoOperateVideoAssetResponse> {
        return try {
            val endpoint = CozeSpaceApiContract.endpoints[234]
            val response = execute(endpoint, req.toJson())
            Result.success(VideoOperateVideoAssetResponse.fromJson(response) ?: VideoOperateVideoAssetResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Index 233. The catch clauses written on one line behave exactly like the multi-line ones.
     */
    override suspend fun operateVideoProduction(req: VideoOperateVideoProductionRequest): Result<VideoOperateVideoProductionResponse> {
        return try {
            val endpoint = CozeSpaceApiContract.endpoints[233]
            val reqJson = req.toJson()
            val respJson = execute(endpoint, reqJson)
            val resp = VideoOperateVideoProductionResponse.fromJson(respJson)
            Result.success(resp ?: VideoOperateVideoProductionResponse())
        } catch (e: CancellationException) { throw e } catch (e: Throwable) { Result.failure(e) }
    }

    /**
     * Index 75. Each call is one request, and nothing here loops.
     */
    override suspend fun pollMessages(req: MessagePollMessagesRequest): Result<MessagePollMessagesResponse> {
        return try {
            val endpoint = CozeSpaceApiContract.endpoints[75]
            val reqJson = req.toJson()
            val respJson = execute(endpoint, reqJson)
            val resp = MessagePollMessagesResponse.fromJson(respJson)
            Result.success(resp ?: MessagePollMessagesResponse())
        } catch (e: CancellationException) { throw e } catch (e: Throwable) { Result.failure(e) }
    }

    /**
     * Index 37, the first of the contract calls at 37 to 39.
     */
    override suspend fun preGetContractInfo(req: ExpertAgentPreGetContractInfoRequest): Result<ExpertAgentPreGetContractInfoResponse> {
        return try {
            val endpoint = CozeSpaceApiContract.endpoints[37]
            val reqJson = req.toJson()
            val respJson = execute(endpoint, reqJson)
            val resp = ExpertAgentPreGetContractInfoResponse.fromJson(respJson)
            Result.success(resp ?: ExpertAgentPreGetContractInfoResponse())
        } catch (e: CancellationException) { throw e } catch (e: Throwable) { Result.failure(e) }
    }

    /**
     * Index 242. privateSaveFile uses 243.
     */
    override suspend fun privateGetFile(req: VideoPrivateGetFileRequest): Result<VideoPrivateGetFileResponse> {
        return try {
            val endpoint = CozeSpaceApiContract.endpoints[242]
            val reqJson = req.toJson()
            val respJson = execute(endpoint, reqJson)
            val resp = VideoPrivateGetFileResponse.fromJson(respJson)
            Result.success(resp ?: VideoPrivateGetFileResponse())
        } catch (e: CancellationException) { throw e } catch (e: Throwable) { Result.failure(e) }
    }

    /**
     * Index 243. Whatever file content there is travels inside req.toJson().
     */
    override suspend fun privateSaveFile(req: VideoPrivateSaveFileRequest): Result<VideoPrivateSaveFileResponse> {
        return try {
            val endpoint = CozeSpaceApiContract.endpoints[243]
            val reqJson = req.toJson()
            val respJson = execute(endpoint, reqJson)
            val resp = VideoPrivateSaveFileResponse.fromJson(respJson)
            Result.success(resp ?: VideoPrivateSaveFileResponse())
        } catch (e: CancellationException) { throw e } catch (e: Throwable) { Result.failure(e) }
    }

    /**
     * Index 201. It returns one status reply per call and does not wait for completion.
     */
    override suspend fun queryGenResourceStatus(req: VideoQueryGenResourceStatusRequest): Result<VideoQueryGenResourceStatusResponse> {
        return try {
            val endpoint = CozeSpaceApiContract.endpoints[201]
            val reqJson = req.toJson()
            val respJson = execute(endpoint, reqJson)
            val resp = VideoQueryGenResourceStatusResponse.fromJson(respJson)
            Result.success(resp ?: VideoQueryGenResourceStatusResponse())
        } catch (e: CancellationException) { throw e } catch (e: Throwable) { Result.failure(e) }
    }

    /**
     * Index 97. It falls back to ResourceQueryRewritingResponse() on a null decode.
     */
    override suspend fun queryRewriting(req: ResourceQueryRewritingRequest): Result<ResourceQueryRewritingResponse> {
        return try {
            val endpoint = CozeSpaceApiContract.endpoints[97]
            val reqJson = req.toJson()
            val respJson = execute(endpoint, reqJson)
            val resp = ResourceQueryRewritingResponse.fromJson(respJson)
            Result.success(resp ?: ResourceQueryRewritingResponse())
        } catch (e: CancellationException) { throw e } catch (e: Throwable) { Result.failure(e) }
    }

    /**
     * Index 237. If this call fails, the Result holds the exception, and the lock state is
     * whatever the endpoint left it in; the adapter records none.
     */
    override suspend fun releaseFileLock(req: FileLockReleaseFileLockRequest): Result<FileLockReleaseFileLockResponse> =
        try {
            val ep = CozeSpaceApiContract.endpoints[237]
            val resp = execute(ep, req.toJson())
            Result.success(FileLockReleaseFileLockResponse.fromJson(resp) ?: FileLockReleaseFileLockResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            Result.failure(t)
        }

    /**
     * Index 167. The submission is sent once, and a failure is not retried here.
     */
    override suspend fun reportSubmit(req: AuditReportSubmitRequest): Result<AuditReportSubmitResponse> =
        try {
            val ep = CozeSpaceApiContract.endpoints[167]
            val resp = execute(ep, req.toJson())
            Result.success(AuditReportSubmitResponse.fromJson(resp) ?: AuditReportSubmitResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            Result.failure(t)
        }

    /**
     * Index 73. It falls back to TaskRestoreExampleFileResponse() when decoding yields null.
     */
    override suspend fun restoreExampleFile(req: TaskRestoreExampleFileRequest): Result<TaskRestoreExampleFileResponse> =
        try {
            val ep = CozeSpaceApiContract.endpoints[73]
            val resp = execute(ep, req.toJson())
            Result.success(TaskRestoreExampleFileResponse.fromJson(resp) ?: TaskRestoreExampleFileResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            Result.failure(t)
        }

    /**
     * Index 119. getFileVersionInfo uses 120.
     */
    override suspend fun rollbackFileVersion(req: ResourceRollbackFileVersionRequest): Result<ResourceRollbackFileVersionResponse> =
        try {
            val ep = CozeSpaceApiContract.endpoints[119]
            val resp = execute(ep, req.toJson())
            Result.success(ResourceRollbackFileVersionResponse.fromJson(resp) ?: ResourceRollbackFileVersionResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            Result.failure(t)
        }

    /**
     * Index 149. getDerivedProduct uses 148.
     */
    override suspend fun saveDerivedProduct(req: ResourceSaveDerivedProductRequest): Result<ResourceSaveDerivedProductResponse> =
        try {
            val ep = CozeSpaceApiContract.endpoints[149]
            val resp = execute(ep, req.toJson())
            Result.success(ResourceSaveDerivedProductResponse.fromJson(resp) ?: ResourceSaveDerivedProductResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            Result.failure(t)
        }

    /**
     * Index 247, the second highest index in this class.
     */
    override suspend fun saveVideoCVSFile(req: VideoSaveVideoCVSFileRequest): Result<VideoSaveVideoCVSFileResponse> =
        try {
            val ep = CozeSpaceApiContract.endpoints[247]
            val resp = execute(ep, req.toJson())
            Result.success(VideoSaveVideoCVSFileResponse.fromJson(resp) ?: VideoSaveVideoCVSFileResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            Result.failure(t)
        }

    /**
     * Index 41. It falls back to ExpertAgentSearchCityInfoResponse() on a null decode.
     */
    override suspend fun searchCityInfo(req: ExpertAgentSearchCityInfoRequest): Result<ExpertAgentSearchCityInfoResponse> =
        try {
            val ep = CozeSpaceApiContract.endpoints[41]
            val resp = execute(ep, req.toJson())
            Result.success(ExpertAgentSearchCityInfoResponse.fromJson(resp) ?: ExpertAgentSearchCityInfoResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            Result.failure(t)
        }

    /**
     * Index 190. The result is returned once; the adapter does not page through results.
     */
    override suspend fun searchEditMaterial(req: VideoVolcProxySearchEditMaterialRequest): Result<VideoVolcProxySearchEditMaterialResponse> {
        return try {
            val value = execute(CozeSpaceApiContract.endpoints[190], req.toJson())
            val dto = VideoVolcProxySearchEditMaterialResponse.fromJson(value) ?: VideoVolcProxySearchEditMaterialResponse()
            Result.success(dto)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Index 56. feelGood uses 50.
     */
    override suspend fun searchFeelGood(req: UserSearchFeelGoodRequest): Result<UserSearchFeelGoodResponse> {
        return try {
            val value = execute(CozeSpaceApiContract.endpoints[56], req.toJson())
            val dto = UserSearchFeelGoodResponse.fromJson(value) ?: UserSearchFeelGoodResponse()
            Result.success(dto)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Index 78. The search terms are only what the request serializes.
     */
    override suspend fun searchImage(req: ResourceSearchImageRequest): Result<ResourceSearchImageResponse> {
        return try {
            val value = execute(CozeSpaceApiContract.endpoints[78], req.toJson())
            val dto = ResourceSearchImageResponse.fromJson(value) ?: ResourceSearchImageResponse()
            Result.success(dto)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Index 20. It falls back to ExpertAgentSearchStockResponse() when decoding yields null.
     */
    override suspend fun searchStock(req: ExpertAgentSearchStockRequest): Result<ExpertAgentSearchStockResponse> {
        return try {
            val value = execute(CozeSpaceApiContract.endpoints[20], req.toJson())
            val dto = ExpertAgentSearchStockResponse.fromJson(value) ?: ExpertAgentSearchStockResponse()
            Result.success(dto)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Index 128. A CancellationException propagates; every other error becomes a failed Result.
     */
    override suspend fun submitCompetitionTask(req: CompetitionSubmitCompetitionTaskRequest): Result<CompetitionSubmitCompetitionTaskResponse> {
        return try {
            val value = execute(CozeSpaceApiContract.endpoints[128], req.toJson())
            val dto = CompetitionSubmitCompetitionTaskResponse.fromJson(value) ?: CompetitionSubmitCompetitionTaskResponse()
            Result.success(dto)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Index 187. It returns once execute returns; progress is fetched separately through
     * getDirectEditProgress at 189.
     */
    override suspend fun submitEditTaskAsync(req: VideoVolcProxySubmitEditTaskAsyncRequest): Result<VideoVolcProxySubmitEditTaskAsyncResponse> {
        return try {
            val value = execute(CozeSpaceApiContract.endpoints[187], req.toJson())
            val dto = VideoVolcProxySubmitEditTaskAsyncResponse.fromJson(value) ?: VideoVolcProxySubmitEditTaskAsyncResponse()
            Result.success(dto)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Index 151. It falls back to ResourceSuggestQueryResponse() on a null decode.
     */
    override suspend fun suggestQuery(req: ResourceSuggestQueryRequest): Result<ResourceSuggestQueryResponse> {
        return try {
            val value = execute(CozeSpaceApiContract.endpoints[151], req.toJson())
            val dto = ResourceSuggestQueryResponse.fromJson(value) ?: ResourceSuggestQueryResponse()
            Result.success(dto)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Index 150. The tag create, update and delete calls use 137, 139 and 132.
     */
    override suspend fun tagFavorites(req: FavoritesTagFavoritesReq): Result<FavoritesTagFavoritesResp> {
        return try {
            val endpoint = CozeSpaceApiContract.endpoints[150]
            val response = execute(endpoint, req.toJson())
            val typedResponse = FavoritesTagFavoritesResp.fromJson(response)
            Result.success(typedResponse ?: FavoritesTagFavoritesResp())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Index 21. Any image data has to arrive inside the decoded response object.
     */
    override suspend fun text2Image(req: ResourceText2ImageRequest): Result<ResourceText2ImageResponse> {
        return try {
            val endpoint = CozeSpaceApiContract.endpoints[21]
            val response = execute(endpoint, req.toJson())
            val typedResponse = ResourceText2ImageResponse.fromJson(response)
            Result.success(typedResponse ?: ResourceText2ImageResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Index 94. The reply is decoded into ResourceText2JsonResponse; this adapter does not parse
     * any JSON text inside it.
     */
    override suspend fun text2Json(req: ResourceText2JsonRequest): Result<ResourceText2JsonResponse> {
        return try {
            val endpoint = CozeSpaceApiContract.endpoints[94]
            val response = execute(endpoint, req.toJson())
            val typedResponse = ResourceText2JsonResponse.fromJson(response)
            Result.success(typedResponse ?: ResourceText2JsonResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Index 44. It is a single call and does not depend on createScheduledTask having run in this
     * process.
     */
    override suspend fun tryRunScheduledTask(req: ScheduledTaskTryRunCozeScheduledTaskRequest): Result<ScheduledTaskTryRunCozeScheduledTaskResponse> {
        return try {
            val endpoint = CozeSpaceApiContract.endpoints[44]
            val response = execute(endpoint, req.toJson())
            val typedResponse = ScheduledTaskTryRunCozeScheduledTaskResponse.fromJson(response)
            Result.success(typedResponse ?: ScheduledTaskTryRunCozeScheduledTaskResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Index 61. getCozeSpaceUserInfo uses 40.
     */
    override suspend fun updateCozeSpaceUserInfo(req: UserUpdateCozeSpaceUserInfoRequest): Result<UserUpdateCozeSpaceUserInfoResponse> {
        return try {
            val endpoint = CozeSpaceApiContract.endpoints[61]
            val response = execute(endpoint, req.toJson())
            val typedResponse = UserUpdateCozeSpaceUserInfoResponse.fromJson(response)
            Result.success(typedResponse ?: UserUpdateCozeSpaceUserInfoResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Index 216. createCozeUserJobName uses 217.
     */
    override suspend fun updateCozeUserNickname(req: UserUpdateCozeUserNicknameRequest): Result<UserUpdateCozeUserNicknameResponse> {
        return try {
            val endpoint = CozeSpaceApiContract.endpoints[216]
            val response = execute(endpoint, req.toJson())
            val typedResponse = UserUpdateCozeUserNicknameResponse.fromJson(response)
            Result.success(typedResponse ?: UserUpdateCozeUserNicknameResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Index 135. It falls back to FavoritesUpdateFavoriteInfoResp() on a null decode.
     */
    override suspend fun updateFavoriteInfo(req: FavoritesUpdateFavoriteInfoReq): Result<FavoritesUpdateFavoriteInfoResp> = try {
        val endpoint = CozeSpaceApiContract.endpoints[135]
        val requestValue = req.toJson()
        val responseValue = execute(endpoint, requestValue)
        Result.success(FavoritesUpdateFavoriteInfoResp.fromJson(responseValue) ?: FavoritesUpdateFavoriteInfoResp())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Index 71. The new content is whatever req.toJson() produces; nothing is diffed or merged
     * here.
     */
    override suspend fun updateFileContent(req: ResourceUpdateFileContentRequest): Result<ResourceUpdateFileContentResponse> = try {
        val endpoint = CozeSpaceApiContract.endpoints[71]
        val requestValue = req.toJson()
        val responseValue = execute(endpoint, requestValue)
        Result.success(ResourceUpdateFileContentResponse.fromJson(responseValue) ?: ResourceUpdateFileContentResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Index 185, the first of the VideoVolcProxy block.
     */
    override suspend fun updateProject(req: VideoVolcProxyUpdateProjectRequest): Result<VideoVolcProxyUpdateProjectResponse> = try {
        val endpoint = CozeSpaceApiContract.endpoints[185]
        val requestValue = req.toJson()
        val responseValue = execute(endpoint, requestValue)
        Result.success(VideoVolcProxyUpdateProjectResponse.fromJson(responseValue) ?: VideoVolcProxyUpdateProjectResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Index 42, the lowest index in the scheduled task group.
     */
    override suspend fun updateScheduledTask(req: ScheduledTaskUpdateCozeScheduledTaskRequest): Result<ScheduledTaskUpdateCozeScheduledTaskResponse> = try {
        val endpoint = CozeSpaceApiContract.endpoints[42]
        val requestValue = req.toJson()
        val responseValue = execute(endpoint, requestValue)
        Result.success(ScheduledTaskUpdateCozeScheduledTaskResponse.fromJson(responseValue) ?: ScheduledTaskUpdateCozeScheduledTaskResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Index 139. It falls back to FavoritesUpdateTagResp() when decoding yields null.
     */
    override suspend fun updateTags(req: FavoritesUpdateTagReq): Result<FavoritesUpdateTagResp> = try {
        val endpoint = CozeSpaceApiContract.endpoints[139]
        val requestValue = req.toJson()
        val responseValue = execute(endpoint, requestValue)
        Result.success(FavoritesUpdateTagResp.fromJson(responseValue) ?: FavoritesUpdateTagResp())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Index 35. updateTaskStatus uses 32.
     */
    override suspend fun updateTaskName(req: ExternalAgentUpdateTaskNameRequest): Result<ExternalAgentUpdateTaskNameResponse> = try {
        val endpoint = CozeSpaceApiContract.endpoints[35]
        val requestValue = req.toJson()
        val responseValue = execute(endpoint, requestValue)
        Result.success(ExternalAgentUpdateTaskNameResponse.fromJson(responseValue) ?: ExternalAgentUpdateTaskNameResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Index 32. It falls back to ExternalAgentUpdateTaskStatusResponse() on a null decode.
     */
    override suspend fun updateTaskStatus(req: ExternalAgentUpdateTaskStatusRequest): Result<ExternalAgentUpdateTaskStatusResponse> = try {
        val endpoint = CozeSpaceApiContract.endpoints[32]
        val requestValue = req.toJson()
        val responseValue = execute(endpoint, requestValue)
        Result.success(ExternalAgentUpdateTaskStatusResponse.fromJson(responseValue) ?: ExternalAgentUpdateTaskStatusResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    // Like the standard runCatching, but lets cancellation propagate instead of wrapping it.
    private inline fun <T> runCatching(block: () -> T): Result<T> {
        // Because this function is inline, block is copied into each caller. That is what lets the
        // lambdas call the suspending execute even though block's type is not suspend.
        return try {
            // block runs here, and its value (the decoded or default response) becomes the success
            // value.
            Result.success(block())
        } catch (e: CancellationException) {
            // Every runCatching call in this class resolves to this member function, so this
            // rethrow is what keeps cancellation from being wrapped.
            throw e
        } catch (e: Throwable) {
            // Any other Throwable from block is returned as the failure.
            Result.failure(e)
        }
    }

    /**
     * Index 47. The let call binds tighter than ?:, so the default replaces only a null from
     * fromJson. The package-qualified name is the same class as the unqualified fallback, since
     * nothing else of that name is imported.
     */
    override suspend fun updateTeamInfo(req: DeprecatedUpdateTeamInfoRequest): Result<DeprecatedUpdateTeamInfoResponse> = runCatching {
        execute(CozeSpaceApiContract.endpoints[47], req.toJson()).let { com.elroren.api.coze_space.DeprecatedUpdateTeamInfoResponse.fromJson(it) } ?: DeprecatedUpdateTeamInfoResponse()
    }

    /**
     * Index 220. This and the following runCatching bodies skip onFailure, relying only on the
     * private helper to rethrow cancellation.
     */
    override suspend fun updateVideoAsset(req: VideoUpdateVideoAssetRequest): Result<VideoUpdateVideoAssetResponse> = runCatching {
        execute(CozeSpaceApiContract.endpoints[220], req.toJson()).let { com.elroren.api.coze_space.VideoUpdateVideoAssetResponse.fromJson(it) } ?: VideoUpdateVideoAssetResponse()
    }

    /**
     * Index 222, one below createVideoProduction's 223.
     */
    override suspend fun updateVideoProduction(req: VideoUpdateVideoProductionRequest): Result<VideoUpdateVideoProductionResponse> = runCatching {
        execute(CozeSpaceApiContract.endpoints[222], req.toJson()).let { com.elroren.api.coze_space.VideoUpdateVideoProductionResponse.fromJson(it) } ?: VideoUpdateVideoProductionResponse()
    }

    /**
     * Index 229. It falls back to VideoUpdateVideoProductionMaterialResponse() on a null decode.
     */
    override suspend fun updateVideoProductionMaterial(req: VideoUpdateVideoProductionMaterialRequest): Result<VideoUpdateVideoProductionMaterialResponse> = runCatching {
        execute(CozeSpaceApiContract.endpoints[229], req.toJson()).let { com.elroren.api.coze_space.VideoUpdateVideoProductionMaterialResponse.fromJson(it) } ?: VideoUpdateVideoProductionMaterialResponse()
    }

    /**
     * Index 153. The Favorites request type is serialized like any other, with nothing added.
     */
    override suspend fun uploadFile(req: FavoritesUploadFileReq): Result<FavoritesUploadFileResp> = runCatching {
        execute(CozeSpaceApiContract.endpoints[153], req.toJson()).let { com.elroren.api.coze_space.FavoritesUploadFileResp.fromJson(it) } ?: FavoritesUploadFileResp()
    }

    /**
     * Index 248, the highest index used here, so CozeSpaceApiContract.endpoints needs at least 249
     * entries for every call to resolve. It decodes into the same TaskUploadTaskFileResponse as
     * uploadTaskFile at 13.
     */
    override suspend fun uploadTaskFileByURL(req: TaskUploadTaskFileByURLRequest): Result<TaskUploadTaskFileResponse> = runCatching {
        execute(CozeSpaceApiContract.endpoints[248], req.toJson()).let { com.elroren.api.coze_space.TaskUploadTaskFileResponse.fromJson(it) } ?: TaskUploadTaskFileResponse()
    }

    /**
     * Index 171. Adding public to an override does not change its visibility.
     */
    public override suspend fun uploadVideoResource(req: VideoUploadVideoResourceRequest): Result<VideoUploadVideoResourceResponse> = try {
        val endpoint = CozeSpaceApiContract.endpoints[171]
        val request = req.toJson()
        val response = execute(endpoint, request)
        // parsed is null only when fromJson returns null, and in that case the next line
        // substitutes VideoUploadVideoResourceResponse().
        val parsed = VideoUploadVideoResourceResponse.fromJson(response)
        Result.success(parsed ?: VideoUploadVideoResourceResponse())
    } catch (cause: CancellationException) {
        throw cause
    } catch (cause: Throwable) {
        Result.failure(cause)
    }

    /**
     * Index 225. productionMaterial detail uses 226.
     */
    public override suspend fun videoAssetDetail(req: VideoVideoAssetDetailRequest): Result<VideoVideoAssetDetailResponse> = try {
        val endpoint = CozeSpaceApiContract.endpoints[225]
        val request = req.toJson()
        val response = execute(endpoint, request)
        val parsed = VideoVideoAssetDetailResponse.fromJson(response)
        Result.success(parsed ?: VideoVideoAssetDetailResponse())
    } catch (cause: CancellationException) {
        throw cause
    } catch (cause: Throwable) {
        Result.failure(cause)
    }

    /**
     * Index 231. videoProductionList uses 232.
     */
    public override suspend fun videoAssetList(req: VideoVideoAssetListRequest): Result<VideoVideoAssetListResponse> = try {
        val endpoint = CozeSpaceApiContract.endpoints[231]
        val request = req.toJson()
        val response = execute(endpoint, request)
        val parsed = VideoVideoAssetListResponse.fromJson(response)
        Result.success(parsed ?: VideoVideoAssetListResponse())
    } catch (cause: CancellationException) {
        throw cause
    } catch (cause: Throwable) {
        Result.failure(cause)
    }

    /**
     * Index 232. It falls back to VideoVideoProductionListResponse() on a null decode.
     */
    public override suspend fun videoProductionList(req: VideoVideoProductionListRequest): Result<VideoVideoProductionListResponse> = try {
        val endpoint = CozeSpaceApiContract.endpoints[232]
        val request = req.toJson()
        val response = execute(endpoint, request)
        val parsed = VideoVideoProductionListResponse.fromJson(response)
        Result.success(parsed ?: VideoVideoProductionListResponse())
    } catch (cause: CancellationException) {
        throw cause
    } catch (cause: Throwable) {
        Result.failure(cause)
    }

    /**
     * Index 226. It falls back to VideoVideoProductionMaterialDetailResponse() when decoding
     * yields null.
     */
    public override suspend fun videoProductionMaterialDetail(req: VideoVideoProductionMaterialDetailRequest): Result<VideoVideoProductionMaterialDetailResponse> = try {
        val endpoint = CozeSpaceApiContract.endpoints[226]
        val request = req.toJson()
        val response = execute(endpoint, request)
        val parsed = VideoVideoProductionMaterialDetailResponse.fromJson(response)
        Result.success(parsed ?: VideoVideoProductionMaterialDetailResponse())
    } catch (cause: CancellationException) {
        throw cause
    } catch (cause: Throwable) {
        Result.failure(cause)
    }

    /**
     * Index 224, the lowest index of the production material calls.
     */
    public override suspend fun videoProductionMaterialList(req: VideoVideoProductionMaterialListRequest): Result<VideoVideoProductionMaterialListResponse> = try {
        val endpoint = CozeSpaceApiContract.endpoints[224]
        val request = req.toJson()
        val response = execute(endpoint, request)
        val parsed = VideoVideoProductionMaterialListResponse.fromJson(response)
        Result.success(parsed ?: VideoVideoProductionMaterialListResponse())
    } catch (cause: CancellationException) {
        throw cause
    } catch (cause: Throwable) {
        Result.failure(cause)
    }

    /**
     * Index 193. This is sent through execute like every other call, and the reply is decoded into
     * VideoVolcVodCallbackResponse or its default.
     */
    public override suspend fun volcVodCallback(req: VideoVolcVodCallbackRequest): Result<VideoVolcVodCallbackResponse> = try {
        val endpoint = CozeSpaceApiContract.endpoints[193]
        val request = req.toJson()
        val response = execute(endpoint, request)
        val parsed = VideoVolcVodCallbackResponse.fromJson(response)
        Result.success(parsed ?: VideoVolcVodCallbackResponse())
    } catch (cause: CancellationException) {
        throw cause
    } catch (cause: Throwable) {
        Result.failure(cause)
    }
}
