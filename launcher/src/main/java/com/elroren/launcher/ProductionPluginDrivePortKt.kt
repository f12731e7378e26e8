/*
 * Turns drive items into JSON and supplies helpers for paths and file names. toFileLikeJson picks
 * a shape by item kind and reuses toFileJson for files. toNodeJson puts a file's full JSON under
 * "file" and adds optional children for folders. Optional fields are left out rather than written
 * as null, and sizes and times are written as strings.
 */
package com.elroren.launcher

import com.elroren.domain.file.DriveItem
import com.elroren.domain.file.operationPath

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

internal fun DriveItem.File.toFileJson(): JsonObject = buildJsonObject {
    put("", id)
    put("file_name", name)
    put("file_uri", fileUri)
    fileUrl?.let { put("file_url", it) }
    thumbnailUrl?.let { put("thumb_url", it) }
    sizeBytes?.let { put("size", it.toString()) }
    mimeType?.let { put("mime_type", it) }
    filePath?.let { put("file_path", it) }
    updatedAtMillis?.let { put("update_time", it.toString()) }
    put("is_dir", false)
}

internal fun DriveItem.toFileLikeJson(): JsonObject = when (this) {
    is DriveItem.File -> toFileJson()
    is DriveItem.Folder -> buildJsonObject {
        put("", id)
        put("file_name", name)
        put("is_dir", true)
        put("file_path", path)
        sizeBytes?.let { put("size", it.toString()) }
        updatedAtMillis?.let { put("update_time", it.toString()) }
    }
}

internal fun DriveItem.toNodeJson(children: JsonArray? = null): JsonObject = buildJsonObject {
    put("name", name)
    this@toNodeJson.operationPath()?.let { put("path", it) }
    val folder = this@toNodeJson is DriveItem.Folder
    put("is_dir", folder)
    when (val item = this@toNodeJson) {
        is DriveItem.Folder -> {
            item.sandboxPath?.let { put("file_path", it) }
            children?.let { put("children", it) }
        }
        is DriveItem.File -> put("file", item.toFileJson())
    }
}

/**
 * Adds a leading slash if missing, then throws IllegalArgumentException on a trailing slash
 * (except root), empty segments, backslashes, NUL or dot segments. For example, " a/b " becomes
 * "/a/b" and "/a/../b" throws.
 */
internal fun canonicalAbsolutePath(path: String): String {
    val absolute = path.trim().let { if (it.startsWith('/')) it else "/$it" }
    require(absolute == "/" || !absolute.endsWith('/'))
    require("//" !in absolute && '\\' !in absolute && '\u0000' !in absolute)
    require(absolute.removePrefix("/").split('/').none { it == "." || it == ".." })
    return absolute
}

/**
 * Returns the parent and the last segment, so "/a" gives ("/", "a"); a trailing slash or a dot
 * name throws.
 */
internal fun splitPath(path: String): Pair<String, String> {
    val separator = path.lastIndexOf('/')
    val name = path.substring(separator + 1)
    require(name.isNotBlank() && name != "." && name != "..")
    return (if (separator <= 0) "/" else path.substring(0, separator)) to name
}

/**
 * "/a/b" gives "/a", while "/a" and strings with no slash give "/".
 */
internal fun String.parentPath(): String = substringBeforeLast('/', "/").ifBlank { "/" }

/**
 * Control and reserved characters become underscores, then outer whitespace and dots are stripped
 * and the result is cut to 160 characters.
 */
internal fun sanitizeFileName(value: String, fallback: String): String =
    value
        .map { if (it < ' ' || it in "<>:\"/\\|?*") '_' else it }
        .joinToString("")
        .trim()
        .trimStart('.')
        .trimEnd('.')
        .take(160)
        .ifBlank { fallback }

/**
 * Records the returned name in usedNames, so "a.txt" then gives "a-2.txt"; a leading-dot name like
 * ".env" gets ".env-2".
 */
internal fun uniqueFileName(name: String, usedNames: MutableSet<String>): String {
    if (usedNames.add(name)) return name
    val dot = name.lastIndexOf('.').takeIf { it > 0 }
    val stem = dot?.let { name.substring(0, it) } ?: name
    val extension = dot?.let { name.substring(it) }.orEmpty()
    var index = 2
    while (true) {
        val candidate = "$stem-$index$extension"
        if (usedNames.add(candidate)) return candidate
        index += 1
    }
}

@JvmName("fileNameFromUriOf")
internal fun fileNameFromUri(uri: String, fallback: String): String = uri.fileNameFromUri(fallback)

/**
 * Keeps the raw last segment when decoding returns null, and returns fallback when the segment is
 * blank.
 */
internal fun String.fileNameFromUri(fallback: String): String =
    substringBefore('?')
        .substringBefore('#')
        .substringAfterLast('/')
        .takeIf { it.isNotBlank() }
        ?.let { it.decodeExternalOpenUrlComponent() ?: it }
        ?: fallback
