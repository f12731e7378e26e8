/*
 * Turns a JSON share payload into a CozeExternalShareRequest, returning null for malformed JSON,
 * an unknown action, or a payload with no text and no files. File entries are parsed
 * independently, so a bad entry is dropped and passed to onFileReadFailure while the other entries
 * are kept.
 */
package com.elroren.launcher

import com.elroren.domain.share.InboundShareAction
import com.elroren.domain.share.InboundShareFile
import kotlin.io.encoding.Base64
import kotlin.io.encoding.ExperimentalEncodingApi
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

@OptIn(ExperimentalEncodingApi::class)
internal fun parseIosExternalShareRequest(
    payloadJson: String,
    requestId: Int,
    onFileReadFailure: (Throwable) -> Unit = {},
): CozeExternalShareRequest? {
    // Malformed JSON or a root that is not an object yields null instead of throwing.
    val root = runCatching { Json.parseToJsonElement(payloadJson).jsonObject }.getOrNull() ?: return null
    // Only the two known action strings are accepted; a missing action or any other string returns
    // null.
    val action = when (root["action"]?.jsonPrimitive?.contentOrNull) {
        "create-task" -> InboundShareAction.CreateTask
        "add-favorites" -> InboundShareAction.AddFavorites
        else -> return null
    }
    val text = root["text"]?.jsonPrimitive?.contentOrNull.orEmpty().trim()
    val files = root["files"]?.let { filesElement ->
        runCatching {
            filesElement.jsonArray.mapNotNull { fileElement ->
                runCatching {
                    val fileObject = fileElement.jsonObject
                    val name = fileObject["name"]?.jsonPrimitive?.contentOrNull.orEmpty().ifBlank { "shared-file" }
                    val mimeType = fileObject["mimeType"]?.jsonPrimitive?.contentOrNull?.takeIf { it.isNotBlank() }
                    // An entry without contentBase64 is skipped without being reported, because
                    // returning null inside runCatching counts as a success.
                    val contentBase64 = fileObject["contentBase64"]?.jsonPrimitive?.contentOrNull ?: return@runCatching null
                    // Invalid Base64 throws here, and the surrounding runCatching turns that into
                    // a reported, dropped entry.
                    InboundShareFile(name, mimeType, Base64.Default.decode(contentBase64))
                }.onFailure(onFileReadFailure).getOrNull()
            }
        }.getOrElse { emptyList() }
    }.orEmpty()
    // A request with neither text nor files carries nothing to share.
    return CozeExternalShareRequest(
        requestId,
        action,
        text,
        files,
    ).takeIf { it.text.isNotBlank() || it.files.isNotEmpty() }
}
