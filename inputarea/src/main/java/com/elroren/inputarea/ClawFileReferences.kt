/*
 * Turns a file-reference segment's loosely named fields into a projection with a file ID, a
 * display name and an optional URL, and checks a segment list for references that cannot be
 * projected. Each candidate field is trimmed, and blank values are skipped. Values starting with
 * http(s) feed only the URL, and all other values feed only the ID.
 */
package com.elroren.inputarea

fun hasUnresolvableClawFileReference(segments: List<InputSegment>): Boolean {
    // Only plugin segments that hold file-reference data are checked and other segments are
    // skipped, so an empty list yields false.
    return segments.any { segment ->
        val data = (segment as? InputSegment.Plugin)
            ?.data as? FileReferenceSegmentData ?: return@any false
        data.projectClawFileReference() == null
    }
}

fun FileReferenceSegmentData.projectClawFileReference(): ClawFileReferenceProjection? {
    val fileName = name.trim()
    if (fileName.isEmpty()) {
        return null
    }
    val resolvedUri = firstReferenceValue(fileUri, file_uri, uri)
    val resolvedUrl = firstReferenceValue(fileUrl, file_url, url)
    // An id equal to the trimmed name is dropped, so the name is not reused as a file ID.
    val rawIdentifier = id?.trim()?.takeIf { it.isNotEmpty() && it != fileName }
    val fileUrl = firstReferenceValue(
        resolvedUrl,
        resolvedUri?.takeIf { it.isHttpReference() },
        rawIdentifier?.takeIf { it.isHttpReference() },
    )
    // http(s) 形式的 uri/id 只作为 URL 使用，不作为文件 ID
    val fileId = firstReferenceValue(
        resolvedUri?.takeIf { !it.isHttpReference() },
        rawIdentifier?.takeIf { !it.isHttpReference() },
    )
    return if (fileId != null) {
        ClawFileReferenceProjection(
            id = fileId,
            name = fileName,
            fileUri = fileId,
            fileUrl = fileUrl,
        )
    } else {
        // With no file ID, the URL also serves as the id: an https uri with a blank id gives id
        // and fileUrl both equal to that uri, with fileUri null. If there is no URL either, the
        // result is null.
        fileUrl?.let {
            ClawFileReferenceProjection(
                id = it,
                name = fileName,
                fileUri = null,
                fileUrl = it,
            )
        }
    }
}

private fun firstReferenceValue(vararg values: String?): String? {
    return values.firstNotNullOfOrNull { value -> value?.trim()?.takeIf { it.isNotEmpty() } }
}

private fun String.isHttpReference(): Boolean {
    return startsWith("http://", ignoreCase = true) || startsWith("https://", ignoreCase = true)
}
