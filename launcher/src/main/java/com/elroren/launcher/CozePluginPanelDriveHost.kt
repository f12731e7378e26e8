/*
 * Declares the interface a plugin panel uses to call drive operations by method name, along with
 * the method-name constants. It also holds the helpers that drive handling shares: reading
 * arguments from a JSON params object, checking paths and entry names, flattening file trees,
 * turning Bam values into kotlinx JSON, and checking upstream responses. Argument problems are
 * thrown as PluginDriveFault "invalid_argument", and bad upstream replies as "upstream_error".
 */
package com.elroren.launcher

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.claw.FileDriveDeleteResponse
import com.elroren.api.claw.FileFileNode
import kotlin.io.encoding.Base64
import kotlin.io.encoding.ExperimentalEncodingApi
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.doubleOrNull

/**
 * Host that a plugin panel calls into by method name.
 */
interface CozePluginPanelDriveHost {
    /** Method names that may be invoked. */
    val capabilities: Set<String>

    suspend fun invoke(method: String, params: JsonObject): JsonObject
}

const val PluginDriveGetCapabilitiesMethod = "coze/drive/get-capabilities"
const val PluginDriveListEntriesMethod = "coze/drive/list-entries"
const val PluginDriveSearchFilesMethod = "coze/drive/search-files"
const val PluginDriveReadFileMethod = "coze/drive/read-file"
const val PluginDriveWriteFileMethod = "coze/drive/write-file"
const val PluginDriveDeleteEntryMethod = "coze/drive/delete-entry"
const val PluginDriveRenameEntryMethod = "coze/drive/rename-entry"
const val PluginDriveCreateDirectoryMethod = "coze/drive/create-directory"
const val PluginDriveCopyFileMethod = "coze/drive/copy-file"
const val PluginDriveGetUrlMethod = "coze/drive/get-url"

private const val PluginDriveListEntriesCapability = "listEntries"
private const val PluginDriveSearchFilesCapability = "searchFiles"
private const val PluginDriveReadFileCapability = "readFile"
private const val PluginDriveWriteFileCapability = "writeFile"
private const val PluginDriveDeleteEntryCapability = "deleteEntry"
private const val PluginDriveRenameEntryCapability = "renameEntry"
private const val PluginDriveCreateDirectoryCapability = "createDirectory"
private const val PluginDriveCopyFileCapability = "copyFile"
private const val PluginDriveGetUrlCapability = "getUrl"
private const val PluginDriveGetCapabilitiesCapability = "getCapabilities"
/**
 * 5 * 1024 * 1024 = 5,242,880 bytes.
 */
private const val PluginDriveMaxInlineReadBytes = 5 * 1024 * 1024

internal fun JsonObject.requiredPath(): String = requiredString("path")

/**
 * Throws when the key is missing, holds an object, array or JSON null, or is blank; a number or
 * boolean is accepted as its text, so 5 yields "5".
 */
internal fun JsonObject.requiredString(key: String): String =
    this[key]?.stringOrNull()?.takeIf { it.isNotBlank() }
        ?: throw PluginDriveFault("invalid_argument", "Drive $key is required")

internal fun JsonElement.stringOrNull(): String? = (this as? JsonPrimitive)?.contentOrNull

/**
 * Parses the primitive's content, so a quoted "1.5" also yields 1.5.
 */
internal fun JsonElement.numberOrNull(): Double? = (this as? JsonPrimitive)?.doubleOrNull

@OptIn(ExperimentalEncodingApi::class)
internal fun JsonObject.decodeContent(): ByteArray {
    val data = requiredString("data")
    val encoding = this["encoding"]?.stringOrNull()
    // The encoding names are matched exactly, so "UTF8" or a missing encoding is rejected; an
    // empty data string is already rejected by requiredString.
    return when (encoding) {
        "utf8" -> data.encodeToByteArray()
        "base64" -> runCatching { Base64.decode(data) }.getOrElse {
            throw PluginDriveFault("invalid_argument", "Drive content is not valid base64")
        }

        else -> throw PluginDriveFault("invalid_argument", "Drive content encoding is unsupported")
    }
}

/**
 * Normalizes [value] to an absolute path, or returns null when it has a trailing slash,
 * empty, "." or ".." segments, backslashes or NUL characters.
 */
internal fun canonicalPathOrNull(value: String): String? {
    // Examples: "a/b" becomes "/a/b" and "" becomes "/", while "/a/", "a//b", "/a/../b" and "/a/
    // /b" give null.
    val path = if (value.startsWith('/')) value else "/$value"
    if (path == "/") {
        return path
    }
    if (path.length > 1 && path.endsWith('/')) {
        return null
    }
    if (path.contains("//") || path.contains('\\') || path.contains('\u0000')) {
        return null
    }
    val segments = path.removePrefix("/").split('/')
    if (segments.any { it == "." || it == ".." || it.isBlank() }) {
        return null
    }
    return path
}

/**
 * Splits at the last slash: "/docs/a.txt" gives ("/docs", "a.txt") and "/a.txt" gives ("/",
 * "a.txt"), while "/" fails because its name is empty. It expects a path that contains a slash,
 * such as one from canonicalPathOrNull.
 */
internal fun String.splitPath(): Pair<String, String> {
    val path = this
    val separator = path.lastIndexOf('/')
    val name = path.substring(separator + 1)
    requireEntryName(name)
    val parent = path.substring(0, separator).ifBlank { "/" }
    return parent to name
}

internal fun requireEntryName(name: String) {
    if (name.isBlank() || name == "." || name == ".." ||
        name.contains('/') || name.contains('\\') || name.contains('\u0000')
    ) {
        throw PluginDriveFault("invalid_argument", "Drive entry name is invalid")
    }
}

/**
 * Lazy pre-order walk: each node is yielded before its children, depth-first, and a null children
 * list counts as empty.
 */
internal fun FileFileNode.flatten(): Sequence<FileFileNode> = sequence {
    yield(this@flatten)
    children.orEmpty().forEach { yieldAll(it.flatten()) }
}

/**
 * The cast throws ClassCastException if toJson does not produce an object value.
 */
internal fun BamJsonSerializable.toJsonObject(): JsonObject = toJson().toJsonElement() as JsonObject

private fun BamValue.toJsonElement(): JsonElement =
    when (this) {
        BamValue.NullValue -> JsonNull
        is BamValue.StringValue -> JsonPrimitive(value)
        is BamValue.NumberValue -> JsonPrimitive(value)
        is BamValue.Int64NumberValue -> value.toLongOrNull()?.let(::JsonPrimitive) ?: JsonPrimitive(value)
        is BamValue.BooleanValue -> JsonPrimitive(value)
        is BamValue.ArrayValue -> JsonArray(values.map { it.toJsonElement() })
        is BamValue.ObjectValue -> JsonObject(fields.mapValues { it.value.toJsonElement() })
    }

internal fun List<BamJsonSerializable>.toJsonArray(): JsonArray =
    JsonArray(map { it.toJsonObject() })

/**
 * Fails on a null or non-BamJsonSerializable receiver. It also fails unless the response has a
 * "code" field that is a NumberValue equal to 0.0, so a missing code, or one held as another value
 * type, fails too.
 */
internal fun Any?.requireSuccess(operation: String) {
    val response = this as? BamJsonSerializable
        ?: throw PluginDriveFault("upstream_error", "Drive $operation returned an invalid response")
    val code = response.toJson().fields["code"] as? BamValue.NumberValue
    if (code?.value != 0.0) {
        throw PluginDriveFault("upstream_error", "Drive $operation failed")
    }
}

/**
 * Only an explicit success == false fails; null results or a null success flag pass.
 */
fun FileDriveDeleteResponse.requireDeleteSuccess(operation: String) {
    if (results.orEmpty().any { it.success == false }) {
        throw PluginDriveFault("upstream_error", "Drive $operation failed")
    }
}
