package com.elroren.launcher

import com.elroren.domain.file.FileArtifactKind
import com.elroren.domain.share.ShareTaskFile
import com.elroren.domain.task.TaskFile
import com.elroren.feature.chat.ChatAttachmentKind
import com.elroren.feature.chat.ChatAttachmentRoute
import com.elroren.feature.chat.ChatSenderNavigationRequest
import com.elroren.feature.chat.ChatSystemShareResult
import com.elroren.feature.email.EmailAttachment
import com.elroren.feature.video.VideoChatAttachmentKind
import com.elroren.feature.video.VideoChatAttachmentRoute
import com.elroren.feature.video.VideoChatSenderNavigationRequest
import com.elroren.feature.video.VideoChatSystemShareResult

/**
 * Entries are compared against a lowercased extension, so they must be lowercase and have no dot.
 */
private val TaskImageFileExtensions = setOf(
    "jpg",
    "jpeg",
    "png",
    "gif",
    "webp",
    "bmp",
    "heic",
    "heif",
)

fun cozeAssetDetailRoute(type: String, assetId: String, source: String, mutationToken: String): String {
    // The mutationToken key is left out entirely when the token is blank.
    val mutationQuery = mutationToken.takeIf { it.isNotBlank() }?.let { "&mutationToken=${routeEncode(it)}" }.orEmpty()
    return "asset/detail/${routeEncode(type)}/${routeEncode(assetId)}?source=${routeEncode(source)}$mutationQuery"
}

fun cozeShareProductRoute(fileUri: String, fileName: String, taskId: String = ""): String {
    return "share-product?file_uri=${routeEncode(fileUri)}&filename=${routeEncode(fileName)}&task_id=${routeEncode(taskId)}"
}

fun cozeShareTaskFileRoute(file: ShareTaskFile, taskId: String, shareId: String, secret: String): String? {
    // Returns null only when both uri and url are blank. replay_attachment is always "1".
    if (file.uri.isBlank() && file.url.isBlank()) return null
    return "share-product?file_uri=${routeEncode(file.uri)}&fileUrl=${routeEncode(file.url)}&filename=${routeEncode(file.name)}&share_id=${routeEncode(shareId)}&secret=${routeEncode(secret)}&task_id=${routeEncode(taskId)}&replay_attachment=1"
}

fun cozeFileViewerRoute(
    fileUri: String,
    fileName: String,
    from: String,
    taskId: String = "",
    taskKey: String = "",
    fileUrl: String = "",
    artifactKind: FileArtifactKind = FileArtifactKind.RegularFile,
): String {
    // taskKey and taskId are always written, even when empty. fileUrl is added only when it is not
    // blank.
    return "file-viewer?fileUri=${routeEncode(fileUri)}&fileName=${routeEncode(fileName)}&from=${routeEncode(from)}&taskKey=${routeEncode(taskKey)}&taskId=${routeEncode(taskId)}" +
        (fileUrl.takeIf { it.isNotBlank() }?.let { "&fileUrl=${routeEncode(it)}" }.orEmpty()) +
        artifactKind.routeQuerySuffix()
}

fun cozeFileClawViewerRoute(
    fileUri: String,
    fileName: String,
    from: String,
    fileUrl: String = "",
    sessionId: String = "",
    projectId: String = "",
    messageId: String = "",
    isSessionShare: Boolean = false,
    shareId: String = "",
    artifactKind: FileArtifactKind = FileArtifactKind.RegularFile,
    ratingSessionId: String = "",
    ratingClawId: String = "",
    ratingPrePage: String = "",
    ratingPreComponent: String = "",
): String {
    // Every key is always written, even when empty. isSessionShare is sent as "1" or "0", and the
    // rating suffix comes before the artifact suffix.
    return "file-claw-viewer?fileUri=${routeEncode(fileUri)}&fileName=${routeEncode(fileName)}&from=${routeEncode(from)}&fileUrl=${routeEncode(fileUrl)}&sessionId=${routeEncode(sessionId)}&projectId=${routeEncode(projectId)}&messageId=${routeEncode(messageId)}&isSessionShare=${if (isSessionShare) "1" else "0"}&shareId=${routeEncode(shareId)}${ratingPromptRouteQuerySuffix(ratingSessionId, ratingClawId, ratingPrePage, ratingPreComponent)}${artifactKind.routeQuerySuffix()}"
}

fun ratingPromptRouteQuerySuffix(
    sessionId: String,
    clawId: String,
    prePage: String,
    preComponent: String,
): String {
    // A blank sessionId drops the whole rating block, even if the other three are set. Otherwise
    // all four keys are written, blank or not.
    if (sessionId.isBlank()) return ""
    return "&ratingSessionId=${routeEncode(sessionId)}" +
        "&ratingClawId=${routeEncode(clawId)}" +
        "&ratingPrePage=${routeEncode(prePage)}" +
        "&ratingPreComponent=${routeEncode(preComponent)}"
}

fun cozeVideoProjectFileViewerRoute(
    fileUri: String,
    fileUrl: String,
    fileName: String,
): String? {
    // The uri falls back to the url, and null is returned when both are blank. fileUrl is still
    // passed as given, so a url-only file sends the same value as both fileUri and fileUrl.
    val routeUri = fileUri.ifBlank { fileUrl }.takeIf { it.isNotBlank() } ?: return null
    return cozeFileClawViewerRoute(routeUri, fileName, "video-material", fileUrl)
}

fun cozeEmailAttachmentViewerRoute(attachment: EmailAttachment): String? {
    // Same fallback as the video project route: uri, then url, else null.
    val routeUri = attachment.fileUri.ifBlank { attachment.fileUrl }.takeIf { it.isNotBlank() } ?: return null
    return cozeFileClawViewerRoute(routeUri, attachment.name, "email_attachment", attachment.fileUrl)
}

fun cozeFavoritePreviewRoute(favoriteId: String, from: String, sessionId: String): String {
    return "favorite-preview?favorite_id=${routeEncode(favoriteId)}&from=${routeEncode(from)}&sessionId=${routeEncode(sessionId)}"
}

fun cozePodcastDetailRoute(
    fileUri: String,
    fileUrl: String,
    fileName: String,
    from: String,
    isClaw: Boolean = false,
): String {
    return "podcast/detail?fileUri=${routeEncode(fileUri)}&fileUrl=${routeEncode(fileUrl)}&fileName=${routeEncode(fileName)}&from=${routeEncode(from)}&isClaw=${if (isClaw) "1" else "0"}"
}

fun cozeTaskFileRoute(file: TaskFile, taskId: String, source: String): String? {
    // Returns null only when uri, url and live image url are all blank.
    if (file.uri.isBlank() && file.url.isBlank() && file.livePhotoImageUrl.isBlank()) return null
    return when {
        // Image presentations never get a route here, even when they have a uri or url, and this
        // check runs before the image and live photo checks.
        file.artifactKind == FileArtifactKind.ImagePresentation -> null
        // A live photo is chosen either by a live image url or by the type "Livephoto" in any
        // case. Its display url falls back from the live image url to the thumbnail, then to the
        // file url.
        file.livePhotoImageUrl.isNotBlank() || file.type.equals("Livephoto", ignoreCase = true) -> {
            CozeRoutes.imageDetail(
                url = file.livePhotoImageUrl.ifBlank { file.thumbnailUrl.ifBlank { file.url } },
                uri = file.uri,
                livePhotoVideoUrl = file.livePhotoVideoUrl,
                taskId = taskId,
                name = file.name,
                from = source,
            )
        }

        // The extension is lowercased, so "A.JPG" matches. A name with no dot yields "", which
        // never matches. The ".podcast" and ".cvp" checks below are case-sensitive.
        file.name.substringAfterLast('.', "").lowercase() in TaskImageFileExtensions -> CozeRoutes.imageDetail(
            url = file.url.ifBlank { file.thumbnailUrl },
            uri = file.uri,
            taskId = taskId,
            name = file.name,
            from = source,
        )

        file.name.endsWith(".podcast") -> CozeRoutes.podcastDetail(
            fileUri = file.uri,
            fileUrl = file.url,
            taskId = taskId,
            fileName = file.name,
            from = source,
        )

        file.name.endsWith(".cvp") -> CozeRoutes.videoDetail(
            fileUri = file.uri,
            fileName = file.name,
            fileUrl = file.url,
            taskId = taskId,
            from = source,
        )

        else -> cozeFileViewerRoute(file.uri, file.name, source, taskId = taskId, fileUrl = file.url, artifactKind = file.artifactKind)
    }
}

fun VideoChatSenderNavigationRequest.toChatSenderNavigationRequest(): ChatSenderNavigationRequest {
    return ChatSenderNavigationRequest(
        senderType = senderType,
        senderId = senderId,
        fromSource = fromSource,
        projectId = projectId,
        sessionId = sessionId,
    )
}

fun ChatSystemShareResult.toVideoChatSystemShareResult(): VideoChatSystemShareResult {
    return when (this) {
        ChatSystemShareResult.Success -> VideoChatSystemShareResult.Success
        ChatSystemShareResult.Cancelled -> VideoChatSystemShareResult.Cancelled
        is ChatSystemShareResult.Failed -> VideoChatSystemShareResult.Failed(error = error, source = source)
    }
}

fun VideoChatAttachmentRoute.toChatAttachmentRoute(): ChatAttachmentRoute {
    return ChatAttachmentRoute(
        name = name,
        uri = uri,
        url = url,
        kind = when (kind) {
            VideoChatAttachmentKind.File -> ChatAttachmentKind.File
            VideoChatAttachmentKind.Web -> ChatAttachmentKind.Web
            VideoChatAttachmentKind.Image -> ChatAttachmentKind.Image
            VideoChatAttachmentKind.Audio -> ChatAttachmentKind.Audio
            VideoChatAttachmentKind.Video -> ChatAttachmentKind.Video
        },
        previewUrl = previewUrl,
        isReference = isReference,
        sourceMessageId = sourceMessageId,
        index = index,
        imageList = imageList,
        isAiGenerated = isAiGenerated,
    )
}
