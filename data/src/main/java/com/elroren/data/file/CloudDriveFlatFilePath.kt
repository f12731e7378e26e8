package com.elroren.data.file

import com.elroren.api.claw_drive.FileFile
import com.elroren.domain.file.DriveLocation
import java.nio.charset.CharacterCodingException

/**
 * fileUri is tried first. A drive URI with no slash, or a URI that yields no trusted path, falls
 * through to filePath, but a drive URI naming another volume ends resolution with null.
 */
internal fun FileFile.flatLogicalPath(
    location: DriveLocation,
    volumeId: String,
): String? {
    val prefix = normalizedFlatLogicalPath(location.folderPath) ?: return null
    fileUri?.trim().orEmpty().also { uri ->
        when {
            uri.startsWith("drive://") -> {
                val driveUri = uri.removePrefix("drive://")
                if (!driveUri.contains('/')) return@also
                if (decodeFlatPath(driveUri.substringBefore('/')) != volumeId) return null
                trustedFlatPath(driveUri.substringAfter('/', ""), prefix)?.let { return it }
            }
            // removePrefix strips the volumeId but keeps its trailing slash, so the remainder is
            // already rooted.
            uri.startsWith("$volumeId/") ->
                trustedFlatPath(uri.removePrefix(volumeId), prefix)?.let { return it }
        }
    }

    val path = filePath?.trim().orEmpty()
    when {
        path.startsWith("drive://") -> {
            val driveFilePath = path.removePrefix("drive://")
            if (!driveFilePath.contains('/')) return null
            if (decodeFlatPath(driveFilePath.substringBefore('/')) != volumeId) return null
            return trustedFlatPath(driveFilePath.substringAfter('/'), prefix)
        }
        path.startsWith("$volumeId/") ->
            return trustedFlatPath(path.removePrefix(volumeId), prefix)
        !path.startsWith('/') -> return null
    }

    val absolutePath = normalizedFlatPath(path) ?: return null
    if (absolutePath == "/app/data") return null
    // Absolute paths outside the sandbox root are taken as logical paths and only checked against
    // the prefix.
    if (!absolutePath.startsWith("/app/data/")) {
        return trustedFlatPath(path, prefix)
    }

    // Sandbox path: locate where the drive location starts inside the path below /app/data.
    val fileParts = absolutePath
        .removePrefix("/app/data/")
        .split('/')
        .filter { it.isNotEmpty() }
    val prefixParts = prefix.split('/').filter { it.isNotEmpty() }
    val volumePrefix = location.volumePrefixPath
        ?: location.folderName?.takeIf { prefix == "/" }
    val volumePrefixParts = volumePrefix
        ?.let { normalizedFlatLogicalPath(it) }
        ?.split('/')
        ?.filter { it.isNotEmpty() }
        .orEmpty()
    // Example: /app/data/vol/docs/a.txt with prefix /docs and no volume prefix gives parts [vol,
    // docs, a.txt], start 1 and the result /docs/a.txt. Without a volume prefix, the folder may
    // begin at most one segment in.
    val prefixStart = if (prefixParts.isNotEmpty()) {
        val startIndex = fileParts.indices
            .firstOrNull { start -> fileParts.drop(start).take(prefixParts.size) == prefixParts }
            ?: return null
        if (volumePrefixParts.isNotEmpty()) {
            if (fileParts.take(volumePrefixParts.size) != volumePrefixParts ||
                startIndex != volumePrefixParts.size
            ) {
                return null
            }
        } else if (startIndex > 1) {
            return null
        }
        startIndex
    } else {
        // With a root prefix, the path must begin with the volume prefix, and those segments are
        // dropped.
        if (volumePrefixParts.isEmpty() ||
            fileParts.take(volumePrefixParts.size) != volumePrefixParts
        ) {
            return null
        }
        volumePrefixParts.size
    }
    return trustedFlatLogicalPath(
        fileParts
            .drop(prefixStart)
            .joinToString("/"),
        prefix,
    )
}

internal fun trustedFlatPath(path: String, prefix: String): String? =
    normalizedFlatPath(path)?.let { trustedFlatLogicalPath(it, prefix) }

internal fun trustedFlatLogicalPath(path: String, prefix: String): String? {
    val normalized = normalizedFlatLogicalPath(path) ?: return null
    // Rejects the bare root and, unless prefix is root, anything outside it: with prefix /docs,
    // /docs/x passes but /docs2/x fails.
    if (normalized == "/" || prefix != "/" && normalized != prefix && !normalized.startsWith("$prefix/")) {
        return null
    }
    return normalized
}

/**
 * The query and fragment are cut before decoding, so an encoded %3F stays in the name. Decoding
 * runs before validation, so %2E%2E is caught as '..'.
 */
private fun normalizedFlatPath(path: String): String? = normalizedFlatLogicalPath(
    decodeFlatPath(
        path
            .substringBefore('?')
            .substringBefore('#'),
    ),
)

internal fun normalizedFlatLogicalPath(path: String): String? {
    // Empty segments are dropped, which collapses doubled and trailing slashes; an empty input
    // yields "/".
    val parts = path.trim().split('/').filter { it.isNotEmpty() }
    if (parts.any { it == "." || it == ".." || it.contains('\u0000') || it.contains('\\') }) return null
    return "/" + parts.joinToString("/")
}

private fun decodeFlatPath(path: String): String {
    val source = path.encodeToByteArray()
    val decoded = ByteArray(source.size)
    var sourceIndex = 0
    var decodedIndex = 0
    while (sourceIndex < source.size) {
        val byte = source[sourceIndex]
        if (byte == '%'.code.toByte()) {
            // A truncated or non-hex escape, or a result that is not valid UTF-8, returns the
            // input unchanged.
            if (sourceIndex + 2 >= source.size) return path
            decoded[decodedIndex] = (
                (
                    source[sourceIndex + 1].toInt().toChar().digitToIntOrNull(16)
                        ?: return path
                    ) * 16 +
                    (
                        source[sourceIndex + 2].toInt().toChar().digitToIntOrNull(16)
                            ?: return path
                        )
                ).toByte()
            sourceIndex += 3
        } else {
            decoded[decodedIndex] = byte
            sourceIndex += 1
        }
        decodedIndex += 1
    }
    return try {
        decoded.decodeToString(0, decodedIndex, throwOnInvalidSequence = true)
    } catch (_: CharacterCodingException) {
        path
    }
}
