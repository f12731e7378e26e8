/*
 * Sorts chat message attachments into image, video, audio, web or file kinds, then builds routes
 * to open them and renders them in a message. inferAttachmentKind decides the kind from the MIME
 * type, the file extensions of name, url and uri, and, as a last resort, the thumbnail URL. That
 * kind then drives preview URLs, display names, subtitles, icons and the split between images and
 * other attachments in MessageAttachmentList. Uri, url and thumbnail are trimmed first, and http
 * or https sources also pass through chatMarkdownNormalizeHttpSchemeAndHost, before they are
 * compared, named or routed.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import com.elroren.domain.conversation.MessageAttachment
import com.elroren.ui.theme.CozeTokens
import java.util.Locale

/**
 * Matched against the lowercased text after the last dot of the last path segment, so entries must
 * be lowercase and have no dot.
 */
private val IMAGE_EXTENSIONS = setOf(
    "png",
    "jpg",
    "jpeg",
    "webp",
    "gif",
    "bmp",
    "heic",
    "heif",
    "avif",
)

private val IMAGE_MIME_TYPES = setOf(
    "image/png",
    "image/jpeg",
    "image/webp",
    "image/gif",
    "image/bmp",
    "image/heic",
    "image/heif",
    "image/avif",
)

/**
 * Checked before the image tests, so this MIME type keeps an attachment out of Image even when its
 * name has an image extension; it falls through to Web or File.
 */
private val UNSUPPORTED_IMAGE_MIME_TYPES = setOf(
    "image/svg+xml",
)

private val WEB_EXTENSIONS = setOf(
    "html",
    "htm",
    "jsx",
)

private val AUDIO_EXTENSIONS = setOf(
    "mp3",
    "m4a",
    "wav",
    "aac",
    "ogg",
    "flac",
)

private val VIDEO_EXTENSIONS = setOf(
    "mp4",
    "mov",
    "m4v",
    "webm",
    "avi",
    "mkv",
)

/**
 * Returns null only when the trimmed uri and url are both empty. Otherwise it builds a transient
 * MessageAttachment, so kind and name follow the same rules as real attachments. A null
 * sourceMessageId becomes an empty string.
 */
fun ChatA2uiOpenFileAction.toChatAttachmentRoute(
    sourceMessageId: String? = null,
): ChatAttachmentRoute? {
    val normalizedFileUri = fileUri.trim()
    val normalizedFileUrl = fileUrl.trim().takeIf { it.isNotEmpty() }
    if (normalizedFileUri.isEmpty() && normalizedFileUrl == null) {
        return null
    }

    return MessageAttachment(
        name = fileName.trim(),
        uri = normalizedFileUri,
        url = normalizedFileUrl,
    ).toChatAttachmentRoute(sourceMessageId = sourceMessageId.orEmpty())
}

/**
 * The kind is always Image, with no inference, so a Markdown image opens in the image viewer
 * whatever its extension. One url fills uri, url and previewUrl, and a blank alt falls back to the
 * Image default title.
 */
fun chatMarkdownImageRoute(
    url: String,
    alt: String,
    sourceMessageId: String = "",
): ChatAttachmentRoute {
    return ChatAttachmentRoute(
        name = alt.ifBlank { ChatAttachmentKind.Image.getDefaultTitle() },
        uri = url,
        url = url,
        kind = ChatAttachmentKind.Image,
        previewUrl = url,
        isReference = false,
        sourceMessageId = sourceMessageId,
    )
}

@Composable
fun MessageAttachmentList(
    attachments: List<MessageAttachment>,
    isReference: Boolean,
    sourceMessageId: String = "",
    onOpenAttachment: (ChatAttachmentRoute) -> Unit,
    onReferenceAttachment: (MessageAttachment) -> Unit,
    icons: ChatAttachmentIcons,
    loadPreviewImage: @Composable (String) -> Painter?,
    modifier: Modifier = Modifier,
) {
    // Keyed on the list, so the partition, which infers a kind for every attachment, reruns only
    // when the attachments change.
    val (imageAttachments, otherAttachments) = remember(attachments) {
        attachments.partitionForMessageAttachmentGrid()
    }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
        horizontalAlignment = Alignment.Start,
    ) {
        // Images go into one grid above the cards, and the grid is called even when
        // imageAttachments is empty.
        MessageImageAttachmentGrid(
            attachments = imageAttachments,
            onOpenAttachment = onOpenAttachment,
        )
        // Each non-image attachment gets its own card, highlighted when the whole list is a
        // reference. Opening a card builds a route with the inferred kind and index 0.
        otherAttachments.forEach { attachment ->
            AttachmentCard(
                attachment = attachment,
                highlighted = isReference,
                onOpen = { onOpenAttachment(attachment.toChatAttachmentRoute(sourceMessageId = sourceMessageId)) },
                onReference = { onReferenceAttachment(attachment) },
                icons = icons,
                loadPreviewImage = loadPreviewImage,
            )
        }
    }
}

/**
 * The checks run in this order: video, audio, image, web, image from the thumbnail, then File. A
 * source matches when any of name, url or uri has a listed extension. For example, name "clip.mp4"
 * with MIME type image/png gives Video, because the video check comes first.
 */
fun MessageAttachment.inferAttachmentKind(): ChatAttachmentKind {
    val normalizedMimeType = mimeType?.lowercase(Locale.ROOT).orEmpty()
    val isImageMime = normalizedMimeType in IMAGE_MIME_TYPES
    val isUnsupportedImageMime = normalizedMimeType in UNSUPPORTED_IMAGE_MIME_TYPES
    val sources = listOf(
        name,
        normalizedUrl().orEmpty(),
        normalizedUri(),
    )

    return when {
        normalizedMimeType.startsWith("video/") ||
            sources.hasFileExtension(VIDEO_EXTENSIONS) -> ChatAttachmentKind.Video
        normalizedMimeType.startsWith("audio/") ||
            sources.hasFileExtension(AUDIO_EXTENSIONS) -> ChatAttachmentKind.Audio
        !isUnsupportedImageMime &&
            (isImageMime || sources.hasFileExtension(IMAGE_EXTENSIONS)) -> ChatAttachmentKind.Image
        normalizedMimeType == "text/html" ||
            sources.hasFileExtension(WEB_EXTENSIONS) -> ChatAttachmentKind.Web
        normalizedMimeType.isBlank() &&
            !sources.hasExplicitFileExtension() &&
            isImagePreviewSource(normalizedThumbUrl()) -> ChatAttachmentKind.Image
        else -> ChatAttachmentKind.File
    }
}

/**
 * Only an exact trimmed placeholder token maps to a kind; any other text, including a token with
 * more text around it, gives null.
 */
fun String.toMediaPlaceholderKind(): ChatAttachmentKind? = when (trim()) {
    "[图片]" -> ChatAttachmentKind.Image
    "[视频]" -> ChatAttachmentKind.Video
    "[音频]" -> ChatAttachmentKind.Audio
    else -> null
}

/**
 * Returns the first of previewImageUrls, so url wins over thumbUrl, which wins over uri; non-image
 * kinds give null.
 */
fun MessageAttachment.previewImageUrl(
    kind: ChatAttachmentKind = inferAttachmentKind(),
): String? {
    if (kind != ChatAttachmentKind.Image) {
        return null
    }
    return previewImageUrls(kind).firstOrNull()
}

fun MessageAttachment.previewImageUrls(
    kind: ChatAttachmentKind = inferAttachmentKind(),
): List<String> {
    if (kind != ChatAttachmentKind.Image) {
        return emptyList()
    }
    // The order is url, thumbnail, then a non-blank uri. distinct drops sources that match after
    // normalization, so one address is not tried twice.
    val stableUri = normalizedUri()
    return listOfNotNull(
        normalizedUrl(),
        normalizedThumbUrl(),
        stableUri.ifBlank { null },
    ).distinct()
}

/**
 * Unlike routeDisplayName, a non-blank name is used as it is, and only a blank name falls back to
 * url first, then uri.
 */
fun MessageAttachment.displayName(kind: ChatAttachmentKind = inferAttachmentKind()): String {
    return name.trim().ifBlank {
        val fileName = listOf(normalizedUrl(), normalizedUri())
            .firstNotNullOfOrNull { it?.toAttachmentFileNameOrNull() }

        fileName ?: kind.getDefaultTitle()
    }
}

fun String.toAttachmentFileNameOrNull(): String? = this
    .substringBefore('#')
    .substringBefore('?')
    .substringAfterLast('/')
    .trim()
    .decodePercentEncodedValue()
    .takeIf { it.isNotBlank() }

fun String.decodePercentEncodedValue(): String {
    if (!contains('%')) {
        return this
    }

    val output = StringBuilder()
    val bytes = ArrayList<Byte>()
    var index = 0
    while (index < length) {
        // A '%' counts as an escape only when two more characters follow it and they parse as hex;
        // otherwise the '%' is copied as it is.
        val byteLength = if (index + 2 < length && this[index] == '%') {
            this.substring(index + 1, index + 3).toIntOrNull(16)?.toByte()
        } else {
            null
        }
        if (byteLength != null) {
            // Escaped bytes in a row are collected together, so a UTF-8 character that spans
            // several escapes decodes as one character.
            bytes.add(byteLength)
            index += 3
        } else {
            // Pending bytes are flushed before the literal character, so the output keeps the
            // input order.
            output.flushBytes(bytes)
            output.append(this[index])
            index += 1
        }
    }
    // Flushes any escapes at the very end of the string.
    output.flushBytes(bytes)
    return output.toString()
}

private fun StringBuilder.flushBytes(bytes: MutableList<Byte>) {
    if (bytes.isEmpty()) {
        return
    }
    // decodeToString reads the bytes as UTF-8 and replaces malformed sequences instead of
    // throwing.
    append(bytes.toByteArray().decodeToString())
    bytes.clear()
}

/**
 * index and imageList default to a single attachment; toImagePreviewRoute fills them in for
 * gallery paging. previewUrl is null unless kind is Image.
 */
fun MessageAttachment.toChatAttachmentRoute(
    kind: ChatAttachmentKind = inferAttachmentKind(),
    sourceMessageId: String = "",
    index: Int = 0,
    imageList: List<MessageAttachment> = emptyList(),
): ChatAttachmentRoute = ChatAttachmentRoute(
    name = routeDisplayName(kind),
    uri = normalizedUri(),
    url = normalizedUrl(),
    kind = kind,
    previewUrl = previewImageUrl(kind),
    isReference = isReference,
    sourceMessageId = sourceMessageId,
    index = index,
    imageList = imageList,
    isAiGenerated = isAiGenerated,
    width = width,
    height = height,
)

/**
 * A blank name takes the first uri or url file name that has an extension, else any file name,
 * else the kind's default title. A generic name is replaced only by a file name that has an
 * extension. A name containing '/' is cut to its last segment. For example, the generic File title
 * with uri ".../report.pdf" gives "report.pdf".
 */
fun MessageAttachment.routeDisplayName(kind: ChatAttachmentKind = inferAttachmentKind()): String {
    val explicitName = name.trim()
    val explicitFileName = explicitName.toAttachmentFileNameOrNull()
    // uri is checked before url here, the reverse of displayName.
    val sourceFileNames = listOf(normalizedUri(), normalizedUrl().orEmpty())
        .mapNotNull { it.toAttachmentFileNameOrNull() }
    val sourceFileNameWithExtension = sourceFileNames.firstOrNull { it.hasAttachmentFileExtension() }

    val title = when {
        explicitName.isBlank() ->
            sourceFileNameWithExtension
                ?: sourceFileNames.firstOrNull()
                ?: kind.getDefaultTitle()
        explicitName.isGenericAttachmentTitle(kind) && sourceFileNameWithExtension != null ->
            sourceFileNameWithExtension
        explicitName.contains('/') && explicitFileName != null ->
            explicitFileName
        else -> explicitName
    }
    return title
}

/**
 * Forces Image kind and passes the whole list as imageList so the viewer can page through it. An
 * index outside the list returns null.
 */
fun List<MessageAttachment>.toImagePreviewRoute(
    index: Int,
    sourceMessageId: String = "",
): ChatAttachmentRoute? = getOrNull(index)?.toChatAttachmentRoute(
    kind = ChatAttachmentKind.Image,
    sourceMessageId = sourceMessageId,
    index = index,
    imageList = this,
)

/**
 * Never null, but empty when uri is blank.
 */
fun MessageAttachment.normalizedUri(): String = uri.chatAttachmentStableSource()

/**
 * A missing or blank url gives null, so callers can chain fallbacks with ?:.
 */
fun MessageAttachment.normalizedUrl(): String? = url
    ?.chatAttachmentStableSource()
    ?.takeIf { it.isNotEmpty() }

fun MessageAttachment.normalizedThumbUrl(): String? = thumbUrl
    ?.chatAttachmentStableSource()
    ?.takeIf { it.isNotEmpty() }

private fun isImagePreviewSource(source: String?): Boolean {
    if (source == null) {
        return false
    }
    return listOf(source).hasFileExtension(IMAGE_EXTENSIONS) || source.hasImageProcessQuery()
}

private fun String.hasImageProcessQuery(): Boolean {
    val query = lowercase(Locale.ROOT)
    // Lowercases the whole source, then looks for the image-process parameter with either a plain
    // or a percent-encoded slash.
    return query.contains("x-tos-process=image/") ||
        query.contains("x-tos-process=image%2f")
}

private fun String.chatAttachmentStableSource(): String {
    val source = trim()
    // Only http and https sources are normalized; any other source is only trimmed.
    return if (source.isHttpUrl()) {
        source.chatMarkdownNormalizeHttpSchemeAndHost()
    } else {
        source
    }
}

private fun String.isHttpUrl(): Boolean = startsWith("https://", ignoreCase = true) ||
    startsWith("http://", ignoreCase = true)

private fun List<String>.hasFileExtension(extensions: Set<String>): Boolean = any { value ->
    val extension = value
        .substringBefore('?')
        .substringBefore('#')
        .substringAfterLast('/')
        .substringAfterLast('.', "")
        .lowercase(Locale.ROOT)
    extension in extensions
}

/**
 * True when any source has a non-blank extension, listed or not, so a file such as a .zip is never
 * turned into Image by its thumbnail.
 */
private fun List<String>.hasExplicitFileExtension(): Boolean = any { value ->
    value
        .substringBefore('?')
        .substringBefore('#')
        .substringAfterLast('/')
        .substringAfterLast('.', "")
        .isNotBlank()
}

fun MessageAttachment.isVideoProjectFile(): Boolean =
    isVideoProjectProjectFile() || isVideoProjectScriptFile()

fun MessageAttachment.isVideoProjectProjectFile(): Boolean =
    hasVideoProjectExtension(".cvp")

fun MessageAttachment.isVideoProjectScriptFile(): Boolean =
    hasVideoProjectExtension(".cvs")

/**
 * Checks the name and the uri without its query, ignoring case; the url is not checked.
 */
private fun MessageAttachment.hasVideoProjectExtension(extension: String): Boolean =
    name.trim().endsWith(extension, ignoreCase = true) ||
        normalizedUri().substringBefore('?').endsWith(extension, ignoreCase = true)

/**
 * A reference shows a fixed prompt. Otherwise the subtitle is the url, then a non-blank uri, then
 * the kind's default subtitle.
 */
fun MessageAttachment.subtitle(kind: ChatAttachmentKind, isReference: Boolean): String {
    if (isReference) {
        return "可引用到对话"
    }
    return normalizedUrl()
        ?: normalizedUri().ifBlank { kind.getDefaultSubtitle() }
}

/**
 * Web uses the same icon as File.
 */
fun ChatAttachmentKind.icon(icons: ChatAttachmentIcons): ImageVector = when (this) {
    ChatAttachmentKind.File -> icons.file
    ChatAttachmentKind.Web -> icons.file
    ChatAttachmentKind.Image -> icons.image
    ChatAttachmentKind.Audio -> icons.audio
    ChatAttachmentKind.Video -> icons.video
}

fun ChatAttachmentKind.getDefaultTitle(): String = when (this) {
    ChatAttachmentKind.File -> "附件"
    ChatAttachmentKind.Web -> "网页"
    ChatAttachmentKind.Image -> "图片"
    ChatAttachmentKind.Audio -> "音频"
    ChatAttachmentKind.Video -> "视频"
}

fun ChatAttachmentKind.getDefaultSubtitle(): String = when (this) {
    ChatAttachmentKind.File -> "文件附件"
    ChatAttachmentKind.Web -> "网页产物"
    ChatAttachmentKind.Image -> "图片附件"
    ChatAttachmentKind.Audio -> "音频附件"
    ChatAttachmentKind.Video -> "视频附件"
}

fun ChatAttachmentKind.getGeneratedTitle(): String = when (this) {
    ChatAttachmentKind.File -> "附件"
    ChatAttachmentKind.Web -> "生成网页"
    ChatAttachmentKind.Image -> "生成图片"
    ChatAttachmentKind.Audio -> "生成音频"
    ChatAttachmentKind.Video -> "生成视频"
}

fun ChatAttachmentKind.getGeneratedSubtitle(): String = when (this) {
    ChatAttachmentKind.File -> "消息中包含附件"
    ChatAttachmentKind.Web -> "消息中包含网页产物"
    ChatAttachmentKind.Image -> "消息中包含图片"
    ChatAttachmentKind.Audio -> "消息中包含音频"
    ChatAttachmentKind.Video -> "消息中包含视频"
}

/**
 * Generic means equal to the kind's default title or to one of two fixed labels. The comparison is
 * exact, so callers trim first.
 */
private fun String.isGenericAttachmentTitle(kind: ChatAttachmentKind): Boolean = this == kind.getDefaultTitle() || this == "附件" || this == "文件"

/**
 * A string with no '/' is taken whole. It has an extension when there is non-blank text after its
 * last dot.
 */
private fun String.hasAttachmentFileExtension(): Boolean = substringAfterLast('/', this).substringAfterLast('.', "").isNotBlank()

/**
 * Keeps the input order within each list. Each attachment goes into exactly one list, and only
 * Image goes to the grid.
 */
fun List<MessageAttachment>.partitionForMessageAttachmentGrid(): Pair<List<MessageAttachment>, List<MessageAttachment>> {
    val images = mutableListOf<MessageAttachment>()
    val others = mutableListOf<MessageAttachment>()
    for (attachment in this) {
        when (attachment.inferAttachmentKind()) {
            ChatAttachmentKind.Image -> images.add(attachment)
            else -> others.add(attachment)
        }
    }
    return images to others
}
