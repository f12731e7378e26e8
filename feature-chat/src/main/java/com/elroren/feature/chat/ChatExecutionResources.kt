package com.elroren.feature.chat

import com.elroren.domain.conversation.ChatExecutionArtifact
import com.elroren.domain.conversation.ChatExecutionCard
import com.elroren.domain.conversation.ChatExecutionContentPart
import com.elroren.domain.conversation.ChatExecutionFrontendResource
import com.elroren.domain.conversation.ChatExecutionFrontendResourceKind
import com.elroren.domain.conversation.ChatExecutionToolResult
import com.elroren.domain.conversation.ChatMessage
import com.elroren.domain.conversation.MessageAttachment
import com.elroren.domain.conversation.MessageSender
import java.util.Locale

/**
 * Separates order ranges within one result. Frontend resources start at content.size * 1000, so
 * with 3 content parts frontend resource 0 gets order 3000. Card shots get cardIndex * 1000 +
 * shotIndex, so card 2 shot 3 gets 2003. Ranges stay distinct only while a card has fewer than
 * 1000 shots.
 */
private const val ExecutionResourceOrderStride = 1000

/**
 * Only cards of this type are parsed for video shots in toCardExecutionResources. Cards of any
 * other type yield no media.
 */
private const val GenerateVideoResultCardType = "generate_video_result"

/**
 * Compared against the trimmed tool id, so surrounding whitespace in the id still matches.
 */
private const val BackgroundTaskToolId = "task"

/**
 * Tool ids, after alias mapping, whose result text is scanned for calendar event records.
 */
private val CalendarToolIds = setOf(
    "calendar_create",
    "calendar_delete",
    "calendar_get",
    "calendar_query",
    "calendar_search",
    "calendar_update",
)

/**
 * Maps an alternative tool id onto calendar_update. The result object is then looked up under both
 * the mapped name and the raw name.
 */
private val CalendarToolIdAliases = mapOf("tool_call_update_calendar" to "calendar_update")

/**
 * Matches on the id string value. Returns null when no source message matches, and the first
 * message wins if several share an id.
 */
internal fun ChatExecutionProjectionItem.Turn.sourceMessageForExecutionResource(
    sourceMessageId: String,
): ChatMessage? {
    return sourceMessages.firstOrNull { message -> message.id.value == sourceMessageId }
}

/**
 * Builds a reply-typed copy of the source message that carries only the given visible text and at
 * most one attachment. executionFrame is cleared on the copy. Returns null when the source message
 * is not among sourceMessages.
 */
internal fun ChatExecutionProjectionItem.Turn.executionResourceActionMessage(
    sourceMessageId: String,
    visibleText: String,
    attachment: MessageAttachment? = null,
): ChatMessage? {
    return sourceMessageForExecutionResource(sourceMessageId)?.copy(
        content = visibleText,
        attachments = listOfNotNull(attachment),
        executionFrame = null,
        messageType = "reply",
    )
}

/**
 * Failed image descriptors are dropped in every case. Only a running, non-superseded turn gets
 * extra placeholder descriptors for image or video generation calls that are still running and
 * have nothing to show yet.
 */
fun ChatExecutionProjectionItem.Turn.displayExecutionMedia(): List<ChatExecutionMediaDescriptor> {
    val failedImageFilteredMedia = media.filterNot { descriptor ->
        descriptor.kind == ChatExecutionMediaDescriptor.Kind.Image &&
            descriptor.status == ChatExecutionResourceStatus.Failed
    }
    // A finished or superseded turn shows no placeholders, only its real media sorted by order. On
    // the running path below, existing descriptors keep their list order and placeholders are
    // appended after them.
    if (status != ChatExecutionTurnStatus.Running || superseded) {
        return failedImageFilteredMedia.sortedBy { descriptor -> descriptor.order }
    }
    // A tool call whose source message already has a descriptor gets no placeholder.
    val existingSourceIds = failedImageFilteredMedia.mapTo(mutableSetOf()) { descriptor ->
        descriptor.sourceMessageId
    }
    // Once any image has succeeded, no further image placeholder is shown, and the same holds for
    // video. Each kind is tracked separately.
    val succeededKinds = failedImageFilteredMedia
        .filter { descriptor -> descriptor.status == ChatExecutionResourceStatus.Succeeded }
        .mapTo(mutableSetOf()) { descriptor -> descriptor.kind }
    // index is the call's position in toolCalls, including calls of other kinds, and it feeds the
    // placeholder order.
    val pendingMedia = toolCalls.mapIndexedNotNull { index, call ->
        val kind = when (call.kind) {
            ChatExecutionToolKind.GenerateImage -> ChatExecutionMediaDescriptor.Kind.Image
            ChatExecutionToolKind.GenerateVideo -> ChatExecutionMediaDescriptor.Kind.Video
            else -> null
        } ?: return@mapIndexedNotNull null
        // Skips calls that are not running, calls whose message already has media, and calls whose
        // kind already succeeded.
        if (
            call.status != ChatExecutionToolCallStatus.Running ||
            existingSourceIds.contains(call.sourceMessageId) ||
            succeededKinds.contains(kind)
        ) {
            return@mapIndexedNotNull null
        }
        // The placeholder id is the call id with a ":generating" suffix. Order puts placeholders
        // at the top of the Int range: with 3 tool calls, the call at index 1 gets Int.MAX_VALUE -
        // 2.
        ChatExecutionMediaDescriptor(
            id = "${call.id}:generating",
            kind = kind,
            title = if (kind == ChatExecutionMediaDescriptor.Kind.Video) "视频生成中" else "图片生成中",
            description = "",
            uri = "",
            alt = "",
            status = ChatExecutionResourceStatus.Running,
            order = Int.MAX_VALUE - toolCalls.size + index,
            sourceMessageId = call.sourceMessageId,
        )
    }
    return failedImageFilteredMedia + pendingMedia
}

/**
 * Collects resources from four sources in sequence. Content parts come first (order = index), then
 * frontend resources (order = content.size * 1000 + index), then the single frontend file entry,
 * then calendar records placed after the highest artifact order. An image content part is dropped
 * when any of its identity keys matches a frontend image location, so that the frontend image with
 * its error, size and cost data is used instead.
 */
internal fun ChatExecutionToolResult.toExecutionResources(
    sourceMessageId: String,
    status: ChatExecutionResourceStatus,
): ChatExecutionToolResources {
    val artifacts = mutableListOf<ChatExecutionArtifactDescriptor>()
    val media = mutableListOf<ChatExecutionMediaDescriptor>()
    // Takes keys from every non-null location of each frontend image (uri, workspacePath and url),
    // so a content part matching any one of them counts as a duplicate.
    val existingMediaKeys = frontendResources
        .filter { resource -> resource.kind == ChatExecutionFrontendResourceKind.Image }
        .flatMap { resource -> listOfNotNull(resource.uri, resource.workspacePath, resource.url) }
        .map(::executionResourceIdentityKey)
        .toSet()
    // Content part ids take the form "<toolUseId>:content:<index>". Parts that convert to nothing
    // leave a gap in the index.
    content.forEachIndexed { index, part ->
        val resource = part.toExecutionResource(
            id = "$toolUseId:content:$index",
            order = index,
            sourceMessageId = sourceMessageId,
            status = status,
        )
        // Null when the part converts to nothing or duplicates a frontend image. Only image media
        // is checked for duplicates; files, audio and video parts pass through unchanged.
        val filtered = resource?.takeIf { descriptor ->
            val duplicatesExistingMedia = descriptor is ChatExecutionMediaDescriptor &&
                descriptor.kind == ChatExecutionMediaDescriptor.Kind.Image &&
                descriptor.resourceIdentityKeys().any(existingMediaKeys::contains)
            !duplicatesExistingMedia
        }
        if (filtered is ChatExecutionArtifactDescriptor) {
            artifacts += filtered
        } else if (filtered is ChatExecutionMediaDescriptor) {
            media += filtered
        }
    }
    // The lowercased enum name goes into the id, for example "tu1:frontend:image:0".
    frontendResources.forEachIndexed { index, resource ->
        val kind = resource.kind.name.lowercase(Locale.ROOT)
        val descriptor = resource.toExecutionResource(
            id = "$toolUseId:frontend:$kind:$index",
            order = content.size * ExecutionResourceOrderStride + index,
            sourceMessageId = sourceMessageId,
            status = status,
        )
        when (descriptor) {
            is ChatExecutionArtifactDescriptor -> artifacts += descriptor
            is ChatExecutionMediaDescriptor -> media += descriptor
            null -> Unit
        }
    }
    // The frontend file entry is considered only when its uri is non-empty after trimming.
    frontendFileUri?.trim()?.takeIf(String::isNotEmpty)?.let { uri ->
        val uriKey = executionResourceIdentityKey(uri)
        val operation = frontendFileOperation?.trim()?.lowercase(Locale.ROOT)
        val path = frontendFilePath
        // The title comes from the file name of the path first, then from the uri's file name,
        // then a fixed fallback.
        val replacementTitle = path?.toAttachmentFileNameOrNull()
            ?: uri.toAttachmentFileNameOrNull()
            ?: "文件"
        val existingIndex = artifacts.indexOfFirst { artifact ->
            artifact.kind == "file" &&
                artifact.resourceIdentityKeys().contains(uriKey)
        }
        val existing = artifacts.getOrNull(existingIndex)
        // The id ends with the lowercased operation, or "unknown" when there is none;
        // isSuccessfulWriteEditFile and isReadFileDetail depend on this suffix. The url, preview
        // and order are carried over from the matched artifact when one exists.
        val fileArtifact = ChatExecutionArtifactDescriptor(
            id = "$toolUseId:frontend-file:" + (frontendFileOperation?.trim()?.lowercase(Locale.ROOT) ?: "unknown"),
            kind = "file",
            title = replacementTitle,
            description = frontendFileOperation.fileOperationDescription(),
            uri = uri,
            url = existing?.url,
            previewUrl = existing?.previewUrl,
            status = status,
            order = existing?.order ?: content.size,
            sourceMessageId = sourceMessageId,
        )
        // A matched artifact is replaced only for read, write or edit, and any other operation
        // leaves it as it is. Without a match, the file is appended unless a media descriptor
        // already covers the same uri.
        if (existingIndex >= 0 && operation in setOf("read", "write", "edit")) {
            artifacts[existingIndex] = fileArtifact
        } else if (
            existingIndex < 0 &&
            media.none { descriptor -> descriptor.resourceIdentityKeys().contains(uriKey) }
        ) {
            artifacts += fileArtifact
        }
    }
    // Calendar records go after every artifact built so far. With no artifacts the seed is 0, and
    // with a highest order of 3000 it is 3001.
    val calendarOrderSeed = (artifacts.maxOfOrNull { descriptor -> descriptor.order } ?: -1) + 1
    artifacts += toCalendarExecutionResources(
        toolResult = this,
        sourceMessageId = sourceMessageId,
        status = status,
        initialOrder = calendarOrderSeed,
    )
    return ChatExecutionToolResources(artifacts = artifacts, media = media)
}

/**
 * Applies only to the "task" tool and only when the result carries a task with a task id. Every
 * other case returns empty resources.
 */
internal fun ChatExecutionToolResult.toBackgroundTaskExecutionResources(
    sourceMessageId: String,
): ChatExecutionToolResources {
    if (toolId.trim() != BackgroundTaskToolId) {
        return ChatExecutionToolResources()
    }
    val task = resultTask ?: return ChatExecutionToolResources()
    val taskId = task.taskId ?: return ChatExecutionToolResources()
    return backgroundTaskExecutionResources(
        eventId = "",
        taskId = taskId,
        sourceMessageId = sourceMessageId,
        title = task.description,
    )
}

/**
 * Produces a single artifact whose id depends only on the trimmed task id, so repeated events for
 * the same task give the same id "background-task:<taskId>". The artifact is Succeeded with order
 * 0. A blank task id yields empty resources.
 */
internal fun backgroundTaskExecutionResources(
    eventId: String,
    taskId: String,
    sourceMessageId: String,
    title: String? = null,
): ChatExecutionToolResources {
    val normalizedTaskId = taskId.trim()
    if (normalizedTaskId.isEmpty()) {
        return ChatExecutionToolResources()
    }
    return ChatExecutionToolResources(
        artifacts = listOf(
            ChatExecutionArtifactDescriptor(
                id = "background-task:$normalizedTaskId",
                kind = "background_task",
                title = (title?.trim()?.takeIf(String::isNotEmpty) ?: "后台任务"),
                description = normalizedTaskId,
                uri = "",
                status = ChatExecutionResourceStatus.Succeeded,
                order = 0,
                sourceMessageId = sourceMessageId,
                target = ChatExecutionArtifactTarget.BackgroundTask(normalizedTaskId),
            ),
        ),
    )
}

/**
 * Parses the joined text of the content parts first and displayText second, and the first one that
 * parses to a JSON object wins. Inside it, the records are read from "result_<normalized id>",
 * then "result_<raw id>", else from the root itself. Records are de-duplicated by event id,
 * keeping the first occurrence, and get ids "<toolUseId>:calendar:<eventId>".
 */
private fun toCalendarExecutionResources(
    toolResult: ChatExecutionToolResult,
    sourceMessageId: String,
    status: ChatExecutionResourceStatus,
    initialOrder: Int,
): List<ChatExecutionArtifactDescriptor> {
    val toolId = toolResult.toolId.trim()
    val normalizedToolId = CalendarToolIdAliases[toolId] ?: toolId
    if (normalizedToolId !in CalendarToolIds) return emptyList()
    // Joins the parts with no separator, so JSON split across several parts is read as one text.
    val textCandidates = listOf(
        toolResult.content.mapNotNull { it.text }.joinToString(""),
        toolResult.displayText,
    )
    val resultRoot = textCandidates
        .firstNotNullOfOrNull { text ->
            parseChatSimpleJsonOrNull(text) as? SimpleJsonValue.ObjectValue
        }
        ?.let { root ->
            root.objectValue("result_$normalizedToolId")
                ?: root.objectValue("result_$toolId")
                ?: root
        }
        ?: return emptyList()
    // The event id is taken from event_uid, then uid, then id. Records without one, or whose id is
    // blank after trimming, are dropped.
    return resultRoot.calendarEventRecords()
        .mapNotNull { product ->
            val eventId = product.stringValue("event_uid")
                ?: product.stringValue("uid")
                ?: product.stringValue("id")
                ?: return@mapNotNull null
            // A blank summary falls back to a fixed title, and a missing description falls back to
            // the event id.
            CalendarProduct(
                eventId = eventId.trim(),
                summary = product.stringValue("summary")?.trim().orEmpty(),
                description = product.stringValue("description")?.trim(),
            ).takeIf { calendarProduct -> calendarProduct.eventId.isNotEmpty() }
        }
        .distinctBy(CalendarProduct::eventId)
        .mapIndexed { index, product ->
            ChatExecutionArtifactDescriptor(
                id = "${toolResult.toolUseId}:calendar:${product.eventId}",
                kind = "calendar",
                title = product.summary.ifBlank { "日程" },
                description = product.description ?: product.eventId,
                uri = product.eventId,
                status = status,
                order = initialOrder + index,
                sourceMessageId = sourceMessageId,
                target = ChatExecutionArtifactTarget.Calendar(product.eventId),
            )
        }
}

/**
 * Gathers event objects from several result shapes: "event", "instance.event", "events[]",
 * "instances[].event", and "day_instances[]" or "days[]" rows holding "instances[].event". The
 * object itself is included when it carries an id field. The sequence matters because the caller's
 * distinctBy keeps the first record for each event id.
 */
private fun SimpleJsonValue.ObjectValue.calendarEventRecords(): List<SimpleJsonValue.ObjectValue> {
    return buildList {
        objectValue("event")?.let(::add)
        objectValue("instance")?.objectValue("event")?.let(::add)
        arrayValue("events").orEmpty()
            .mapNotNull { it as? SimpleJsonValue.ObjectValue }
            .forEach(::add)
        arrayValue("instances").orEmpty()
            .mapNotNull { instance ->
                (instance as? SimpleJsonValue.ObjectValue)?.objectValue("event")
            }
            .forEach(::add)
        listOf("day_instances", "days").forEach { field ->
            arrayValue(field).orEmpty()
                .mapNotNull { row -> row as? SimpleJsonValue.ObjectValue }
                .flatMap { row ->
                    row.arrayValue("instances").orEmpty()
                        .mapNotNull { instance ->
                            (instance as? SimpleJsonValue.ObjectValue)?.objectValue("event")
                        }
                }
                .forEach(::add)
        }
        // Handles results where the root object is itself the event, for example a single get or
        // create response.
        if (stringValue("event_uid") != null ||
            stringValue("uid") != null ||
            stringValue("id") != null
        ) {
            add(this@calendarEventRecords)
        }
    }
}

/**
 * Uses uri or workspacePath as the file location and url separately, with location falling back to
 * url when neither file field is set. A resource reported as unsuccessful is Failed whatever the
 * caller's status is.
 */
private fun ChatExecutionFrontendResource.toExecutionResource(
    id: String,
    order: Int,
    sourceMessageId: String,
    status: ChatExecutionResourceStatus,
): ChatExecutionResourceDescriptor? {
    val fileLocation = uri?.trim()?.takeIf(String::isNotEmpty)
        ?: workspacePath?.trim()?.takeIf(String::isNotEmpty)
        .orEmpty()
    val urlLocation = url?.trim()?.takeIf(String::isNotEmpty)
    val location = fileLocation.ifBlank { urlLocation.orEmpty() }
    val normalizedName = name?.trim()?.takeIf(String::isNotEmpty)
    val resourceStatus = if (success) status else ChatExecutionResourceStatus.Failed
    return when (kind) {
        // An image is dropped only when it has neither a location nor an error. A non-blank error
        // forces Failed status and is shown as the description. Frontend images are marked AI
        // generated.
        ChatExecutionFrontendResourceKind.Image -> {
            val displayError = error?.trim()?.takeIf(String::isNotEmpty)
            if (location.isBlank() && displayError == null) return null
            val displayName = location.resourceDisplayName("图片")
            ChatExecutionMediaDescriptor(
                id = id,
                kind = ChatExecutionMediaDescriptor.Kind.Image,
                title = displayName,
                description = displayError ?: displayName,
                uri = fileLocation,
                url = urlLocation,
                previewUrl = urlLocation,
                alt = displayName,
                width = width,
                height = height,
                creditCost = creditCost,
                status = if (displayError != null) ChatExecutionResourceStatus.Failed else resourceStatus,
                order = order,
                sourceMessageId = sourceMessageId,
                isAiGenerated = true,
            )
        }
        // Audio and music both become artifacts of kind "audio". A successful one with no location
        // is dropped, while a failed one is kept so that the failure can be shown.
        ChatExecutionFrontendResourceKind.Audio,
        ChatExecutionFrontendResourceKind.Music,
        -> {
            if (success && location.isBlank()) return null
            val displayName = normalizedName ?: location.resourceDisplayName("音频")
            // For a success, duration is rounded to the nearest second: 1499 ms gives 1 and 1500
            // ms gives 2. Without a duration, the description is a fallback chosen by kind.
            val description = if (!success) {
                displayName + "生成失败"
            } else {
                durationMillis?.let { duration ->
                    "${((duration + 500L) / 1000L)} 秒"
                } ?: if (kind == ChatExecutionFrontendResourceKind.Music) "音乐" else "音频"
            }
            ChatExecutionArtifactDescriptor(
                id = id,
                kind = "audio",
                title = displayName,
                description = description,
                uri = fileLocation,
                url = urlLocation,
                status = resourceStatus,
                order = order,
                sourceMessageId = sourceMessageId,
            )
        }
    }
}

/**
 * Turns non-image, non-video attachments into file artifacts. The index counts all attachments, so
 * ids "<eventId>:file:<index>" and orders have gaps where media was skipped.
 */
internal fun List<MessageAttachment>.toExecutionFileResources(
    eventId: String,
    sourceMessageId: String,
): ChatExecutionToolResources {
    return ChatExecutionToolResources(
        artifacts = mapIndexedNotNull { index, attachment ->
            attachment.takeIf { candidate -> !candidate.isExecutionMediaAttachment() }
                ?.toExecutionFileArtifact(
                    id = "$eventId:file:$index",
                    order = index,
                    sourceMessageId = sourceMessageId,
                )
        },
    )
}

/**
 * Lowercased stems of attachments named "*.podcast". For example, "Show.podcast" gives "show".
 */
private fun List<MessageAttachment>.podcastProductFileStems(): Set<String> {
    return asSequence()
        .map { attachment -> attachment.productFileName() }
        .filter { name -> name.endsWith(".podcast", ignoreCase = true) }
        .map { name -> name.productFileStem() }
        .toSet()
}

/**
 * Keeps every .podcast file itself but drops files sharing its stem. For example, "show.mp3" is
 * dropped when "Show.podcast" is present, and "other.mp3" is kept.
 */
private fun List<MessageAttachment>.withoutPodcastBundleCompanions(
    podcastStems: Set<String>,
): List<MessageAttachment> {
    return filter { attachment ->
        val name = attachment.productFileName()
        name.endsWith(".podcast", ignoreCase = true) ||
            name.productFileStem() !in podcastStems
    }
}

/**
 * Applies the same stem rule to trailing references, using each reference's file.
 */
private fun List<ChatAttachmentProductReference>.withoutPodcastReferenceBundleCompanions(
    podcastStems: Set<String>,
): List<ChatAttachmentProductReference> {
    return filter { reference ->
        val name = reference.file.productFileName()
        name.endsWith(".podcast", ignoreCase = true) ||
            name.productFileStem() !in podcastStems
    }
}

/**
 * Uses the attachment name, or when that is blank the last path segment of the uri without its
 * query string.
 */
private fun MessageAttachment.productFileName(): String {
    return name.trim().ifBlank { normalizedUri().substringBefore('?').substringAfterLast('/') }
}

/**
 * Cuts only the last extension, so "a.b.podcast" gives "a.b". A name without a dot is used whole,
 * lowercased.
 */
private fun String.productFileStem(): String = substringBeforeLast('.', missingDelimiterValue = this).lowercase(Locale.ROOT)

/**
 * Classifies the final reply's markdown against its attachments and builds the product list.
 * Trailing references come first with their display names, followed by the attachments that
 * survive the filters below. The turn's file artifacts are then rebuilt from these products on top
 * of its non-file artifacts, and media is merged in. An attachment that is also a trailing
 * reference is merged by location, so the reference's title is kept.
 */
internal fun ChatExecutionProjectionItem.Turn.withFinalReplyFileProducts(
    finalReply: ChatMessage,
): ChatExecutionProjectionItem.Turn {
    val classification = resolveChatAttachmentReferences(
        markdown = chatMessageDisplayContent(finalReply),
        files = finalReply.attachments,
    )
    // Attachments referenced inline in the reply text are not listed again as products.
    val referencedLocations = classification.inlineProductFiles
        .flatMap(MessageAttachment::resourceIdentityKeys).toSet()
    // Locations the reply resolved as images or product files, used to tell matched attachments
    // apart from unmatched ones.
    val imageLocations = (classification.imageFiles + classification.productFiles)
        .flatMap(MessageAttachment::resourceIdentityKeys).toSet()
    // When the reply resolved any references, unmatched non-media attachments are not products.
    val hasResolvedLocations = imageLocations.isNotEmpty() || referencedLocations.isNotEmpty()
    // Companion files of a `.podcast` bundle are not listed as separate products.
    val podcastStems = finalReply.attachments.podcastProductFileStems()
    // Attachment images at these locations are already shown as generated media and are skipped.
    val aiGeneratedImageLocations = media
        .filter { descriptor ->
            descriptor.kind == ChatExecutionMediaDescriptor.Kind.Image && descriptor.isAiGenerated
        }
        .flatMap(ChatExecutionMediaDescriptor::resourceIdentityKeys)
        .toSet()
    val products = buildList {
        classification.trailingProductReferences
            .withoutPodcastReferenceBundleCompanions(podcastStems)
            .mapTo(this) { reference ->
            ExecutionFileProduct(
                attachment = reference.file,
                sourceMessageId = finalReply.id.value,
                displayTitle = reference.displayName,
            )
        }
        // Attachments are filtered for podcast companions before the per-attachment checks.
        finalReply.attachments.withoutPodcastBundleCompanions(podcastStems).forEach { attachment ->
            if (
                attachment.inferAttachmentKind() == ChatAttachmentKind.Image &&
                attachment.resourceIdentityKeys().any(aiGeneratedImageLocations::contains)
            ) {
                return@forEach
            }
            val matchedIntermediateLocation = attachment.resourceIdentityKeys().any { location ->
                location in imageLocations
            }
            // Skips three cases. First, when any location was resolved, non-media attachments that
            // match none of those locations. Second, images matching a resolved location. Third,
            // attachments referenced inline.
            if (
                hasResolvedLocations && !matchedIntermediateLocation && !attachment.isExecutionMediaAttachment() ||
                matchedIntermediateLocation && attachment.inferAttachmentKind() == ChatAttachmentKind.Image ||
                matchesAnyLocation(attachment, referencedLocations)
            ) {
                return@forEach
            }
            add(
                ExecutionFileProduct(
                    attachment = attachment,
                    sourceMessageId = finalReply.id.value,
                ),
            )
        }
    }
    // The final reply joins sourceMessages without duplicating ids. Products whose location is
    // already covered by media are not made into file artifacts.
    return copy(
        sourceMessages = (sourceMessages + finalReply).distinctBy(ChatMessage::id),
        artifacts = mergeExecutionFileProducts(
            existing = artifacts.filterNot { artifact -> artifact.kind == "file" },
            products = products,
            stableId = stableId,
            excludedLocations = media.flatMap(ChatExecutionMediaDescriptor::resourceIdentityKeys).toSet(),
        ),
        media = mergeExecutionMediaProducts(
            existing = media,
            products = products,
            stableId = stableId,
        ),
    )
}

/**
 * Applies the file card rules across turn artifacts and every tool call's artifacts. Read-file
 * details are hidden. Other file artifacts from a message that performed a read are hidden, except
 * successful write/edit files. Only the latest successful write/edit per location is kept. Plain
 * file artifacts at a location that a successful write/edit touched are hidden. Media from a
 * message that performed a read is hidden too.
 */
internal fun ChatExecutionProjectionItem.Turn.applyFileProductCardPolicy(): ChatExecutionProjectionItem.Turn {
    val allArtifacts = artifacts + toolCalls.flatMap { call -> call.resources.artifacts }
    val readSourceMessageIds = allArtifacts
        .filter { artifact -> artifact.isReadFileDetail }
        .mapTo(mutableSetOf()) { artifact -> artifact.sourceMessageId }
    val successfulWriteEditFiles = allArtifacts.filter { artifact -> artifact.isSuccessfulWriteEditFile }
    // Later entries overwrite earlier ones, and turn artifacts come before tool call artifacts in
    // call order, so "latest" means last in that sequence. Only the first identity key of each
    // artifact is used here.
    val latestSuccessfulFilesByLocation = linkedMapOf<String, ChatExecutionArtifactDescriptor>()
    successfulWriteEditFiles.forEach { artifact ->
        artifact.resourceIdentityKeys().firstOrNull()?.let { location ->
            latestSuccessfulFilesByLocation[location] = artifact
        }
    }
    val latestSuccessfulFileIds = latestSuccessfulFilesByLocation.values.mapTo(mutableSetOf()) { artifact ->
        artifact.id
    }
    // Every key counts here, not just the first one used for the latest-per-location choice.
    val successfulFileLocations = successfulWriteEditFiles.flatMap { artifact ->
        artifact.resourceIdentityKeys()
    }.toSet()

    // The same filter is applied to the turn's artifacts and to each tool call's artifacts, using
    // sets computed over all of them.
    fun List<ChatExecutionArtifactDescriptor>.filterArtifacts(): List<ChatExecutionArtifactDescriptor> {
        return filter { artifact ->
            !artifact.isReadFileDetail &&
                (artifact.kind != "file" || artifact.isSuccessfulWriteEditFile ||
                    artifact.sourceMessageId !in readSourceMessageIds) &&
                (!artifact.isSuccessfulWriteEditFile || artifact.id in latestSuccessfulFileIds) &&
                (artifact.kind != "file" || artifact.isSuccessfulWriteEditFile ||
                    artifact.resourceIdentityKeys().none(successfulFileLocations::contains))
        }
    }

    fun List<ChatExecutionMediaDescriptor>.filterMedia(): List<ChatExecutionMediaDescriptor> {
        return filterNot { media -> media.sourceMessageId in readSourceMessageIds }
    }
    return copy(
        artifacts = artifacts.filterArtifacts(),
        media = media.filterMedia(),
        toolCalls = toolCalls.map { call ->
            call.copy(
                resources = call.resources.copy(
                    artifacts = call.resources.artifacts.filterArtifacts(),
                    media = call.resources.media.filterMedia(),
                ),
            )
        },
    )
}

/**
 * Recognised by the id suffix built in ChatExecutionToolResult.toExecutionResources, so renaming
 * that id pattern changes this rule.
 */
private val ChatExecutionArtifactDescriptor.isSuccessfulWriteEditFile: Boolean
    get() = kind == "file" &&
        status == ChatExecutionResourceStatus.Succeeded &&
        (id.endsWith(":frontend-file:write") || id.endsWith(":frontend-file:edit"))

/**
 * Matches read entries whatever their status is.
 */
private val ChatExecutionArtifactDescriptor.isReadFileDetail: Boolean
    get() = kind == "file" && id.endsWith(":frontend-file:read")

/**
 * Builds a completed, collapsed turn from a single assistant message. Trailing references become
 * file artifacts and media, and the image files the reply references become media only. Returns
 * null for non-assistant messages, video project messages, or when nothing is produced.
 */
internal fun ChatMessage.legacyReferencedProductTurn(): ChatExecutionProjectionItem.Turn? {
    if (sender != MessageSender.Assistant) return null
    // Video project messages are never projected as legacy product turns.
    if (resolveChatVideoProjectContent(rawContent, messageType) != null) return null
    val classification = resolveChatAttachmentReferences(
        markdown = chatMessageDisplayContent(this),
        files = attachments,
    )
    val products = classification.trailingProductReferences.map { reference ->
        ExecutionFileProduct(reference.file, id.value, reference.displayName)
    }
    val imageProducts = classification.imageFiles.map { file ->
        ExecutionFileProduct(file, id.value)
    }
    val artifacts = mergeExecutionFileProducts(
        existing = emptyList(),
        products = products,
        stableId = stableListKey(),
    )
    val media = mergeExecutionMediaProducts(
        existing = emptyList(),
        products = products + imageProducts,
        stableId = stableListKey(),
    )
    // Logs a diagnostic only when image references were reconstructed, recording the counts before
    // and after the merge.
    if (imageProducts.isNotEmpty()) {
        logChatBubbleDiagnostic(
            "ChatLegacyImageAssociationDiag",
            "agent_chat_bubble.image_cold_restore.reconstruct.execution_resources.v1",
            "ChatExecutionResources.legacyReferencedProductTurn",
            buildString {
                append("decision=reconstruct_legacy_image_media message_id=")
                append(id.value)
                append(" message_type=")
                append(messageType.orEmpty())
                append(" image_reference_count=")
                append(imageProducts.size)
                append(" media_count=")
                append(media.size)
                append(" classification_symbol=ChatAttachmentReferences.resolveChatAttachmentReferences")
                append(" downstream_trailing_symbol=ChatMessageListItem.MessageBubble")
            },
        )
    }
    if (artifacts.isEmpty() && media.isEmpty()) return null
    // The turn id comes from the execution frame when it is non-blank, else from the message id.
    // stableId uses the "legacy-product:" prefix.
    return ChatExecutionProjectionItem.Turn(
        stableId = "legacy-product:${stableListKey()}",
        conversationId = conversationId?.value.orEmpty(),
        agentId = senderInfo?.id.orEmpty(),
        turnId = executionFrame?.turnId?.takeIf(String::isNotBlank) ?: id.value,
        status = ChatExecutionTurnStatus.Completed,
        defaultExpanded = false,
        sourceMessages = listOf(this),
        toolCalls = emptyList(),
        artifacts = artifacts,
        media = media,
        replyMessageIds = listOf(id.value),
        elapsedMillis = 0L,
    )
}

/**
 * Artifact ids are "<eventId>:artifact:<index>" and order is the list index. Entries without a uri
 * convert to null and are skipped.
 */
internal fun List<ChatExecutionArtifact>.toExecutionResources(
    eventId: String,
    sourceMessageId: String,
): ChatExecutionToolResources {
    val resolvedArtifacts = mutableListOf<ChatExecutionArtifactDescriptor>()
    val resolvedMedia = mutableListOf<ChatExecutionMediaDescriptor>()
    forEachIndexed { index, artifact ->
        when (
            val resource = artifact.toExecutionResource(
                id = "$eventId:artifact:$index",
                order = index,
                sourceMessageId = sourceMessageId,
            )
        ) {
            is ChatExecutionArtifactDescriptor -> resolvedArtifacts += resource
            is ChatExecutionMediaDescriptor -> resolvedMedia += resource
            null -> Unit
        }
    }
    return ChatExecutionToolResources(
        artifacts = resolvedArtifacts,
        media = resolvedMedia,
    )
}

/**
 * Reads video shots from generate_video_result cards. The JSON may wrap its shots in
 * "generate_video_payload" or hold them at the root. Unparseable or non-object cards and
 * non-object shots are skipped.
 */
internal fun List<ChatExecutionCard>.toCardExecutionResources(
    eventId: String,
    sourceMessageId: String,
): ChatExecutionToolResources {
    val videos = flatMapIndexed { cardIndex, card ->
        if (card.type != GenerateVideoResultCardType) return@flatMapIndexed emptyList()
        val root = card.card?.let(::parseChatSimpleJsonOrNull) as? SimpleJsonValue.ObjectValue
            ?: return@flatMapIndexed emptyList()
        val payload = root.objectValue("generate_video_payload") ?: root
        payload.arrayValue("shots").orEmpty().mapIndexedNotNull { shotIndex, value ->
            val shot = value as? SimpleJsonValue.ObjectValue ?: return@mapIndexedNotNull null
            // The uri is taken from "uri", then "file_path", then "workspace_path", else it is
            // empty.
            val uri = shot.stringValue("uri")
                ?: shot.stringValue("file_path")
                ?: shot.stringValue("workspace_path").orEmpty()
            val url = shot.stringValue("url")
            // A shot needs either a uri or a non-blank url.
            if (uri.isBlank() && url.isNullOrBlank()) return@mapIndexedNotNull null
            // The title comes from the shot title, else from the file name of the uri or url, else
            // a fixed fallback.
            val title = shot.stringValue("title") ?: uri.ifBlank { url.orEmpty() }.resourceDisplayName("生成视频")
            // Matched case-insensitively. A missing or unrecognised status counts as Succeeded.
            val status = when (shot.stringValue("status")?.lowercase(Locale.ROOT)) {
                "generating", "processing", "running" -> ChatExecutionResourceStatus.Running
                "queued", "pending", "waiting" -> ChatExecutionResourceStatus.Pending
                "failed" -> ChatExecutionResourceStatus.Failed
                "canceled", "cancelled" -> ChatExecutionResourceStatus.Cancelled
                null -> ChatExecutionResourceStatus.Succeeded
                else -> ChatExecutionResourceStatus.Succeeded
            }
            ChatExecutionMediaDescriptor(
                id = "$eventId:video:$cardIndex:$shotIndex",
                kind = ChatExecutionMediaDescriptor.Kind.Video,
                title = title,
                description = shot.stringValue("error_message") ?: title,
                uri = uri,
                url = url,
                previewUrl = shot.stringValue("cover_url")?.takeIf(String::isNotBlank)
                    ?: shot.stringValue("cover_uri")?.takeIf(String::isNotBlank),
                alt = title,
                durationMillis = shot.stringValue("duration_ms")?.toLongOrNull(),
                creditCost = shot.stringValue("credit")?.toLongOrNull(),
                status = status,
                order = cardIndex * ExecutionResourceOrderStride + shotIndex,
                sourceMessageId = sourceMessageId,
            )
        }
    }
    return ChatExecutionToolResources(
        media = videos,
    )
}

/**
 * A part needs a uri or url. The url is preferred for inferring its kind and title. An explicit
 * image or video type, or a media file name, gives media with a preview only for images; types
 * "file" and "audio" give artifacts of that kind; any other type gives null.
 */
private fun ChatExecutionContentPart.toExecutionResource(
    id: String,
    order: Int,
    sourceMessageId: String,
    status: ChatExecutionResourceStatus,
): ChatExecutionResourceDescriptor? {
    val normalizedType = type.trim().lowercase(Locale.ROOT)
    val fileLocation = uri?.trim()?.takeIf(String::isNotEmpty)
        ?: url?.trim()?.takeIf(String::isNotEmpty)
        ?: return null
    val location = url?.trim()?.takeIf(String::isNotEmpty) ?: fileLocation
    // The name passed in is the location's last path segment without its query, with an empty
    // fallback.
    val mediaKind = inferExecutionMediaKind(normalizedType, location.resourceDisplayName(""), location)
    if (mediaKind != null) {
        val title = location.resourceDisplayName(
            if (mediaKind == ChatExecutionMediaDescriptor.Kind.Image) "图片" else "视频",
        )
        return ChatExecutionMediaDescriptor(
            id = id,
            kind = mediaKind,
            title = title,
            description = "",
            uri = uri.orEmpty(),
            url = url,
            previewUrl = url.takeIf { mediaKind == ChatExecutionMediaDescriptor.Kind.Image },
            alt = "",
            status = status,
            order = order,
            sourceMessageId = sourceMessageId,
        )
    }
    if (normalizedType == "file" || normalizedType == "audio") {
        val title = location.resourceDisplayName(
            if (normalizedType == "audio") "音频" else "文件",
        )
        return ChatExecutionArtifactDescriptor(
            id = id,
            kind = normalizedType,
            title = title,
            description = "",
            uri = uri.orEmpty(),
            url = url,
            status = status,
            order = order,
            sourceMessageId = sourceMessageId,
        )
    }
    return null
}

/**
 * Compares the file names of the attachment's name, uri and url, case-insensitively, with those of
 * each video descriptor's title, uri and url. An index is returned only when exactly one video
 * descriptor matches; no match or several matches give null.
 */
private fun matchingGeneratedVideoIndex(
    attachment: MessageAttachment,
    media: List<ChatExecutionMediaDescriptor>,
): Int? {
    val attachmentNames = listOfNotNull(
        attachment.name,
        attachment.uri,
        attachment.url.orEmpty(),
    ).mapNotNull { value ->
        value.takeIf(String::isNotBlank)?.resourceDisplayName("")
    }.map(String::trim)
        .filter(String::isNotBlank)
        .toSet()
    // An attachment with no usable name cannot be matched.
    if (attachmentNames.isEmpty()) return null
    val matches = media.mapIndexedNotNull { index, descriptor ->
        index.takeIf {
            descriptor.kind == ChatExecutionMediaDescriptor.Kind.Video &&
                generatedVideoFileNames(descriptor).any { candidate ->
                    attachmentNames.any { name -> name.equals(candidate, ignoreCase = true) }
                }
        }
    }
    return matches.singleOrNull()
}

/**
 * The title comes from name, then subject, then the location's file name with the type or a
 * default as fallback. Media kinds become media, with images marked AI generated. A "calendar"
 * type becomes an artifact targeting the uri as its event id. Everything else becomes an artifact
 * with the subject as its description. All results are Succeeded.
 */
private fun ChatExecutionArtifact.toExecutionResource(
    id: String,
    order: Int,
    sourceMessageId: String,
): ChatExecutionResourceDescriptor? {
    val normalizedType = type.trim().lowercase(Locale.ROOT)
    val location = uri?.trim()?.takeIf(String::isNotEmpty) ?: return null
    val title = name?.takeIf(String::isNotBlank)
        ?: subject?.takeIf(String::isNotBlank)
        ?: location.resourceDisplayName(normalizedType.ifBlank { "产物" })
    val mediaKind = inferExecutionMediaKind(normalizedType, title, location)
    return if (mediaKind != null) {
        ChatExecutionMediaDescriptor(
            id = id,
            kind = mediaKind,
            title = title,
            description = "",
            uri = location,
            alt = title,
            status = ChatExecutionResourceStatus.Succeeded,
            order = order,
            sourceMessageId = sourceMessageId,
            isAiGenerated = mediaKind == ChatExecutionMediaDescriptor.Kind.Image,
        )
    } else if (normalizedType == "calendar") {
        // The subject is shown as the description unless it repeats the title.
        val calendarDescription = subject
            ?.trim()
            ?.takeIf { candidate ->
                candidate.isNotEmpty() && candidate != title
            } ?: location
        ChatExecutionArtifactDescriptor(
            id = id,
            kind = normalizedType,
            title = title,
            description = calendarDescription,
            uri = location,
            status = ChatExecutionResourceStatus.Succeeded,
            order = order,
            sourceMessageId = sourceMessageId,
            target = ChatExecutionArtifactTarget.Calendar(location),
        )
    } else ChatExecutionArtifactDescriptor(
        id = id,
        kind = normalizedType,
        title = title,
        description = subject.orEmpty(),
        uri = location,
        status = ChatExecutionResourceStatus.Succeeded,
        order = order,
        sourceMessageId = sourceMessageId,
    )
}

/**
 * An explicit "image" or "video" type wins. Otherwise the kind is inferred from a temporary
 * attachment built from the name and location, and any non-image, non-video kind gives null.
 */
private fun inferExecutionMediaKind(
    explicitType: String,
    name: String,
    location: String,
): ChatExecutionMediaDescriptor.Kind? {
    return when {
        explicitType == "image" -> ChatExecutionMediaDescriptor.Kind.Image
        explicitType == "video" -> ChatExecutionMediaDescriptor.Kind.Video
        else -> when (MessageAttachment(name = name, uri = location).inferAttachmentKind()) {
            ChatAttachmentKind.Image -> ChatExecutionMediaDescriptor.Kind.Image
            ChatAttachmentKind.Video -> ChatExecutionMediaDescriptor.Kind.Video
            else -> null
        }
    }
}

/**
 * Merges product attachments into existing file artifacts by identity key. Media attachments,
 * attachments with no location and attachments at excluded locations are skipped. A match gets its
 * missing uri and url filled in, and its title replaced only by an explicit title. A product with
 * no match becomes a new artifact with id "<stableId>:file-product:<index>" and the next order;
 * with an existing highest order of 4, the first new product gets 5.
 */
private fun mergeExecutionFileProducts(
    existing: List<ChatExecutionArtifactDescriptor>,
    products: List<ExecutionFileProduct>,
    stableId: String,
    // Locations already represented as media; products at these locations are skipped.
    excludedLocations: Set<String> = emptySet(),
): List<ChatExecutionArtifactDescriptor> {
    val resolved = existing.toMutableList()
    // For duplicate keys, the later artifact's index overwrites the earlier one in the map.
    val indexByLocation = existing.flatMapIndexed { index, artifact ->
        artifact.resourceIdentityKeys().map { location -> location to index }
    }.toMap(mutableMapOf())
    var nextOrder = (existing.maxOfOrNull(ChatExecutionArtifactDescriptor::order) ?: -1) + 1

    products.forEachIndexed { index, product ->
        val attachment = product.attachment
        if (attachment.isExecutionMediaAttachment()) return@forEachIndexed
        val locations = attachment.resourceIdentityKeys()
        if (locations.isEmpty() || locations.any(excludedLocations::contains)) return@forEachIndexed
        val sourceIndex = locations.firstNotNullOfOrNull(indexByLocation::get)
        val routeName = attachment.routeDisplayName(ChatAttachmentKind.File)
        val explicitTitle = product.displayTitle?.trim()?.takeIf(String::isNotBlank)
        if (sourceIndex != null) {
            val current = resolved[sourceIndex]
            val resolvedTitle = explicitTitle ?: current.title.ifBlank { routeName }
            // With an explicit title, the route name becomes the description only when it differs
            // from that title. Otherwise the existing description stays.
            val resolvedRoute = when {
                explicitTitle != null -> routeName.takeIf { it != resolvedTitle }.orEmpty()
                else -> current.description
            }
            resolved[sourceIndex] = current.copy(
                title = resolvedTitle,
                description = resolvedRoute,
                uri = current.uri.ifBlank { attachment.normalizedUri() },
                url = current.url ?: attachment.normalizedUrl(),
                routeName = current.routeName ?: routeName.takeIf { value -> value != resolvedTitle },
            )
            // Keys are registered again after the uri and url fill-in, so a later product matching
            // only the newly added url finds this artifact.
            resolved[sourceIndex].resourceIdentityKeys().forEach { location ->
                indexByLocation[location] = sourceIndex
            }
            return@forEachIndexed
        }
        val descriptor = attachment.toExecutionFileArtifact(
            id = "$stableId:file-product:$index",
            order = nextOrder,
            sourceMessageId = product.sourceMessageId,
            displayTitle = explicitTitle,
        )
        if (descriptor != null) {
            resolved += descriptor
            val resolvedIndex = resolved.lastIndex
            descriptor.resourceIdentityKeys().forEach { location ->
                indexByLocation[location] = resolvedIndex
            }
        }
        // The order advances for every product that reaches this step, even when no descriptor was
        // built.
        nextOrder += 1
    }
    // Sorted by order, with the id breaking ties.
    return resolved.sortedWith(
        compareBy<ChatExecutionArtifactDescriptor> { it.order }
            .thenBy { it.id },
    )
}

/**
 * Works like mergeExecutionFileProducts but for images and videos. A match only gets its missing
 * uri, url and preview filled in, and its title is left unchanged. Videos fall back to a unique
 * file-name match when no location matches.
 */
private fun mergeExecutionMediaProducts(
    existing: List<ChatExecutionMediaDescriptor>,
    products: List<ExecutionFileProduct>,
    stableId: String,
    excludedLocations: Set<String> = emptySet(),
): List<ChatExecutionMediaDescriptor> {
    val resolved = existing.toMutableList()
    val indexByLocation = existing.flatMapIndexed { index, media ->
        media.resourceIdentityKeys().map { location -> location to index }
    }.toMap(mutableMapOf())
    var nextOrder = (existing.maxOfOrNull(ChatExecutionMediaDescriptor::order) ?: -1) + 1

    products.forEachIndexed { index, product ->
        val attachment = product.attachment
        val kind = attachment.executionMediaKindOrNull() ?: return@forEachIndexed
        val locations = attachment.resourceIdentityKeys()
        if (locations.isEmpty() || locations.any(excludedLocations::contains)) return@forEachIndexed
        // Name matching applies only to videos and only when exactly one descriptor matches.
        val existingIndex = locations.firstNotNullOfOrNull(indexByLocation::get)
            ?: attachment.takeIf { kind == ChatExecutionMediaDescriptor.Kind.Video }
                ?.let { video -> matchingGeneratedVideoIndex(video, resolved) }
        if (existingIndex != null) {
            val current = resolved[existingIndex]
            resolved[existingIndex] = current.copy(
                uri = current.uri.ifBlank { attachment.normalizedUri() },
                url = current.url ?: attachment.normalizedUrl(),
                previewUrl = current.previewUrl ?: attachment.normalizedThumbUrl(),
            )
            resolved[existingIndex].resourceIdentityKeys().forEach { location ->
                indexByLocation[location] = existingIndex
            }
            return@forEachIndexed
        }
        val descriptor = attachment.toExecutionMediaDescriptor(
            id = "$stableId:media-product:$index",
            kind = kind,
            order = nextOrder,
            sourceMessageId = product.sourceMessageId,
        )
        if (descriptor != null) {
            resolved += descriptor
            val resolvedIndex = resolved.lastIndex
            descriptor.resourceIdentityKeys().forEach { location ->
                indexByLocation[location] = resolvedIndex
            }
        }
        nextOrder += 1
    }
    return resolved.sortedWith(
        compareBy<ChatExecutionMediaDescriptor> { it.order }
            .thenBy { it.id },
    )
}

/**
 * File names of a descriptor's title, uri and url, used for the video name match.
 */
private fun generatedVideoFileNames(descriptor: ChatExecutionMediaDescriptor): Set<String> {
    return listOf(descriptor.title, descriptor.uri, descriptor.url.orEmpty())
        .mapNotNull { value -> value.takeIf(String::isNotBlank)?.resourceDisplayName("") }
        .toSet()
}

private fun MessageAttachment.isExecutionMediaAttachment(): Boolean {
    return inferAttachmentKind() == ChatAttachmentKind.Image ||
        inferAttachmentKind() == ChatAttachmentKind.Video
}

private fun MessageAttachment.executionMediaKindOrNull(): ChatExecutionMediaDescriptor.Kind? {
    return when (inferAttachmentKind()) {
        ChatAttachmentKind.Image -> ChatExecutionMediaDescriptor.Kind.Image
        ChatAttachmentKind.Video -> ChatExecutionMediaDescriptor.Kind.Video
        else -> null
    }
}

/**
 * Returns null when both uri and url are blank. Non-positive width and height become null. The
 * AI-generated flag is copied from the attachment.
 */
private fun MessageAttachment.toExecutionMediaDescriptor(
    id: String,
    kind: ChatExecutionMediaDescriptor.Kind,
    order: Int,
    sourceMessageId: String,
): ChatExecutionMediaDescriptor? {
    val location = normalizedUri()
    val imageUrl = normalizedUrl()
    if (location.isBlank() && imageUrl.isNullOrBlank()) return null
    val title = routeDisplayName(
        if (kind == ChatExecutionMediaDescriptor.Kind.Video) ChatAttachmentKind.Video else ChatAttachmentKind.Image,
    )
    return ChatExecutionMediaDescriptor(
        id = id,
        kind = kind,
        title = title,
        description = title,
        uri = location,
        url = imageUrl,
        previewUrl = normalizedThumbUrl(),
        alt = title,
        width = width?.takeIf { value -> value > 0 },
        height = height?.takeIf { value -> value > 0 },
        status = ChatExecutionResourceStatus.Succeeded,
        order = order,
        sourceMessageId = sourceMessageId,
        isAiGenerated = isAiGenerated,
    )
}

/**
 * Returns null when both uri and url are blank. The route name is kept as description and
 * routeName only when it differs from the final title, and is otherwise left empty or null.
 */
private fun MessageAttachment.toExecutionFileArtifact(
    id: String,
    order: Int,
    sourceMessageId: String,
    displayTitle: String? = null,
): ChatExecutionArtifactDescriptor? {
    val location = normalizedUri()
    val imageUrl = normalizedUrl()
    if (location.isBlank() && imageUrl.isNullOrBlank()) return null
    val routeName = routeDisplayName(ChatAttachmentKind.File)
    val resolvedTitle = displayTitle?.trim()?.takeIf(String::isNotBlank) ?: routeName
    return ChatExecutionArtifactDescriptor(
        id = id,
        kind = "file",
        title = resolvedTitle,
        description = routeName.takeIf { value -> value != resolvedTitle }.orEmpty(),
        uri = location,
        url = imageUrl,
        previewUrl = normalizedThumbUrl(),
        status = ChatExecutionResourceStatus.Succeeded,
        order = order,
        sourceMessageId = sourceMessageId,
        routeName = routeName.takeIf { value -> value != resolvedTitle },
    )
}

/**
 * Normalized uri and url keys. A uri equal to the url gives a single key.
 */
private fun MessageAttachment.resourceIdentityKeys(): List<String> {
    return listOfNotNull(
        normalizedUri().takeIf(String::isNotBlank),
        normalizedUrl()?.takeIf { it.isNotBlank() },
    ).map(::executionResourceIdentityKey).distinct()
}

/**
 * An empty set matches nothing.
 */
private fun matchesAnyLocation(
    attachment: MessageAttachment,
    locations: Set<String>,
): Boolean {
    if (locations.isEmpty()) return false
    return attachment.resourceIdentityKeys().any(locations::contains)
}

/**
 * Identity keys used for de-duplication across every merge in this file.
 */
internal fun ChatExecutionArtifactDescriptor.resourceIdentityKeys(): List<String> {
    return listOfNotNull(
        uri.trim().takeIf(String::isNotEmpty),
        url?.trim()?.takeIf(String::isNotBlank),
    ).map(::executionResourceIdentityKey).distinct()
}

private fun matchesAnyLocation(
    descriptor: ChatExecutionArtifactDescriptor,
    locations: Set<String>,
): Boolean {
    if (locations.isEmpty()) return false
    return descriptor.resourceIdentityKeys().any(locations::contains)
}

internal fun ChatExecutionMediaDescriptor.resourceIdentityKeys(): List<String> {
    return listOfNotNull(
        uri.trim().takeIf(String::isNotEmpty),
        url?.trim()?.takeIf(String::isNotBlank),
    ).map(::executionResourceIdentityKey).distinct()
}

private fun executionResourceIdentityKey(location: String): String {
    val trimmed = location.trim()
    // `computer://` references and absolute paths share one workspace key.
    return when {
        trimmed.startsWith("computer://", ignoreCase = true) ->
            "workspace:" + trimmed.drop("computer://".length).withLeadingSlash()
        trimmed.startsWith('/') -> "workspace:$trimmed"
        else -> trimmed
    }
}

private fun String.withLeadingSlash(): String = if (startsWith('/')) this else "/$this"

/**
 * Matched case-insensitively after trimming. Null or unknown operations give an empty description.
 */
private fun String?.fileOperationDescription(): String {
    return when (this?.trim()?.lowercase(Locale.ROOT)) {
        "read" -> "已读取文件"
        "write" -> "已创建文件"
        "edit" -> "已编辑文件"
        else -> ""
    }
}

private fun String.resourceDisplayName(fallback: String): String {
    return substringBefore('?')
        .substringAfterLast('/')
        .ifBlank { fallback }
}
