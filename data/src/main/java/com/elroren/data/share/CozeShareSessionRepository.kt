/*
 * Loads a shared conversation by id through the API and maps the response into a ShareSession with
 * its messages, members and files. getShareSession calls the API and checks the response code with
 * ensureSuccess, then toShareSession builds the session and maps each message with
 * toShareSessionMessage. For agent messages, the raw content string is parsed as a JSON object,
 * and its message_data section supplies display text, reply metadata, the message type and extra
 * files. contentV2 is parsed separately into an execution frame, whose preferred text takes over
 * from the plain display text. Files from the message and from the parsed payload are merged and
 * deduplicated by URI, then URL, then name.
 */
package com.elroren.data.share

import com.elroren.api.claw.ClawApi
import com.elroren.api.claw.CommonFile
import com.elroren.api.claw.CommonMemberType
import com.elroren.api.claw.CommonProjectMember
import com.elroren.api.claw.MessageGetMessageShareData
import com.elroren.api.claw.MessageGetMessageShareRequest
import com.elroren.api.claw.MessageMessage
import com.elroren.api.claw.MessageMessageSource
import com.elroren.data.common.json.DataJsonValue
import com.elroren.data.common.json.arrayValue
import com.elroren.data.common.json.keys
import com.elroren.data.common.json.objectValue
import com.elroren.data.common.json.objectValues
import com.elroren.data.common.json.parseDataJsonObjectOrNull
import com.elroren.data.common.json.stringValue
import com.elroren.data.conversation.parseChatExecutionFrame
import com.elroren.data.conversation.preferredAgentMessageText
import com.elroren.domain.conversation.ChatExecutionContentV2ParseStatus
import com.elroren.domain.conversation.ChatMentionType
import com.elroren.domain.conversation.ChatMessageMember
import com.elroren.domain.share.ShareSession
import com.elroren.domain.share.ShareSessionFile
import com.elroren.domain.share.ShareSessionMessage
import com.elroren.domain.share.ShareSessionRepository

class CozeShareSessionRepository(
  private val clawApi: ClawApi,
) : ShareSessionRepository {
  /**
   * runCatching turns each failure into a failed Result instead of a thrown exception: a blank id,
   * the getOrThrow of the API call, a nonzero response code, or a missing data body.
   */
  override suspend fun getShareSession(shareId: String): Result<ShareSession> = runCatching {
    require(shareId.isNotBlank()) { "Invalid share link" }
    val response = clawApi.getMessageShare(
      MessageGetMessageShareRequest(
        shareId = shareId,
        needReference = true,
      ),
    ).getOrThrow()
    // The code is checked before data is read, so a nonzero code fails with the server message
    // even when data is present.
    ensureSuccess(response.code, response.msg)
    response.data?.toShareSession(shareId)
      ?: error("分享数据获取失败，请稍后重试")
  }

  /**
   * A non-blank server title wins. Otherwise a composed title is used when both names are
   * non-blank, else a fixed generic title. Blank names are replaced by their fixed defaults only
   * after the title is chosen, so a default name never appears in the composed title.
   */
  private fun MessageGetMessageShareData.toShareSession(shareId: String): ShareSession {
    val userName = shareUserInfo?.userName.orEmpty()
    val clawName = userClawInfo?.name.orEmpty()
    val defaultTitle = when {
      userName.isNotBlank() && clawName.isNotBlank() -> "${userName}和${clawName}的对话记录"
      else -> "对话分享"
    }
    return ShareSession(
      shareId = shareId,
      title = title?.takeIf { it.isNotBlank() } ?: defaultTitle,
      userName = userName.ifBlank { "用户" },
      agentName = clawName.ifBlank { "扣子助手" },
      messages = messages.orEmpty().mapIndexed { index, message ->
        message.toShareSessionMessage(index)
      },
      userAvatarUrl = shareUserInfo?.avatarUrl.orEmpty(),
      agentAvatarUrl = userClawInfo?.avatarUrl.orEmpty(),
    )
  }

  /**
   * Only agent messages get their content parsed as JSON and their contentV2 parsed. For user
   * messages contentRoot and executionFrame stay null, so the reply, card and payload-file lookups
   * all come out empty.
   */
  private fun MessageMessage.toShareSessionMessage(index: Int): ShareSessionMessage {
    val isAgent = source == MessageMessageSource.Agent
    val rawContent = content.orEmpty()
    val contentRoot = if (isAgent) rawContent.parseDataJsonObjectOrNull() else null
    val messageData = contentRoot?.objectValue("message_data")
    val reply = messageData?.objectValue("reply")
    val executionFrame = if (isAgent) {
      contentV2?.parseChatExecutionFrame()
    } else {
      null
    }
    val displayContent = if (isAgent) {
      rawContent.toAgentDisplayContent()
    } else {
      rawContent
    }
    // The frame's preferred text receives displayContent as its fallback. Without a frame, the
    // extracted display text is used as is.
    val resolvedContent = executionFrame
      ?.preferredAgentMessageText(displayContent)
      ?: displayContent
    // Both checks must pass: an outer type of agent.card and an inner message_type of a2ui, each
    // compared case-insensitively. A null contentRoot makes the nullable equals return false.
    val isA2uiCard = messageType.equals("agent.card", ignoreCase = true) &&
      contentRoot?.stringValue("message_type").equals("a2ui", ignoreCase = true)
    // For a card with a reply object, rawContent becomes the reply's non-blank content in place of
    // the whole envelope. Otherwise the unmodified raw string is kept.
    val resolvedA2uiContent = if (isA2uiCard && reply != null) {
      reply.stringValue("content")
        ?.takeIf { it.isNotBlank() }
        ?: rawContent
    } else {
      rawContent
    }
    // Cards take the inner type. Other messages prefer the outer messageType and fall back to the
    // inner message_type.
    val resolvedMessageType = if (isA2uiCard) {
      contentRoot?.stringValue("message_type")
    } else {
      messageType ?: contentRoot?.stringValue("message_type")
    }
    // Fallbacks use the list index: at index 3, a blank id becomes message-3. A createTime that
    // does not parse as a number gives createdAt 3.
    return ShareSessionMessage(
      id = id?.takeIf { it.isNotBlank() } ?: "message-$index",
      isAgent = isAgent,
      senderKey = senderKey(isAgent),
      createdAt = createTime?.toLongOrNull() ?: index.toLong(),
      content = resolvedContent,
      rawContent = resolvedA2uiContent,
      messageType = resolvedMessageType,
      turnId = executionFrame?.frame?.turnId
        ?: contentRoot?.stringValue("turn_id").orEmpty(),
      rawContentV2 = contentV2,
      executionFrame = executionFrame?.frame,
      contentV2ParseStatus = executionFrame?.status ?: ChatExecutionContentV2ParseStatus.Absent,
      sender = sender?.toChatMessageMember(allowMissingId = true),
      atMembers = atMembers.toChatMessageMembers(),
      replyToMessageId = reply?.stringValue("reply_to_message_id").orEmpty(),
      referenceUserName = referenceMessage?.senderName().orEmpty(),
      referenceContent = referenceMessage?.previewContent().orEmpty(),
      files = if (isAgent && !isShareFinalReplyType(resolvedMessageType)) {
        // Agent messages keep files only when their resolved type is a final reply type. User
        // messages always keep theirs.
        emptyList()
      } else {
        // Server files come before payload files, so when keys clash the server entry is the one
        // kept.
        files.orEmpty()
          .mapIndexed { fileIndex, file -> file.toShareSessionFile(fileIndex) }
          .mergeShareSessionFiles(extractPayloadFiles(contentRoot))
      },
    )
  }

  /**
   * The type is trimmed and lowercased, so " Reply " matches. A null type gives false.
   */
  private fun isShareFinalReplyType(type: String?): Boolean {
    val normalized = type?.trim()?.lowercase()
    return normalized == "reply" || normalized == "agent.message"
  }

  /**
   * The priority is userId, then clawId, then nickname. For example, a blank userId with clawId c1
   * gives agent:c1. A sender with none of these falls back to the plain agent or user key, so all
   * such senders share one key.
   */
  private fun MessageMessage.senderKey(isAgent: Boolean): String {
    val senderModel = sender
    if (senderModel != null) {
      val senderId = when {
        !senderModel.userId.isNullOrBlank() -> "user:${senderModel.userId}"
        !senderModel.clawId.isNullOrBlank() -> "agent:${senderModel.clawId}"
        !senderModel.nickname.isNullOrBlank() -> "name:${senderModel.nickname}"
        else -> null
      }
      if (senderId != null) return senderId
    }
    return if (isAgent) "agent" else "user"
  }

  /**
   * Mentions without a usable id are dropped, whereas the message sender is kept with an empty id.
   */
  private fun List<CommonProjectMember>?.toChatMessageMembers(): List<ChatMessageMember> =
    orEmpty().mapNotNull { member -> member.toChatMessageMember(allowMissingId = false) }

  /**
   * A null userType counts as a user. The id is read only from the field matching the type: clawId
   * for agents, userId for users. The name falls back to a fixed placeholder for each type.
   */
  private fun CommonProjectMember.toChatMessageMember(allowMissingId: Boolean): ChatMessageMember? {
    val mentionType = when (userType) {
      CommonMemberType.Agent -> ChatMentionType.Agent
      CommonMemberType.User, null -> ChatMentionType.User
    }
    val id = when (mentionType) {
      ChatMentionType.Agent -> clawId?.takeIf { it.isNotBlank() }
      ChatMentionType.User -> userId?.takeIf { it.isNotBlank() }
    } ?: if (allowMissingId) "" else return null
    return ChatMessageMember(
      id = id,
      type = mentionType,
      name = nickname?.takeIf { it.isNotBlank() }
        ?: when (mentionType) {
          ChatMentionType.Agent -> "未命名 Agent"
          ChatMentionType.User -> "未命名成员"
        },
      avatarUrl = avatarUrl?.takeIf { it.isNotBlank() },
      deleted = isDeleted == true,
      accountId = accountId?.takeIf { it.isNotBlank() },
    )
  }

  private fun MessageMessage.senderName(): String = sender?.nickname.orEmpty()

  /**
   * Quoted messages reuse the agent JSON extraction but ignore contentV2, so their preview can
   * differ from the text shown for the same message.
   */
  private fun MessageMessage.previewContent(): String {
    val text = content.orEmpty()
    return if (source == MessageMessageSource.Agent) text.toAgentDisplayContent() else text
  }

  /**
   * The name comes from fileName, else the last URI path segment, else a fixed placeholder. meta
   * is the uppercased extension, so report.pdf gives PDF; a name without a dot gives the
   * uppercased fixed text. isReference is true whenever the field is non-null, whatever its value.
   */
  private fun CommonFile.toShareSessionFile(index: Int): ShareSessionFile {
    val name = fileName?.takeIf { it.isNotBlank() }
      ?: fileUri?.substringAfterLast('/').orEmpty().ifBlank { "附件" }
    return ShareSessionFile(
      id = fileUri?.takeIf { it.isNotBlank() } ?: fileUrl?.takeIf { it.isNotBlank() } ?: "file-$index",
      name = name,
      meta = name.substringAfterLast('.', "文件").uppercase(),
      fileUri = fileUri.orEmpty(),
      fileUrl = fileUrl.orEmpty(),
      mimeType = name.inferMimeType(),
      thumbUrl = thumbUrl.orEmpty(),
      isReference = isReference != null,
    )
  }

  /**
   * The dedup key is the URI if non-blank, else the URL, else the name. The first occurrence wins
   * and order is preserved.
   */
  private fun List<ShareSessionFile>.mergeShareSessionFiles(
    extraFiles: List<ShareSessionFile>,
  ): List<ShareSessionFile> {
    val seen = HashSet<String>()
    val result = mutableListOf<ShareSessionFile>()
    (this + extraFiles).forEach { file ->
      val key = file.fileUri.takeIf { it.isNotBlank() }
        ?: file.fileUrl.takeIf { it.isNotBlank() }
        ?: file.name
      if (seen.add(key)) {
        result += file
      }
    }
    return result
  }

  /**
   * File arrays are gathered under three key spellings at three levels: the root, message_data,
   * and every object-valued child of message_data. Absent arrays are added as null and filtered
   * out before indexing.
   */
  private fun extractPayloadFiles(contentRoot: DataJsonValue.ObjectValue?): List<ShareSessionFile> {
    if (contentRoot == null) return emptyList()
    val fileArrays = buildList {
      add(contentRoot.arrayValue("files"))
      add(contentRoot.arrayValue("file_list"))
      add(contentRoot.arrayValue("fileList"))
      val messageData = contentRoot.objectValue("message_data")
      if (messageData != null) {
        add(messageData.arrayValue("files"))
        add(messageData.arrayValue("file_list"))
        add(messageData.arrayValue("fileList"))
        messageData.keys.forEach { key ->
          val nested = messageData.objectValue(key) ?: return@forEach
          add(nested.arrayValue("files"))
          add(nested.arrayValue("file_list"))
          add(nested.arrayValue("fileList"))
        }
      }
    }
    // The index in payload-N counts only arrays that were found. An empty list is never dropped
    // here, because toShareSessionFiles does not return null.
    return fileArrays
      .filterNotNull()
      .mapIndexedNotNull { index, array -> array.toShareSessionFiles("payload-$index") }
      .flatten()
  }

  /**
   * Only object items are read. Items with neither a URI nor a URL are skipped, which means the id
   * always resolves before its prefix fallback. When no name field exists, the name comes from the
   * URI's last segment; if that is blank, the URL is used with its query removed, so
   * …/a/b.png?sig=1 gives b.png.
   */
  private fun DataJsonValue.ArrayValue.toShareSessionFiles(idPrefix: String): List<ShareSessionFile> {
    return objectValues().mapIndexedNotNull { index, item ->
      val uri = item.stringValue("file_uri")
        ?: item.stringValue("uri")
        ?: item.stringValue("fileUri")
        ?: ""
      val url = item.stringValue("file_url")
        ?: item.stringValue("url")
        ?: item.stringValue("fileUrl")
        ?: ""
      if (uri.isBlank() && url.isBlank()) return@mapIndexedNotNull null
      val name = item.stringValue("file_name")
        ?: item.stringValue("name")
        ?: item.stringValue("fileName")
        ?: uri.substringAfterLast('/').ifBlank { url.substringBefore('?').substringAfterLast('/') }
      ShareSessionFile(
        id = item.stringValue("id") ?: uri.ifBlank { url.ifBlank { "$idPrefix-$index" } },
        name = name.ifBlank { "附件" },
        meta = name.substringAfterLast('.', "文件").uppercase(),
        fileUri = uri,
        fileUrl = url,
        mimeType = item.stringValue("mime_type")
          ?: item.stringValue("mimeType")
          ?: name.inferMimeType(),
        thumbUrl = item.stringValue("thumb_url") ?: item.stringValue("thumbUrl").orEmpty(),
        isReference = (item.stringValue("is_reference") ?: item.stringValue("isReference")).toReferenceFlag(),
      )
    }
  }

  /**
   * Matching is case-insensitive. Null, "0", "0.0" and "false" are false; any other value, such as
   * "1" or "yes", is true.
   */
  private fun String?.toReferenceFlag(): Boolean = when (this?.lowercase()) {
    null, "0", "0.0", "false" -> false
    else -> true
  }

  /**
   * The lowercased name is matched by suffix, so PHOTO.JPG gives image/jpeg. .mov and .m4v both
   * map to video/mp4, and an unknown suffix yields an empty string.
   */
  private fun String.inferMimeType(): String {
    val value = lowercase()
    return when {
      value.endsWith(".png") -> "image/png"
      value.endsWith(".jpg") || value.endsWith(".jpeg") -> "image/jpeg"
      value.endsWith(".webp") -> "image/webp"
      value.endsWith(".gif") -> "image/gif"
      value.endsWith(".mp4") || value.endsWith(".mov") || value.endsWith(".m4v") -> "video/mp4"
      value.endsWith(".mp3") -> "audio/mpeg"
      value.endsWith(".wav") -> "audio/wav"
      value.endsWith(".m4a") -> "audio/mp4"
      value.endsWith(".pdf") -> "application/pdf"
      value.endsWith(".md") || value.endsWith(".txt") -> "text/plain"
      else -> ""
    }
  }

  /**
   * Preference order is reply.content, then turn_end.completion_content, then
   * turn_end.final_result, then video_project_action.content. Text that is not JSON, or JSON
   * without these fields, is returned unchanged.
   */
  private fun String.toAgentDisplayContent(): String {
    if (isBlank()) return ""
    val root = parseDataJsonObjectOrNull()
    val messageData = root?.objectValue("message_data")
    return messageData
      ?.objectValue("reply")
      ?.stringValue("content")
      ?: messageData
        ?.objectValue("turn_end")
        ?.stringValue("completion_content")
      ?: messageData
        ?.objectValue("turn_end")
        ?.stringValue("final_result")
      ?: messageData
        ?.objectValue("video_project_action")
        ?.stringValue("content")
      ?: this
  }

  /**
   * A null code counts as success; only a present nonzero code fails. A blank server message is
   * replaced by fixed fallback text.
   */
  private fun ensureSuccess(code: Double?, message: String?) {
    if (code != null && code != 0.0) {
      throw IllegalStateException(message?.takeIf { it.isNotBlank() } ?: "获取分享内容失败")
    }
  }
}
