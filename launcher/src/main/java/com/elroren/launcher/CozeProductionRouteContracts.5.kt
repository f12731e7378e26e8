package com.elroren.launcher

import com.elroren.domain.file.FileArtifactKind
import com.elroren.domain.rating.RatingPromptCandidate
import com.elroren.feature.files.FileViewerExportOutcome
import com.elroren.feature.ratingprompt.RatingPromptCoordinator
import com.elroren.feature.settings.ClawImageActionPolicy
import com.elroren.feature.settings.decodeClawImageRouteItems
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * Returns "" when the text is not JSON, the root is not an object, or claw_id is missing, null or
 * not a primitive. A non-primitive claw_id throws inside runCatching and is caught.
 */
fun String.clawIdFromExtraParams(): String = runCatching {
    val root = Json.parseToJsonElement(this).jsonObject
    root["claw_id"]?.jsonPrimitive?.contentOrNull
}.getOrNull().orEmpty()

// Uses the text before "-data_volume/" only when it is a single, non-blank path segment.
fun String.clawIdFromDataVolumeUri(): String {
    // With no "-data_volume/" marker the prefix is "". For example, "abc-data_volume/x.txt" gives
    // "abc", while "a/b-data_volume/x.txt" gives "" because the prefix holds a slash.
    val prefix = substringBefore("-data_volume/", "")
    return prefix.takeIf { it.isNotBlank() && '/' !in it }.orEmpty()
}

/**
 * taskId falls back in order: the task_id or claw_id query value, then claw_id inside
 * extra_params, then the file_uri prefix. The boolean flags are true only for the exact value "1".
 */
fun String.toShareProductRouteArgs(): CozeShareProductRouteArgs {
    // A route with no "?" parses an empty query, so every field takes its empty default.
    val params = substringAfter("?", "").toRouteQueryMap()
    val fileUri = params.decodedShareProductValue("file_uri", "uri")
    val extraParams = params.decodedShareProductValue("extra_params")
    return CozeShareProductRouteArgs(
        fileUri = fileUri,
        extraParams = extraParams,
        fileUrl = params.decodedShareProductValue("fileUrl", "file_url"),
        uri = params.decodedShareProductValue("uri"),
        fileName = params.decodedShareProductValue("filename", "file_name"),
        isClaw = params["is_claw"] == "1",
        shareId = params.decodedShareProductValue("share_id"),
        secret = params.decodedShareProductValue("secret"),
        taskId = params.decodedShareProductValue("task_id", "claw_id")
            .ifBlank { extraParams.clawIdFromExtraParams() }
            .ifBlank { fileUri.clawIdFromDataVolumeUri() },
        hideToc = params["hide_toc"] == "1",
        replayAttachment = params["replay_attachment"] == "1",
    )
}

fun String.toFileViewerRouteArgs(isClaw: Boolean): CozeFileViewerRouteArgs {
    val params = substringAfter("?", "").toRouteQueryMap()
    // isSessionShare accepts both "1" and "true" here, unlike the other flags in this file.
    return CozeFileViewerRouteArgs(
        fileUri = params.decodedQueryValue("fileUri"),
        fileName = params.decodedQueryValue("fileName"),
        from = params.decodedQueryValue("from"),
        taskKey = params.decodedQueryValue("taskKey"),
        taskId = params.decodedQueryValue("taskId"),
        fileUrl = params.decodedQueryValue("fileUrl"),
        sessionId = params.decodedQueryValue("sessionId"),
        projectId = params.decodedQueryValue("projectId"),
        messageId = params.decodedQueryValue("messageId"),
        isSessionShare = params["isSessionShare"] == "1" || params["isSessionShare"] == "true",
        isClaw = isClaw,
        shareId = params.decodedQueryValue("shareId"),
        artifactKind = params.decodedQueryValue("artifactKind").toFileArtifactKind(),
        ratingSessionId = params.decodedQueryValue("ratingSessionId"),
        ratingClawId = params.decodedQueryValue("ratingClawId"),
        ratingPrePage = params.decodedQueryValue("ratingPrePage"),
        ratingPreComponent = params.decodedQueryValue("ratingPreComponent"),
    )
}

fun RatingPromptCoordinator.acceptExportOutcome(
    outcome: FileViewerExportOutcome,
    candidate: RatingPromptCandidate,
) {
    // A local save publishes the candidate at once. An enqueued transfer only registers it under
    // the transfer's task id.
    when (outcome) {
        FileViewerExportOutcome.SavedLocally -> publish(candidate)
        is FileViewerExportOutcome.TransferEnqueued -> registerTransferCandidate(outcome.taskId, candidate)
    }
}

/**
 * This must stay the inverse of toFileArtifactKind. RegularFile adds no parameter, and a missing
 * value parses back to RegularFile. The suffix begins with "&", so the route must already have a
 * query.
 */
fun FileArtifactKind.routeQuerySuffix(): String = when (this) {
    FileArtifactKind.RegularFile -> ""
    FileArtifactKind.ImagePresentation -> "&artifactKind=image_presentation"
    FileArtifactKind.CozeWebPresentation -> "&artifactKind=web_presentation"
    FileArtifactKind.CozeWebDocument -> "&artifactKind=web_document"
}


/**
 * Unknown and empty values map to RegularFile rather than failing.
 */
fun String.toFileArtifactKind(): FileArtifactKind = when (this) {
    "image_presentation" -> FileArtifactKind.ImagePresentation
    "web_presentation" -> FileArtifactKind.CozeWebPresentation
    "web_document" -> FileArtifactKind.CozeWebDocument
    else -> FileArtifactKind.RegularFile
}

fun String.toFavoritePreviewRouteArgs(): CozeFavoritePreviewRouteArgs {
    val params = substringAfter("?", "").toRouteQueryMap()
    return CozeFavoritePreviewRouteArgs(
        favoriteId = params.decodedQueryValue("favorite_id", "favoriteId"),
        from = params.decodedQueryValue("from"),
        sessionId = params.decodedQueryValue("sessionId"),
    )
}

/**
 * removePrefix leaves the string unchanged when the prefix is absent. contentType defaults to
 * "article_card" when blank.
 */
fun String.toArticleDetailRouteArgs(): CozeArticleDetailRouteArgs {
    val detailPath = removePrefix("article/detail/")
    // With no "?", the whole remaining path is the id. For example, "article/detail/42?topic_id=7"
    // gives id "42" and topic_id "7".
    val encodedId = detailPath.substringBefore("?", detailPath)
    val params = detailPath.substringAfter("?", "").toRouteQueryMap()
    return CozeArticleDetailRouteArgs(
        articleId = encodedId.routeDecode(),
        topicId = params.decodedQueryValue("topic_id", "topicId"),
        refererScene = params.decodedQueryValue("referer_scene", "refererScene"),
        contentType = params.decodedQueryValue("content_type", "contentType").ifBlank { "article_card" },
        path = params.decodedQueryValue("path"),
        from = params.decodedQueryValue("from"),
        topicTag = params.decodedQueryValue("topic_tag", "topicTag"),
        sessionId = params.decodedQueryValue("session_id", "sessionId"),
        taskId = params.decodedQueryValue("task_id", "taskId"),
        displayedArticleIds = params.decodedQueryValue("displayed_article_ids", "displayed")
            .toArticleDisplayedIds(),
    )
}

fun String.toImageDetailRouteArgs(): CozeImageDetailRouteArgs {
    val params = substringAfter("?", "").toRouteQueryMap()
    return CozeImageDetailRouteArgs(
        imageUrl = params.decodedQueryValue("imageUrl"),
        fileUri = params.decodedQueryValue("fileUri"),
        videoUrl = params.decodedQueryValue("videoUrl"),
        taskId = params.decodedQueryValue("taskId"),
        fileName = params.decodedQueryValue("fileName"),
        from = params.decodedQueryValue("from"),
        answerId = params.decodedQueryValue("answerId"),
        operation = params.decodedQueryValue("operation"),
    )
}

/**
 * A missing or non-numeric index becomes 0. Chat-log sharing stays allowed unless the value is
 * exactly "0", including when the parameter is absent.
 */
fun String.toClawImageDetailRouteArgs(): CozeClawImageDetailRouteArgs {
    val params = substringAfter("?", "").toRouteQueryMap()
    return CozeClawImageDetailRouteArgs(
        imageUrl = params.decodedQueryValue("imageUrl"),
        fileUri = params.decodedQueryValue("fileUri"),
        sessionId = params.decodedQueryValue("sessionId"),
        fileName = params.decodedQueryValue("fileName"),
        from = params.decodedQueryValue("from"),
        answerId = params.decodedQueryValue("answerId"),
        operation = params.decodedQueryValue("operation"),
        index = params.decodedQueryValue("index").toIntOrNull() ?: 0,
        imageList = decodeClawImageRouteItems(params.decodedQueryValue("imageList")),
        actionPolicy = ClawImageActionPolicy.fromRouteValue(params.decodedQueryValue("actionPolicy")),
        shareId = params.decodedQueryValue("shareId"),
        projectId = params.decodedQueryValue("projectId"),
        allowAgentChatlogShare = params["allowAgentChatlogShare"] != "0",
    )
}

/**
 * Each value is read by one exact key and then decoded. autoPlay is true for any non-blank value,
 * "0" included.
 */
fun String.toPodcastDetailRouteArgs(): CozePodcastDetailRouteArgs {
    val params = substringAfter("?", "").toRouteQueryMap()
    return CozePodcastDetailRouteArgs(
        fileUri = params["fileUri"].orEmpty().routeDecode(),
        fileUrl = params["fileUrl"].orEmpty().routeDecode(),
        taskId = params["taskId"].orEmpty().routeDecode(),
        fileName = params["fileName"].orEmpty().routeDecode(),
        from = params["from"].orEmpty().routeDecode(),
        shareId = params["share_id"].orEmpty().routeDecode(),
        isClaw = params["isClaw"] == "1",
        isSessionShare = params["isSessionShare"] == "1",
        autoPlay = params["auto_play"].orEmpty().isNotBlank(),
    )
}

fun String.toPlanDocTaskId(): String = substringAfter("?", "").toRouteQueryMap().decodedQueryValue("task_id")

fun String.toCodingProjectDeployDetailRouteArgs(): CozeCodingProjectDeployDetailRouteArgs {
    val detailPath = removePrefix("coding/project/deploy-detail/")
    val encodedProjectId = detailPath.substringBefore("?", detailPath)
    val params = detailPath.substringAfter("?", "").toRouteQueryMap()
    return CozeCodingProjectDeployDetailRouteArgs(
        projectId = encodedProjectId.routeDecode(),
        deployId = params["deployId"].orEmpty().routeDecode(),
    )
}

/**
 * Release routes strip a "#" fragment before parsing the query. The project id comes from the path
 * between "coding/" and "/deploy-detail".
 */
fun String.toCodingProjectDeployDetailReleaseRouteArgs(): CozeCodingProjectDeployDetailRouteArgs {
    val params = substringAfter("?", "").substringBefore("#").toRouteQueryMap()
    return CozeCodingProjectDeployDetailRouteArgs(
        projectId = releaseRouteAliasId(prefix = "coding/", suffix = "/deploy-detail"),
        deployId = params.decodedQueryValue("deployId", "id"),
    )
}

/**
 * commitId is null, not empty, when commit_id is missing or blank after decoding.
 */
fun String.toCodingProjectDeployRouteArgs(): CozeCodingProjectDeployRouteArgs {
    val detailPath = removePrefix("coding/project/deploy/")
    val encodedProjectId = detailPath.substringBefore("?", detailPath)
    val params = detailPath.substringAfter("?", "").toRouteQueryMap()
    return CozeCodingProjectDeployRouteArgs(
        projectId = encodedProjectId.routeDecode(),
        commitId = params["commit_id"]?.routeDecode()?.takeIf { it.isNotBlank() },
    )
}

/**
 * The project id comes from the path between "coding/" and "/deploy". A "#" fragment is dropped
 * before the query is parsed.
 */
fun String.toCodingProjectDeployReleaseRouteArgs(): CozeCodingProjectDeployRouteArgs {
    val params = substringAfter("?", "").substringBefore("#").toRouteQueryMap()
    return CozeCodingProjectDeployRouteArgs(
        projectId = releaseRouteAliasId(prefix = "coding/", suffix = "/deploy"),
        commitId = params["commit_id"]?.routeDecode()?.takeIf { it.isNotBlank() },
    )
}

/**
 * prefix lets other editor paths share this parsing. The id is whatever precedes "?" once the
 * prefix is removed.
 */
fun String.toVideoProjectEditorRouteArgs(
    prefix: String = "video/project/editor/",
): CozeVideoProjectEditorRouteArgs {
    val editorPath = removePrefix(prefix)
    val encodedProjectId = editorPath.substringBefore("?", editorPath)
    val params = editorPath.substringAfter("?", "").toRouteQueryMap()
    return CozeVideoProjectEditorRouteArgs(
        projectId = encodedProjectId.routeDecode(),
        cvpUri = params.decodedQueryValue("cvp_uri", "cvpUri"),
        taskId = params.decodedQueryValue("task_id", "taskId"),
        sessionId = params.decodedQueryValue("session_id", "sessionId"),
        conversationId = params.decodedQueryValue("conversation_id", "conversationId"),
        workspaceId = params.decodedQueryValue("workspace_id"),
    )
}
