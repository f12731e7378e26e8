/*
 * Exposes each remote operation of the DevAgentApi interface as a suspend function returning a
 * Result, with every call following the same path. The request is turned into a
 * BamValue.ObjectValue with toJson and handed to the injected execute function, together with one
 * entry of DevAgentApiContract.endpoints picked by a fixed index. The reply is parsed with the
 * response type's fromJson, and a default-constructed response stands in when parsing yields null.
 * Any exception along the way becomes a failed Result, except coroutine cancellation, which is
 * rethrown so it keeps propagating.
 */
package com.elroren.api.dev_agent

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

/**
 * Holds no state besides execute, so one instance can serve concurrent calls as far as execute
 * itself allows; all transport, encoding of the endpoint and error mapping happen inside that
 * function.
 */
class DevAgentApiAdapter(
  private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : DevAgentApi {
  /**
   * runCatching wraps execute, toJson and fromJson together, so a transport error, a bad index or
   * a parsing exception all arrive as Result.failure instead of being thrown to the caller.
   */
  override suspend fun updateFileContentApiV1PptAgentUpdateFileContentPost(req: UpdateFileContentApiV1PptAgentUpdateFileContentPostRequest): Result<UpdateFileContentApiV1PptAgentUpdateFileContentPostResponse> = runCatching {
    // The endpoint is chosen only by its position in DevAgentApiContract.endpoints, never by name.
    // The list order must therefore match the indices hard-coded here, or a call would silently go
    // to another operation.
    val value = execute(DevAgentApiContract.endpoints[0], req.toJson())
    // When fromJson returns null, the caller still gets success with a response built from its
    // default constructor. An unparseable reply and an empty one therefore look the same. For
    // example, if execute returns an object that fromJson rejects, the result is Result.success of
    // UpdateFileContentApiV1PptAgentUpdateFileContentPostResponse().
    UpdateFileContentApiV1PptAgentUpdateFileContentPostResponse.fromJson(value) ?: UpdateFileContentApiV1PptAgentUpdateFileContentPostResponse()
  }.onFailure { if (it is CancellationException) throw it }

  /**
   * Same pattern with the next index. Across the class the indices run 0 through 22 in declaration
   * order, one per method, with no gaps or repeats.
   */
  override suspend fun messageSendApiV1PptAgentMessageSendPost(req: MessageSendApiV1PptAgentMessageSendPostRequest): Result<MessageSendApiV1PptAgentMessageSendPostResponse2> = runCatching {
    val value = execute(DevAgentApiContract.endpoints[1], req.toJson())
    MessageSendApiV1PptAgentMessageSendPostResponse2.fromJson(value) ?: MessageSendApiV1PptAgentMessageSendPostResponse2()
  }.onFailure { if (it is CancellationException) throw it }

  /**
   * The fromJson-or-default fallback applies here too, so a successful Result does not guarantee
   * the reply contained any of the response's fields.
   */
  override suspend fun getSubpageUrisApiV1PptAgentTaskIdSubpageUrisGet(req: GetSubpageUrisApiV1PptAgentTaskIdSubpageUrisGetRequest): Result<GetSubpageUrisApiV1PptAgentTaskIdSubpageUrisGetResponse2> = runCatching {
    val value = execute(DevAgentApiContract.endpoints[2], req.toJson())
    GetSubpageUrisApiV1PptAgentTaskIdSubpageUrisGetResponse2.fromJson(value) ?: GetSubpageUrisApiV1PptAgentTaskIdSubpageUrisGetResponse2()
  }.onFailure { if (it is CancellationException) throw it }

  /**
   * Even this health check builds a request object and sends its toJson form. How an object with
   * no meaningful fields is turned into a call is decided inside execute.
   */
  override suspend fun healthCheckApiV1PptAgentHealthGet(req: HealthCheckApiV1PptAgentHealthGetRequest): Result<HealthCheckApiV1PptAgentHealthGetResponse> = runCatching {
    val value = execute(DevAgentApiContract.endpoints[3], req.toJson())
    HealthCheckApiV1PptAgentHealthGetResponse.fromJson(value) ?: HealthCheckApiV1PptAgentHealthGetResponse()
  }.onFailure { if (it is CancellationException) throw it }

  /**
   * onFailure rethrows CancellationException because runCatching also catches it. Without the
   * rethrow, a cancelled coroutine would see an ordinary failed Result and could keep running as
   * if it had not been cancelled.
   */
  override suspend fun createProjectApiV1ProjectPost(req: CreateProjectApiV1ProjectPostRequest): Result<CreateProjectApiV1ProjectPostResponse2> = runCatching {
    val value = execute(DevAgentApiContract.endpoints[4], req.toJson())
    CreateProjectApiV1ProjectPostResponse2.fromJson(value) ?: CreateProjectApiV1ProjectPostResponse2()
  }.onFailure { if (it is CancellationException) throw it }

  override suspend fun deleteProjectApiV1ProjectProjectIdDelete(req: DeleteProjectApiV1ProjectProjectIdDeleteRequest): Result<DeleteProjectApiV1ProjectProjectIdDeleteResponse2> = runCatching {
    val value = execute(DevAgentApiContract.endpoints[5], req.toJson())
    DeleteProjectApiV1ProjectProjectIdDeleteResponse2.fromJson(value) ?: DeleteProjectApiV1ProjectProjectIdDeleteResponse2()
  }.onFailure { if (it is CancellationException) throw it }

  override suspend fun getProjectByIdApiV1ProjectProjectIdGet(req: GetProjectByIdApiV1ProjectProjectIdGetRequest): Result<GetProjectByIdApiV1ProjectProjectIdGetResponse2> = runCatching {
    val value = execute(DevAgentApiContract.endpoints[6], req.toJson())
    GetProjectByIdApiV1ProjectProjectIdGetResponse2.fromJson(value) ?: GetProjectByIdApiV1ProjectProjectIdGetResponse2()
  }.onFailure { if (it is CancellationException) throw it }

  override suspend fun updateProjectApiV1ProjectProjectIdPut(req: UpdateProjectApiV1ProjectProjectIdPutRequest): Result<UpdateProjectApiV1ProjectProjectIdPutResponse2> = runCatching {
    val value = execute(DevAgentApiContract.endpoints[7], req.toJson())
    UpdateProjectApiV1ProjectProjectIdPutResponse2.fromJson(value) ?: UpdateProjectApiV1ProjectProjectIdPutResponse2()
  }.onFailure { if (it is CancellationException) throw it }

  /**
   * This is one of several health checks, at indices 3, 8, 13 and 17. Each is bound to its own
   * endpoint entry and response type, so they are not interchangeable.
   */
  override suspend fun healthCheckHealthGet(req: HealthCheckHealthGetRequest): Result<HealthCheckHealthGetResponse> = runCatching {
    val value = execute(DevAgentApiContract.endpoints[8], req.toJson())
    HealthCheckHealthGetResponse.fromJson(value) ?: HealthCheckHealthGetResponse()
  }.onFailure { if (it is CancellationException) throw it }

  /**
   * Index 9 sits between the project operations and the edit-JSON operations. Inserting an
   * endpoint anywhere in the contract list would shift every later index used in this class.
   */
  override suspend fun rootGet(req: RootGetRequest): Result<RootGetResponse> = runCatching {
    val value = execute(DevAgentApiContract.endpoints[9], req.toJson())
    RootGetResponse.fromJson(value) ?: RootGetResponse()
  }.onFailure { if (it is CancellationException) throw it }

  /**
   * Indices 10, 11 and 12 share one name stem but differ in verb, and only the index tells execute
   * which one to call.
   */
  override suspend fun getPptEditJsonApiV1PptAgentPptEditJsonGet(req: GetPptEditJsonApiV1PptAgentPptEditJsonGetRequest): Result<GetPptEditJsonApiV1PptAgentPptEditJsonGetResponse2> = runCatching {
    val value = execute(DevAgentApiContract.endpoints[10], req.toJson())
    GetPptEditJsonApiV1PptAgentPptEditJsonGetResponse2.fromJson(value) ?: GetPptEditJsonApiV1PptAgentPptEditJsonGetResponse2()
  }.onFailure { if (it is CancellationException) throw it }

  override suspend fun updatePptEditJsonApiV1PptAgentPptEditJsonPut(req: UpdatePptEditJsonApiV1PptAgentPptEditJsonPutRequest): Result<UpdatePptEditJsonApiV1PptAgentPptEditJsonPutResponse2> = runCatching {
    val value = execute(DevAgentApiContract.endpoints[11], req.toJson())
    UpdatePptEditJsonApiV1PptAgentPptEditJsonPutResponse2.fromJson(value) ?: UpdatePptEditJsonApiV1PptAgentPptEditJsonPutResponse2()
  }.onFailure { if (it is CancellationException) throw it }

  override suspend fun createPptEditJsonApiV1PptAgentPptEditJsonPost(req: CreatePptEditJsonApiV1PptAgentPptEditJsonPostRequest): Result<CreatePptEditJsonApiV1PptAgentPptEditJsonPostResponse2> = runCatching {
    val value = execute(DevAgentApiContract.endpoints[12], req.toJson())
    CreatePptEditJsonApiV1PptAgentPptEditJsonPostResponse2.fromJson(value) ?: CreatePptEditJsonApiV1PptAgentPptEditJsonPostResponse2()
  }.onFailure { if (it is CancellationException) throw it }

  override suspend fun healthCheckApiV1PptAgentPptEditJsonHealthGet(req: HealthCheckApiV1PptAgentPptEditJsonHealthGetRequest): Result<HealthCheckApiV1PptAgentPptEditJsonHealthGetResponse> = runCatching {
    val value = execute(DevAgentApiContract.endpoints[13], req.toJson())
    HealthCheckApiV1PptAgentPptEditJsonHealthGetResponse.fromJson(value) ?: HealthCheckApiV1PptAgentPptEditJsonHealthGetResponse()
  }.onFailure { if (it is CancellationException) throw it }

  override suspend fun textReplaceApiV1PptAgentImagePptTextReplacePost(req: TextReplaceApiV1PptAgentImagePptTextReplacePostRequest): Result<TextReplaceApiV1PptAgentImagePptTextReplacePostResponse2> = runCatching {
    val value = execute(DevAgentApiContract.endpoints[14], req.toJson())
    TextReplaceApiV1PptAgentImagePptTextReplacePostResponse2.fromJson(value) ?: TextReplaceApiV1PptAgentImagePptTextReplacePostResponse2()
  }.onFailure { if (it is CancellationException) throw it }

  override suspend fun imageEraseApiV1PptAgentImagePptImageErasePost(req: ImageEraseApiV1PptAgentImagePptImageErasePostRequest): Result<ImageEraseApiV1PptAgentImagePptImageErasePostResponse2> = runCatching {
    val value = execute(DevAgentApiContract.endpoints[15], req.toJson())
    ImageEraseApiV1PptAgentImagePptImageErasePostResponse2.fromJson(value) ?: ImageEraseApiV1PptAgentImagePptImageErasePostResponse2()
  }.onFailure { if (it is CancellationException) throw it }

  /**
   * Unlike most methods, this one and a few others parse into a response type without the 2
   * suffix. The default fallback still uses that same type's no-argument constructor.
   */
  override suspend fun uploadImagesApiV1PptAgentImagePptUploadImagesPost(req: UploadImagesApiV1PptAgentImagePptUploadImagesPostRequest): Result<UploadImagesApiV1PptAgentImagePptUploadImagesPostResponse> = runCatching {
    val value = execute(DevAgentApiContract.endpoints[16], req.toJson())
    UploadImagesApiV1PptAgentImagePptUploadImagesPostResponse.fromJson(value) ?: UploadImagesApiV1PptAgentImagePptUploadImagesPostResponse()
  }.onFailure { if (it is CancellationException) throw it }

  override suspend fun healthCheckApiV1PptAgentImagePptHealthGet(req: HealthCheckApiV1PptAgentImagePptHealthGetRequest): Result<HealthCheckApiV1PptAgentImagePptHealthGetResponse> = runCatching {
    val value = execute(DevAgentApiContract.endpoints[17], req.toJson())
    HealthCheckApiV1PptAgentImagePptHealthGetResponse.fromJson(value) ?: HealthCheckApiV1PptAgentImagePptHealthGetResponse()
  }.onFailure { if (it is CancellationException) throw it }

  /**
   * Whatever form the images take inside the request, this method only passes the toJson result to
   * execute, with no size or content checks of its own.
   */
  override suspend fun uploadBase64ImagesApiV1PptAgentImagePptUploadBase64ImagesPost(req: UploadBase64ImagesApiV1PptAgentImagePptUploadBase64ImagesPostRequest): Result<UploadBase64ImagesApiV1PptAgentImagePptUploadBase64ImagesPostResponse2> = runCatching {
    val value = execute(DevAgentApiContract.endpoints[18], req.toJson())
    UploadBase64ImagesApiV1PptAgentImagePptUploadBase64ImagesPostResponse2.fromJson(value) ?: UploadBase64ImagesApiV1PptAgentImagePptUploadBase64ImagesPostResponse2()
  }.onFailure { if (it is CancellationException) throw it }

  override suspend fun clawGetSubpageUrisApiV1PptAgentClawSubpageUrisGet(req: ClawGetSubpageUrisApiV1PptAgentClawSubpageUrisGetRequest): Result<ClawGetSubpageUrisApiV1PptAgentClawSubpageUrisGetResponse2> = runCatching {
    val value = execute(DevAgentApiContract.endpoints[19], req.toJson())
    ClawGetSubpageUrisApiV1PptAgentClawSubpageUrisGetResponse2.fromJson(value) ?: ClawGetSubpageUrisApiV1PptAgentClawSubpageUrisGetResponse2()
  }.onFailure { if (it is CancellationException) throw it }

  override suspend fun clawUpdateFileContentApiV1PptAgentClawUpdateFileContentPost(req: ClawUpdateFileContentApiV1PptAgentClawUpdateFileContentPostRequest): Result<ClawUpdateFileContentApiV1PptAgentClawUpdateFileContentPostResponse2> = runCatching {
    val value = execute(DevAgentApiContract.endpoints[20], req.toJson())
    ClawUpdateFileContentApiV1PptAgentClawUpdateFileContentPostResponse2.fromJson(value) ?: ClawUpdateFileContentApiV1PptAgentClawUpdateFileContentPostResponse2()
  }.onFailure { if (it is CancellationException) throw it }

  /**
   * This and the next method form a read and save pair on indices 21 and 22. Each goes through its
   * own endpoint entry, separate from the get at index 10.
   */
  override suspend fun getPptEditJsonApiV1PptAgentPptEditJsonClawGet(req: GetPptEditJsonApiV1PptAgentPptEditJsonClawGetRequest): Result<GetPptEditJsonApiV1PptAgentPptEditJsonClawGetResponse2> = runCatching {
    val value = execute(DevAgentApiContract.endpoints[21], req.toJson())
    GetPptEditJsonApiV1PptAgentPptEditJsonClawGetResponse2.fromJson(value) ?: GetPptEditJsonApiV1PptAgentPptEditJsonClawGetResponse2()
  }.onFailure { if (it is CancellationException) throw it }

  /**
   * Index 22 is the highest used, so DevAgentApiContract.endpoints needs at least 23 entries. With
   * fewer, the list lookup throws IndexOutOfBoundsException inside runCatching, and the caller
   * receives a failed Result rather than a crash.
   */
  override suspend fun savePptEditJsonApiV1PptAgentPptEditJsonClawPut(req: SavePptEditJsonApiV1PptAgentPptEditJsonClawPutRequest): Result<SavePptEditJsonApiV1PptAgentPptEditJsonClawPutResponse2> = runCatching {
    val value = execute(DevAgentApiContract.endpoints[22], req.toJson())
    SavePptEditJsonApiV1PptAgentPptEditJsonClawPutResponse2.fromJson(value) ?: SavePptEditJsonApiV1PptAgentPptEditJsonClawPutResponse2()
  }.onFailure { if (it is CancellationException) throw it }
}
