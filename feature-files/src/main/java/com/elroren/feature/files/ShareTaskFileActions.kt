package com.elroren.feature.files

// Only a blank or web URI falls back to the file URL.
internal fun replayAttachmentPreviewUrl(fileUri: String, fileUrl: String): String {
    return when {
        fileUri.isNotBlank() &&
            !fileUri.startsWith("https://") &&
            !fileUri.startsWith("http://") -> ""
        else -> fileUrl
    }
}
