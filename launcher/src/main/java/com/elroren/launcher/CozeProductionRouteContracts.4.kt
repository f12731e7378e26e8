package com.elroren.launcher

import com.elroren.domain.device.DeviceKind
import com.elroren.domain.file.DriveItem
import com.elroren.domain.file.FileDocumentItem
import com.elroren.feature.chat.ChatAttachmentKind
import com.elroren.feature.chat.ChatAttachmentRoute
import com.elroren.feature.settings.ClawImageActionPolicy
import com.elroren.feature.settings.ClawImageRouteItem
import com.elroren.feature.settings.encodeClawImageRouteItems

internal fun cozeVideoChatAttachmentRoute(
    attachment: ChatAttachmentRoute,
    projectId: String,
    conversationId: String,
    workspaceId: String,
    ratingSessionId: String,
    ratingClawId: String?,
    ratingPrePage: String,
    ratingPreComponent: String,
): String? {
    // A blank conversation id falls back to the project id, so the image and file viewers always
    // get a non-blank session id when either one is set.
    val sessionId = conversationId.ifBlank { projectId }
    return when (attachment.kind) {
        ChatAttachmentKind.Image -> cozeChatAttachmentImageRoute(
            route = attachment,
            sessionId = sessionId,
            from = "chat_file",
            actionPolicy = ClawImageActionPolicy.VideoProjectChat,
            projectId = projectId,
        )

        else -> {
            val fileName = attachment.name
            // A non-blank uri wins over url. If both are missing, the target is empty and the
            // function returns null instead of a route.
            val target = attachment.uri.takeIf { it.isNotBlank() } ?: attachment.url ?: ""
            when {
                target.isBlank() -> null
                // Podcast is checked before cvp, and both are checked before the generic viewer.
                // Both target and file name are tested, so a target without the extension still
                // matches by name.
                target.hasExactFileExtension("podcast") ||
                    fileName.hasExactFileExtension("podcast") -> {
                    CozeRoutes.podcastDetail(
                        fileUri = attachment.uri,
                        fileUrl = attachment.url ?: "",
                        podcastId = "",
                        fileName = fileName,
                        from = "chat_file",
                        fromFile = true,
                    )
                }

                target.hasExactFileExtension("cvp") ||
                    fileName.hasExactFileExtension("cvp") -> {
                    // The project id is passed as the local draft id too. The project uri falls
                    // back to the url when the uri is blank.
                    CozeRoutes.videoProjectEditor(
                        localDraftId = projectId,
                        projectUri = attachment.uri.ifBlank { attachment.url ?: "" },
                        agentId = "",
                        projectId = projectId,
                        conversationId = conversationId,
                        workspaceId = workspaceId,
                    )
                }

                else -> {
                    cozeFileClawViewerRoute(
                        fileUri = attachment.uri,
                        fileName = fileName,
                        from = "chat_file",
                        fileUrl = attachment.url ?: "",
                        sessionId = sessionId,
                        projectId = projectId,
                        sourceMessageId = attachment.sourceMessageId,
                        ratingSessionId = ratingSessionId,
                        ratingClawId = ratingClawId ?: "",
                        ratingPrePage = ratingPrePage,
                        ratingPreComponent = ratingPreComponent,
                    )
                }
            }
        }
    }
}

/** Compares the extension of the last path segment, ignoring any query or fragment. */
fun String.hasExactFileExtension(extension: String): Boolean =
    substringBefore('#')
        .substringBefore('?')
        .substringAfterLast('/')
        .substringAfterLast('.', "")
        .equals(extension, ignoreCase = true)

internal fun cozeImageDetailRoute(
    imageUrl: String,
    fileName: String,
    from: String,
    fileUri: String = "",
): String =
    "image-detail?imageUrl=${routeEncode(imageUrl)}&fileUri=${routeEncode(fileUri)}&fileName=${routeEncode(fileName)}&from=${routeEncode(from)}"

internal fun cloudDriveFilePreviewRoute(file: DriveItem.File): String {
    // The podcast extension is checked first, so a .podcast file never reaches the image check.
    if (file.name.hasExactFileExtension("podcast")) {
        return CozeRoutes.podcastDetail(
            fileUri = file.fileUri,
            fileUrl = file.fileUrl ?: "",
            fileName = file.name,
            from = "cloud-drive",
            fromFile = true,
        )
    }
    // An item is an image if its mime type starts with "image/" or its name ends in a listed
    // extension, compared in lower case. For example, "IMG.HEIC" counts as an image.
    val isImage = file.mimeType?.startsWith("image/") == true ||
        file.name.substringAfterLast('.', "").lowercase() in setOf(
            "png", "jpg", "jpeg", "gif", "webp", "bmp", "heic",
        )
    return if (isImage) {
        // The top-level imageUrl is empty here. The file url is carried only inside the
        // single-item image list.
        cozeClawImageDetailRoute(
            fileUri = file.fileUri,
            imageUrl = "",
            sessionId = "",
            fileName = file.name,
            from = "cloud-drive",
            initialIndex = 0,
            images = listOf(
                ClawImageRouteItem(
                    thumbnailUrl = "",
                    fileUri = file.fileUri,
                    url = file.fileUrl ?: "",
                    fileName = file.name,
                    isAiGenerated = file.isAiGenerated,
                ),
            ),
            actionPolicy = ClawImageActionPolicy.CloudDrive,
        )
    } else {
        cozeFileClawViewerRoute(
            fileUri = file.fileUri,
            fileName = file.name,
            from = "cloud-drive",
            fileUrl = file.fileUrl ?: "",
            sessionId = "",
            projectId = "",
        )
    }
}

internal fun cloudDriveSearchFilePreviewRoute(file: DriveItem.File): String {
    // This one value serves as the file url, the image url and the thumbnail for every branch
    // below.
    val imageUrl = file.fileUrl.orEmpty()
    if (file.name.hasExactFileExtension("podcast")) {
        return CozeRoutes.podcastDetail(
            fileUri = file.fileUri,
            fileUrl = imageUrl,
            fileName = file.name,
            from = "cloud-drive-search",
            fromFile = true,
        )
    }
    val isImage = file.mimeType?.startsWith("image/") == true ||
        file.name.substringAfterLast('.', "").lowercase() in setOf(
            "png", "jpg", "jpeg", "gif", "webp", "bmp", "heic",
        )
    return if (isImage) {
        cozeClawImageDetailRoute(
            fileUri = file.fileUri,
            imageUrl = imageUrl,
            sessionId = "",
            fileName = file.name,
            from = "cloud-drive-search",
            images = listOf(
                ClawImageRouteItem(
                    thumbnailUrl = imageUrl,
                    fileUri = file.fileUri,
                    url = imageUrl,
                    fileName = file.name,
                    isAiGenerated = file.isAiGenerated,
                ),
            ),
            actionPolicy = ClawImageActionPolicy.CloudDrive,
        )
    } else {
        cozeFileClawViewerRoute(
            fileUri = file.fileUri,
            fileName = file.name,
            from = "cloud-drive-search",
            fileUrl = imageUrl,
            sessionId = "",
            projectId = "",
        )
    }
}

internal fun workspaceFileImagePreviewRoute(
    document: FileDocumentItem,
    sessionId: String,
    projectId: String,
): String {
    val fileUri = document.uri
    // A non-blank url is preferred, then thumbnailUrl, then "". The list item keeps document.url
    // as its url even when blank, and only its thumbnail gets this fallback.
    val imageUrl = document.url
        .takeIf { it.isNotBlank() }
        ?: document.thumbnailUrl
        ?: ""
    val fileName = document.name
    return cozeClawImageDetailRoute(
        fileUri = fileUri,
        imageUrl = imageUrl,
        sessionId = sessionId,
        fileName = fileName,
        from = "workspace-files",
        images = listOf(
            ClawImageRouteItem(
                fileUri = document.uri,
                url = document.url,
                thumbnailUrl = imageUrl,
                fileName = document.name,
                isAiGenerated = document.isAiGenerated,
            ),
        ),
        actionPolicy = ClawImageActionPolicy.WorkspaceFiles,
        projectId = projectId,
    )
}

internal fun cozeClawImageDetailRoute(
    fileUri: String,
    imageUrl: String,
    sessionId: String,
    fileName: String,
    from: String,
    initialIndex: Int = 0,
    images: List<ClawImageRouteItem> = emptyList(),
    actionPolicy: ClawImageActionPolicy = ClawImageActionPolicy.Editor,
    shareId: String = "",
    projectId: String = "",
    answerId: String = "",
    operation: String = "",
    allowAgentChatlogShare: Boolean = true,
): String {
    // index and imageList are added only for a non-empty list. With no images, initialIndex is
    // ignored.
    val imageListSuffix = if (images.isEmpty()) {
        ""
    } else {
        "&index=$initialIndex&imageList=${routeEncode(encodeClawImageRouteItems(images))}"
    }
    // Every free-text value is route-encoded. actionPolicy uses its routeValue as is, and the
    // boolean is sent as "1" or "0".
    return "claw-image-detail?fileUri=${routeEncode(fileUri)}&imageUrl=${routeEncode(imageUrl)}&sessionId=${routeEncode(sessionId)}&fileName=${routeEncode(fileName)}&from=${routeEncode(from)}&actionPolicy=${actionPolicy.routeValue}&shareId=${routeEncode(shareId)}&projectId=${routeEncode(projectId)}&answerId=${routeEncode(answerId)}&operation=${routeEncode(operation)}&allowAgentChatlogShare=${if (allowAgentChatlogShare) "1" else "0"}$imageListSuffix"
}

/**
 * A non-blank project id routes to the project page instead of the chat.
 */
internal fun cozeClawImageConversationRoute(sessionId: String, projectId: String): String =
    if (projectId.isNotBlank()) {
        "project/${routeEncode(projectId)}"
    } else {
        cozeChatRoute(sessionId)
    }

internal fun cozeShareSessionAttachmentRoute(
    attachment: ChatAttachmentRoute,
    shareId: String,
): String? {
    return when (attachment.kind) {
        ChatAttachmentKind.Image -> cozeChatAttachmentImageRoute(
            route = attachment,
            sessionId = "",
            from = "session_share",
            actionPolicy = ClawImageActionPolicy.SessionShare,
            shareId = shareId,
        )

        else -> {
            val target = attachment.uri.takeIf { it.isNotBlank() } ?: attachment.url ?: ""
            // Shared sessions have no podcast or cvp branch. Any attachment with a uri or url
            // opens in the file viewer.
            if (target.isBlank()) {
                null
            } else {
                cozeFileClawViewerRoute(
                    fileUri = attachment.uri,
                    fileName = attachment.name,
                    from = "session_share",
                    fileUrl = attachment.url ?: "",
                    allowShare = true,
                    shareId = shareId,
                )
            }
        }
    }
}

fun cozeUserInfoEditRoute(field: String): String =
    "user-info-edit?field=${routeEncode(field)}"

internal fun cozeTaskDetailRoute(
    taskId: String,
    query: String,
    taskType: String,
    from: String = "",
): String {
    // from is added only when non-blank, so the default leaves no empty parameter.
    val fromSuffix = from
        .takeIf { it.isNotBlank() }
        ?.let { "&from=${routeEncode(it)}" }
        .orEmpty()
    return "task?id=${routeEncode(taskId)}&query=${routeEncode(query)}&taskType=${routeEncode(taskType)}$fromSuffix"
}

internal fun cozeArticleDetailRoute(
    articleId: String,
    refererScene: String,
    contentType: String,
    path: String = "",
    from: String,
    sessionId: String,
    taskId: String = "",
    displayedArticleIds: List<String>,
): String {
    // The ids are joined with "," before encoding. For example, ["a","b"] becomes "a,b", and an
    // empty list gives an empty parameter.
    val base = "article/detail/" +
        routeEncode(articleId) +
        "?referer_scene=${routeEncode(refererScene)}" +
        "&content_type=${routeEncode(contentType)}" +
        "&path=${routeEncode(path)}" +
        "&from=${routeEncode(from)}" +
        "&session_id=${routeEncode(sessionId)}" +
        "&task_id=${routeEncode(taskId)}" +
        "&displayed_article_ids=${routeEncode(displayedArticleIds.joinToString(","))}"
    return base
}

internal fun cozeCodingProjectDeployDetailRoute(
    projectId: String,
    deployId: String,
): String =
    "coding/project/deploy-detail/" +
        "${routeEncode(projectId)}?deployId=${routeEncode(deployId)}"

internal fun cozeCodingProjectDeployRoute(
    projectId: String,
    commitHash: String? = null,
): String =
    "coding/project/deploy/" +
        routeEncode(projectId) +
        commitHash?.takeIf { it.isNotBlank() }?.let { "?commit_id=${routeEncode(it)}" }.orEmpty()

/** Splits the part after [prefix] into a decoded device kind and id, separated by the first "/". */
fun String.toDeviceKindAndId(prefix: String): CozeDeviceKindAndIdArgs {
    // If the prefix is absent, removePrefix leaves the string unchanged.
    val rest = removePrefix(prefix)
    // Splitting happens before decoding, so an encoded "/" inside the id stays in the id. For
    // example, "phone/abc%2F1" gives kind "phone" and id "abc/1". With no "/" at all, both kind
    // and id are empty.
    val kind = routeDecode(rest.substringBefore("/", ""))
    val id = routeDecode(rest.substringAfter("/", ""))
    return CozeDeviceKindAndIdArgs(DeviceKind.fromRoute(kind), id)
}
