/*
 * Decides whether a file is a listening-meeting file and extracts its meeting id as a
 * ListeningMeetingFileResolution. Extensions on FileDocumentItem and FilesDocument feed shared
 * functions. The plain path checks the extension, then searches identity strings. The suspend path
 * runs that check first and, only on MissingMeetingId, loads the file's text through
 * FilePreviewRepository and searches it.
 */
package com.elroren.feature.files

import com.elroren.domain.file.FileDocumentItem
import com.elroren.domain.file.FilePreviewRepository

private const val ListeningMeetingFileExtension = "meeting"

/**
 * Captures ten or more digits after either prefix, with an optional underscore or hyphen;
 * "Meeting-0123456789" yields 0123456789.
 */
private val ListeningMeetingIdPattern = Regex(
    pattern = "(?:会议|meeting)[_-]?(\\d{10,})",
    option = RegexOption.IGNORE_CASE
)

/**
 * Matches meeting_id or meetingid, optionally quoted, then a colon or equals sign; "meeting_id":
 * "1234567890" yields 1234567890.
 */
private val ListeningMeetingContentIdPattern = Regex(
    pattern = """["']?meeting_?id["']?\s*[:=]\s*["']?(\d{10,})""",
    option = RegexOption.IGNORE_CASE
)

fun FileDocumentItem.resolveListeningMeetingFile(): ListeningMeetingFileResolution {
    return resolveListeningMeetingFile(
        fileName = name,
        identities = listOf(uri, id, url, name)
    )
}

fun FilesDocument.resolveListeningMeetingFile(): ListeningMeetingFileResolution {
    return resolveListeningMeetingFile(
        fileName = name,
        identities = listOf(fileUri, id, fileUrl, name)
    )
}

/**
 * Unlike the plain variant, the name is not among the identities searched for an id.
 */
suspend fun FileDocumentItem.resolveListeningMeetingFileWithContent(
    filePreviewRepository: FilePreviewRepository
): ListeningMeetingFileResolution {
    return resolveListeningMeetingFileWithContent(
        fileName = name,
        fileUri = uri,
        fileUrl = url,
        identities = listOf(uri, id, url),
        filePreviewRepository = filePreviewRepository
    )
}

suspend fun FilesDocument.resolveListeningMeetingFileWithContent(
    filePreviewRepository: FilePreviewRepository
): ListeningMeetingFileResolution {
    return resolveListeningMeetingFileWithContent(
        fileName = name,
        fileUri = fileUri,
        fileUrl = fileUrl,
        identities = listOf(fileUri, id, fileUrl),
        filePreviewRepository = filePreviewRepository
    )
}

suspend fun resolveListeningMeetingFileWithContent(
    fileName: String,
    fileUri: String,
    fileUrl: String,
    identities: List<String>,
    filePreviewRepository: FilePreviewRepository
): ListeningMeetingFileResolution {
    val resolved = resolveListeningMeetingFile(
        fileName = fileName,
        identities = identities
    )
    // NotMeetingFile and Resolved return here without loading content, so only a .meeting file
    // lacking an id reaches the preview.
    if (resolved != ListeningMeetingFileResolution.MissingMeetingId) return resolved
    // Fall back to scanning the file's text content for a meeting id
    val content = filePreviewRepository.getFilePreview(
        fileUri = fileUri,
        fileUrl = fileUrl,
        fileName = fileName,
        loadText = true
    ).getOrNull()?.textContent.orEmpty()
    // A null preview or text leaves content empty, which matches nothing and ends as
    // MissingMeetingId.
    val contentMeetingId = ListeningMeetingContentIdPattern
        .find(content)
        ?.groupValues
        ?.getOrNull(1)
    return if (contentMeetingId.isNullOrBlank()) {
        ListeningMeetingFileResolution.MissingMeetingId
    } else {
        ListeningMeetingFileResolution.Resolved(meetingId = contentMeetingId)
    }
}

private fun resolveListeningMeetingFile(
    fileName: String,
    identities: List<String>
): ListeningMeetingFileResolution {
    // A name with no dot gives an empty extension and is NotMeetingFile; case is ignored, so
    // report.MEETING counts.
    if (!fileName.substringAfterLast('.', missingDelimiterValue = "")
        .equals(ListeningMeetingFileExtension, ignoreCase = true)
    ) {
        return ListeningMeetingFileResolution.NotMeetingFile
    }
    // Identities are tried in list order, blanks skipped, and the first match wins.
    val meetingId = identities.asSequence()
        .filter { identity -> identity.isNotBlank() }
        .mapNotNull { identity ->
            ListeningMeetingIdPattern.find(identity)?.groupValues?.getOrNull(1)
        }
        .firstOrNull()
    return if (meetingId.isNullOrBlank()) {
        ListeningMeetingFileResolution.MissingMeetingId
    } else {
        ListeningMeetingFileResolution.Resolved(meetingId = meetingId)
    }
}
