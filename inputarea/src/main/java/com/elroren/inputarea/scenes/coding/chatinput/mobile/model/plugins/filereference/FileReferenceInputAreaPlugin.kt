/*
 * Turns files into block segments in the input draft and tracks an upload for each one. Files
 * arrive through three paths: a custom "file-reference.insert" action, an album commit, or a
 * file-picker selection. Each path checks the file limit and the optional onBeforeUpload hook,
 * inserts a segment at the cursor or a given position, and then starts an upload with a plugin
 * from options.createUploadPlugin. The fields uploadInstances, uploadRevision and uploadStore are
 * shared by all uploads, and every upload callback checks the revision and the plugin identity
 * before it writes anything. init must run before any events arrive, and dispose cancels the
 * coroutine scope.
 */
package com.elroren.inputarea.scenes.coding.chatinput.mobile.model.plugins.filereference

import androidx.compose.runtime.remember
import com.elroren.inputarea.ActionPayload
import com.elroren.inputarea.AlbumCommitPayload
import com.elroren.inputarea.ChatInputPromptBlock
import com.elroren.inputarea.ChatInputRawFile
import com.elroren.inputarea.FilePickerFileSelectPayload
import com.elroren.inputarea.InputAreaAction
import com.elroren.inputarea.InputAreaModel
import com.elroren.inputarea.InputAreaPlugin
import com.elroren.inputarea.InputAreaSegmentDefinition
import com.elroren.inputarea.InputAreaSegmentEditorLayout
import com.elroren.inputarea.InputAreaToast
import com.elroren.inputarea.InputAttachment
import com.elroren.inputarea.InputDraftPatch
import com.elroren.inputarea.InputSegment
import com.elroren.inputarea.InsertSegmentPosition
import com.elroren.inputarea.SegmentRemovePayload
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/** Chat 侧文件插件。 */
class FileReferenceInputAreaPlugin(private val options: FileReferenceInputAreaPluginOptions) : InputAreaPlugin {
  override val id: String = "file-reference"

  /** 上传进度与状态，供文件引用 chip 展示。 */
  val uploadStore: FileReferenceUploadStore = FileReferenceUploadStore()

  /**
   * Goes up by one in clearUploads, and each upload captures the value at its start. For example,
   * an upload started at 3 is ignored once a reset raises the value to 4.
   */
  private var uploadRevision = 0L
  /**
   * Maps a segment id to the plugin whose upload is still running. The entry is removed on
   * completion, on error, or on cancel, so a missing entry means no upload is running for that
   * segment.
   */
  private val uploadInstances = mutableMapOf<String, AbstractFileReferenceUploadPlugin>()
  /**
   * This is a var because dispose cancels the scope and a later init may replace it.
   */
  private var pluginScope: CoroutineScope = newFileReferenceScope()

  /**
   * Each lambda here casts the segment data to ChatInputPromptBlock.File. For any other data it
   * falls back to an empty string or null.
   */
  override val segments: List<InputAreaSegmentDefinition> =
    listOf(
      InputAreaSegmentDefinition(
        type = "file-reference.file",
        toPlainText = { segment ->
          (segment.data as? ChatInputPromptBlock.File)?.let { file ->
            // 序列化为简单字符串 token。
            file.toChatFileMentionSlot()
          }.orEmpty()
        },
        displayText = { segment ->
          (segment.data as? ChatInputPromptBlock.File)?.let { file ->
            file.name?.let { name -> ellipsisFileReferenceName(name) }
          }.orEmpty()
        },
        serializeData = { segment ->
          (segment.data as? ChatInputPromptBlock.File)?.let { file ->
            mapOf(
              "name" to file.name,
              "uri" to file.uri,
              "url" to file.url,
              "mimeType" to file.mimeType,
              "size" to file.size,
              "metadata" to file.metadata,
              "photoId" to file.photoId,
              "attachmentId" to file.attachmentId,
            )
          }
        },
        deserializeData = { value ->
          val name = value["name"] as? String ?: return@InputAreaSegmentDefinition null
          ChatInputPromptBlock.File(
            name = name,
            uri = value["uri"] as? String,
            url = value["url"] as? String,
            mimeType = value["mimeType"] as? String,
            size = (value["size"] as? Number)?.toLong(),
            metadata = (value["metadata"] as? Map<*, *>)?.mapKeys { it.key.toString() } ?: emptyMap(),
            photoId = value["photoId"] as? String,
            attachmentId = value["attachmentId"] as? String,
          )
        },
        editorLayout = InputAreaSegmentEditorLayout.Block,
        content = { scope, segment ->
          val handleCancelUpload = remember(scope) {
            { segmentId: String ->
              cancelUpload(segmentId)
              // The upload and its store state are cleared right away. The draft removal is
              // suspending, so it is launched in pluginScope.
              pluginScope.launch { removeFileReferenceSegment(scope.model, segmentId) }
              // Keeps the lambda's return type Unit instead of the Job returned by launch.
              Unit
            }
          }
          FileReferenceSegmentChip(
            model = scope.model,
            segment = segment,
            removable = scope.removable,
            uploadStore = uploadStore,
            onRemove = handleCancelUpload,
          )
        },
      ),
    )

  override suspend fun init(model: InputAreaModel) {
    // 作用域已不再活跃时重新创建。
    val currentJob = pluginScope.coroutineContext[Job]
    // A null Job also counts as not active, so a scope with no Job in it is replaced too.
    if (currentJob?.isActive != true) {
      pluginScope = newFileReferenceScope()
    }

    // 隐藏输入框顶部的附件条。
    model.dispatch(
      InputAreaAction.SetRendererVisibility(
        mapOf(
          "builtin.attachment-strip" to false,
          "attachments.attachment-strip" to false,
        ),
      ),
    )

    // Only InputAreaAction.Custom actions with the two known ids are handled. Any other action
    // returns null and is left alone.
    model.addDisposer(
      model.on("action") { payload ->
        val action =
          (payload as? ActionPayload)?.action as? InputAreaAction.Custom
            ?: return@on null
        when (action.id) {
          "file-reference.insert" -> {
            val insertPayload =
              action.payload as? FileReferenceInsertActionPayload
                ?: return@on null
            // Counts the file segments already in the body. With maxFiles 5 and five segments
            // present, the insert is refused with a toast.
            if (isAtFileLimit(model)) {
              InputAreaToast.info("最多添加 ${options.maxFiles} 个文件")
              return@on null
            }
            // The hook sees the given raw file, or one built from the block when none is given.
            // The upload itself only gets insertPayload.rawFile, which may be null.
            val rawForCheck =
              insertPayload.rawFile
                ?: insertPayload.file.toRawFile()
            if (!checkBeforeUpload(listOf(rawForCheck))) return@on null
            val segment = createFileReferenceSegment(insertPayload.file)
            val position =
              insertPayload.position
                ?: InsertSegmentPosition.Cursor
            // The segment is inserted before the upload starts, so updateSegmentData can later
            // find it by id.
            insertFileReferenceSegment(model, segment, position)
            startUpload(model, segment, insertPayload.rawFile)
          }

          "file-reference.remove" -> {
            val removePayload =
              action.payload as? FileReferenceRemoveActionPayload
                ?: return@on null
            // Ids that don't belong to file-reference segments are ignored by removeSegments.
            removeSegments(model, removePayload.segmentIds)
          }
        }
      },
    )

    model.addDisposer(
      model.on("plugin.album.commit") { payload ->
        (payload as? AlbumCommitPayload)?.let { syncAlbumSegments(model, it.attachments) }
      },
    )

    model.addDisposer(
      model.on("plugin.file-picker.file.select") { payload ->
        (payload as? FilePickerFileSelectPayload)?.let { handleFilePickerSelect(model, it) }
      },
    )

    // Handles segments removed by other code paths. Only plugin segments that are file references
    // get their upload cancelled and their matching attachments dropped.
    model.addDisposer(
      model.on("segment.remove") { payload ->
        val segment =
          (payload as? SegmentRemovePayload)?.segment?.takeIf { isFileReferenceSegment(it) }
            as? InputSegment.Plugin
            ?: return@on null
        cancelUpload(segment.id)
        val draft = model.store.state.draft
        val nextAttachments =
          draft.attachments.removeMatchingChatAttachments(listOf(segment))
        // A smaller list means something matched, so DraftUpdate is dispatched only when the
        // attachments really changed.
        val attachmentChanged = nextAttachments.size < draft.attachments.size
        if (attachmentChanged) {
          model.dispatch(
            InputAreaAction.DraftUpdate(
              InputDraftPatch(attachments = nextAttachments),
            ),
          )
        }
      },
    )
  }

  /**
   * Clears the uploads but keeps the scope and the listeners, so the plugin stays usable.
   */
  override suspend fun reset() {
    clearUploads()
  }

  override fun dispose() {
    clearUploads()
    pluginScope.cancel()
  }

  /**
   * The revision goes up first, and the map is emptied before any plugin is cancelled. Because of
   * this, callbacks fired during or after the cancel fail the identity check.
   */
  private fun clearUploads() {
    uploadRevision++
    val plugins = uploadInstances.values.toList()
    uploadInstances.clear()
    plugins.forEach { it.cancel() }
    uploadStore.clear()
  }

  /** 当前输入中文件引用 segment 的数量。 */
  private fun fileReferenceCount(model: InputAreaModel): Int =
    model.store.state.draft.bodySegments.count { isFileReferenceSegment(it) }

  /**
   * The check includes the limit itself: reaching maxFiles already blocks any further files.
   */
  private fun isAtFileLimit(model: InputAreaModel): Boolean =
    fileReferenceCount(model) >= options.maxFiles

  /**
   * Uploads are allowed when there is no hook, when the hook returns null, or when allowed is null
   * or true. Only an explicit false blocks them.
   */
  private suspend fun checkBeforeUpload(files: List<ChatInputRawFile>): Boolean {
    val hook = options.onBeforeUpload ?: return true
    return hook(files)?.allowed != false
  }

  /**
   * Returns with no upload state when there is no factory, when the factory gives null, or when
   * the data is not a File. The segment stays in the draft either way.
   */
  private fun startUpload(
    model: InputAreaModel,
    segment: InputSegment.Plugin,
    rawFile: ChatInputRawFile? = null,
  ) {
    val createPlugin = options.createUploadPlugin ?: return
    val uploadPlugin = createPlugin() ?: return
    val file = segment.data as? ChatInputPromptBlock.File ?: return
    // This replaces any earlier instance for the same id. The older instance's callbacks then fail
    // the identity check.
    uploadInstances[segment.id] = uploadPlugin
    // 上传实例用 revision 和 identity 双重校验，避免旧 session 的异步回调污染新输入。
    uploadStore.setState(segment.id, FileReferenceUploadState(FileReferenceUploadStatus.Uploading, 0f))
    // The scope and revision are captured at start, so the callbacks compare against this upload's
    // own session.
    val scope = pluginScope
    val revision = uploadRevision
    scope.launch {
      uploadPlugin.upload(
        params = FileReferenceUploadParams(file = file, segmentId = segment.id, rawFile = rawFile),
        callbacks =
          object : FileReferenceUploadCallbacks {
            override fun onProgress(percent: Float, segmentId: String) {
              // Progress from a reset session, or from a replaced or cancelled instance, is
              // dropped.
              if (!isActiveUpload(revision, segmentId, uploadPlugin)) return
              uploadStore.setState(
                segmentId,
                FileReferenceUploadState(FileReferenceUploadStatus.Uploading, percent),
              )
            }

            override fun onComplete(result: FileReferenceUploadResult, segmentId: String) {
              if (!isActiveUpload(revision, segmentId, uploadPlugin)) return
              // success/error 都移除实例，避免已完成的上传还能继续收到进度。
              uploadInstances.remove(segmentId)
              uploadStore.setState(
                segmentId,
                FileReferenceUploadState(FileReferenceUploadStatus.Success),
              )
              // updateSegmentData suspends, so it is launched. The revision is checked again
              // because a reset may happen before this coroutine runs.
              scope.launch {
                if (isCurrentUploadRevision(revision)) {
                  updateSegmentData(model, segmentId, result)
                }
              }
            }

            // On error the segment stays in the draft, and the chip shows the Error state.
            override fun onError(error: Throwable, segmentId: String) {
              if (!isActiveUpload(revision, segmentId, uploadPlugin)) return
              uploadInstances.remove(segmentId)
              uploadStore.setState(
                segmentId,
                FileReferenceUploadState(FileReferenceUploadStatus.Error),
              )
            }
          },
      )
    }
  }

  /**
   * Both checks must pass. Same revision with a different instance in the map, or no instance at
   * all, gives false.
   */
  private fun isActiveUpload(
    revision: Long,
    segmentId: String,
    uploadPlugin: AbstractFileReferenceUploadPlugin,
  ): Boolean = isCurrentUploadRevision(revision) && uploadInstances[segmentId] === uploadPlugin

  private fun isCurrentUploadRevision(revision: Long): Boolean = uploadRevision == revision

  /**
   * remove returns null when no upload is running, so cancel is skipped. The store entry is
   * removed either way.
   */
  private fun cancelUpload(segmentId: String) {
    uploadInstances.remove(segmentId)?.cancel()
    uploadStore.removeState(segmentId)
  }

  private suspend fun removeSegments(
    model: InputAreaModel,
    segmentIds: List<String>,
  ) {
    val segmentIdSet = segmentIds.toSet()
    val draft = model.store.state.draft
    val removedSegments =
      draft.bodySegments
        .filter { segmentIdSet.contains(it.id) && isFileReferenceSegment(it) }
        .filterIsInstance<InputSegment.Plugin>()
    // If no listed id is a file-reference segment, nothing is cancelled, dispatched or emitted.
    if (removedSegments.isEmpty()) return
    removedSegments.forEach { cancelUpload(it.id) }
    // Filters by the whole id set, so any body segment with a listed id is dropped, not only the
    // ones counted above.
    val nextBodySegments = draft.bodySegments.filterNot { segmentIdSet.contains(it.id) }
    val nextAttachments = draft.attachments.removeMatchingChatAttachments(removedSegments)
    model.dispatch(
      InputAreaAction.DraftUpdate(
        InputDraftPatch(bodySegments = nextBodySegments, attachments = nextAttachments),
      ),
    )
    // Emitted after the dispatch, so listeners see the updated draft.
    model.emit("file-reference.remove", FileReferenceRemovePayload(removedSegments))
  }

  /**
   * 将相册提交的附件同步为 chat 文件 segment。
   *
   * 用 photoId/attachmentId 比较哪些文件需要补上传，哪些旧引用需要删除。
   */
  private suspend fun syncAlbumSegments(
    model: InputAreaModel,
    attachments: List<InputAttachment>,
  ) {
    val committedIds = attachments.map { it.id }.toSet()
    val committedPhotoIds = attachments.mapNotNull { it.meta["photoId"] as? String }.toSet()
    val chatFileSegments = chatFileReferenceSegments(model)
    val existingAttachmentIds =
      chatFileSegments.mapNotNull { (it.data as? ChatInputPromptBlock.File)?.attachmentId }
        .toSet()
    val existingPhotoIds =
      chatFileSegments.mapNotNull { (it.data as? ChatInputPromptBlock.File)?.photoId }
        .toSet()
    // An attachment is new only if neither its id nor its photoId is already used by a segment. A
    // missing photoId never matches, because existingPhotoIds holds no nulls.
    val newAttachments =
      attachments.filter {
        it.id !in existingAttachmentIds &&
          (it.meta["photoId"] as? String) !in existingPhotoIds
      }
    // A segment is stale when it has an attachmentId or photoId that the commit no longer
    // contains. For example, a segment with photoId "p1" is removed once a commit lacks "p1".
    val stale =
      chatFileSegments.mapNotNull { segment ->
        val file = segment.data as? ChatInputPromptBlock.File ?: return@mapNotNull null
        val attachmentId = file.attachmentId
        val photoId = file.photoId
        when {
          attachmentId != null && attachmentId in committedIds -> null
          photoId != null && photoId in committedPhotoIds -> null
          // Segments with neither id did not come from the album, so they are kept.
          attachmentId == null && photoId == null -> null
          else -> segment.id
        }
      }
    if (stale.isNotEmpty()) removeSegments(model, stale)
    if (newAttachments.isEmpty()) return
    // Counted after stale segments are removed. For example, with maxFiles 9, seven segments and
    // four new attachments, two are accepted and two are dropped from the attachments.
    val remaining = options.maxFiles - fileReferenceCount(model)
    val accepted = newAttachments.take(maxOf(0, remaining))
    if (accepted.size < newAttachments.size) {
      InputAreaToast.info("最多添加 ${options.maxFiles} 个文件")
      val rejected = newAttachments.drop(accepted.size).map { it.id }
      removeAttachments(model, rejected)
    }
    // Attachments that can't become a file block are skipped, but they stay in the attachment
    // list.
    val pairs =
      accepted.mapNotNull { attachment ->
        attachment.toChatFileBlock()?.let { file -> file to attachment.toRawFile() }
      }
    if (pairs.isEmpty()) return
    // The hook sees the whole batch at once. A refusal removes every accepted attachment and
    // inserts no segments.
    if (!checkBeforeUpload(pairs.map { it.second })) {
      removeAttachments(model, accepted.map { it.id })
      return
    }
    pairs.forEach { (file, rawFile) ->
      val segment = createFileReferenceSegment(file)
      insertFileReferenceSegment(model, segment, InsertSegmentPosition.Cursor)
      startUpload(model, segment, rawFile)
    }
  }

  private suspend fun handleFilePickerSelect(
    model: InputAreaModel,
    payload: FilePickerFileSelectPayload,
  ) {
    val rejectedAttachmentIds = mutableListOf<String>()
    val attachments = payload.attachments
    // Limits are checked on each pass, because every insert raises the segment count.
    for (index in attachments.indices) {
      val attachment = attachments[index]
      if (isAtFileLimit(model)) {
        InputAreaToast.info("最多添加 ${options.maxFiles} 个文件")
        // drop(index) takes the current attachment and all the ones after it.
        attachments.drop(index).mapTo(rejectedAttachmentIds) { it.id }
        break
      }
      // An attachment that can't be converted is skipped, not rejected, so it stays in the
      // attachments.
      val file = attachment.toChatFileBlock() ?: continue
      val rawFile = attachment.toRawFile()
      // The hook is asked once per file. A refusal rejects this file and every later one.
      if (!checkBeforeUpload(listOf(rawFile))) {
        attachments.drop(index).mapTo(rejectedAttachmentIds) { it.id }
        break
      }
      val segment = createFileReferenceSegment(file)
      insertFileReferenceSegment(model, segment, InsertSegmentPosition.Cursor)
      startUpload(model, segment, rawFile)
    }
    if (rejectedAttachmentIds.isEmpty()) return
    removeAttachments(model, rejectedAttachmentIds)
  }

  private suspend fun removeAttachments(model: InputAreaModel, attachmentIds: List<String>) {
    val ids = attachmentIds.toSet()
    val nextAttachments = model.store.state.draft.attachments.filterNot { it.id in ids }
    // AttachmentsSet replaces the whole list with the filtered one.
    model.dispatch(InputAreaAction.AttachmentsSet(nextAttachments))
  }

  /** 上传成功后用返回的文件名、路径和 url 更新 segment 数据。 */
  private suspend fun updateSegmentData(
    model: InputAreaModel,
    segmentId: String,
    result: FileReferenceUploadResult,
  ) {
    // Only the segment with this id and File data is rebuilt. name and uri keep their old values
    // when the result has null, but url is always replaced, even by null.
    val bodySegments =
      model.store.state.draft.bodySegments.map { segment ->
        val fileSegment = segment as? InputSegment.Plugin
        val file = fileSegment?.data as? ChatInputPromptBlock.File
        if (segment.id != segmentId || fileSegment == null || file == null) {
          segment
        } else {
          fileSegment.copy(
            data =
              file.copy(
                name = result.fileName ?: file.name,
                uri = result.filePath ?: file.uri,
                url = result.url,
              ),
          )
        }
      }
    // Dispatched even if the segment is already gone, in which case the body list is unchanged.
    model.dispatch(
      InputAreaAction.DraftUpdate(InputDraftPatch(bodySegments = bodySegments)),
    )
  }
}
