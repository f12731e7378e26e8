/*
 * Uploads voiceprints and their profile data as multipart requests through the authenticated
 * transport. upload sends a WAV recording, a name, an optional avatar and, when replacing, the
 * existing voiceprint id. A null replace id picks the create endpoint and the voiceprint_create
 * tag, and any other value picks the update endpoint with voiceprint_rerecord. updateProfile uses
 * the update endpoint with no audio. Both go through executeMultipart, which turns a non-2xx
 * status, a body that is not JSON, and the business result into exceptions tagged with the
 * operation name.
 */
package com.elroren.data.listening

import com.elroren.data.common.json.DataJsonValue
import com.elroren.data.common.json.parseDataJsonObjectOrNull
import com.elroren.data.common.json.stringValue
import com.elroren.domain.listening.ListeningOperationException
import com.elroren.domain.listening.ListeningRecordingSnapshot
import com.elroren.domain.listening.ListeningVoiceprintAvatar
import com.elroren.runtime.network.CozeHttpMultipartPart

class DefaultListeningVoiceprintUploader(
    private val baseUrl: String,
    private val transport: ListeningAuthenticatedMultipartTransport
) : ListeningVoiceprintUploader {

    override suspend fun upload(
        name: String,
        recording: ListeningRecordingSnapshot,
        replaceVoiceprintId: String?,
        avatar: ListeningVoiceprintAvatar?
    ) {
        // The operation tag is chosen before the WAV check, so a recording that fails
        // requireReadableWav is already reported under the create or rerecord tag.
        val operation = if (replaceVoiceprintId == null) "voiceprint_create" else "voiceprint_rerecord"
        val wav = recording.requireReadableWav("", { code, message ->
            uploadError(operation, code, message)
        })
        // Parts are added in a fixed order: the audio file, the name, the avatar if one is given,
        // and voiceprint_id only for a rerecord.
        val fields = buildList {
            add(
                CozeHttpMultipartPart(
                    name = "file_content",
                    fileName = wav.name,
                    contentType = WAV_CONTENT_TYPE,
                    localFilePath = wav.path
                )
            )
            add(CozeHttpMultipartPart(name = "name", value = name.encodeToByteArray()))
            if (avatar != null) {
                add(avatar.toMultipartPart())
            }
            if (replaceVoiceprintId != null) {
                add(
                    CozeHttpMultipartPart(
                        name = "voiceprint_id",
                        value = replaceVoiceprintId.encodeToByteArray()
                    )
                )
            }
        }
        val endpoint = baseUrl.trimEnd(*charArrayOf()) + if (replaceVoiceprintId == null) CREATE_PATH else UPDATE_PATH
        executeMultipart(operation, endpoint, fields)
    }

    override suspend fun updateProfile(
        voiceprintId: String,
        name: String,
        avatar: ListeningVoiceprintAvatar
    ) {
        // This call uses the same endpoint as a rerecord but sends no file_content part, and here
        // the avatar is required rather than optional.
        val operation = "voiceprint_avatar_update"
        executeMultipart(
            operation = operation,
            endpoint = baseUrl.trimEnd(*charArrayOf()) + UPDATE_PATH,
            fields = listOf(
                CozeHttpMultipartPart(name = "name", value = name.encodeToByteArray()),
                CozeHttpMultipartPart(
                    name = "voiceprint_id",
                    value = voiceprintId.encodeToByteArray()
                ),
                avatar.toMultipartPart()
            )
        )
    }

    private suspend fun executeMultipart(
        operation: String,
        endpoint: String,
        fields: List<CozeHttpMultipartPart>
    ) {
        val response = transport.execute(operation, endpoint, fields)
        val envelope = response.body.decodeToString().parseDataJsonObjectOrNull()
        val businessCode = envelope?.fields?.get("code")?.asBusinessCode()
        val businessMessage = envelope?.stringValue("msg")
        // The status is checked first, so the HTTP status is still reported when the body is not
        // JSON. The envelope's code and msg are used when present. A 404 with no JSON gives code
        // HTTP_404 and a message that ends with HTTP 404.
        if (response.statusCode !in 200..299) {
            throw uploadError(
                operation,
                businessCode ?: "HTTP_${response.statusCode}",
                businessMessage ?: "声纹上传失败：HTTP ${response.statusCode}"
            )
        }
        if (envelope == null) {
            throw uploadError(operation, "LISTENING_INVALID_RESPONSE", "声纹上传响应不是有效 JSON")
        }
        // A 2xx reply with valid JSON is not the end here, unlike the stop-meeting upload: the
        // parsed code and message are passed on to ensureBusinessSuccess for a further check.
        ensureBusinessSuccess(operation, businessCode, businessMessage)
    }

    /**
     * A blank file name falls back to voiceprint-avatar.png, and a null or blank MIME type falls
     * back to image/png. The avatar bytes are sent inline as the part value, not from a local file
     * path.
     */
    private fun ListeningVoiceprintAvatar.toMultipartPart(): CozeHttpMultipartPart =
        CozeHttpMultipartPart(
            name = "avatar_content",
            value = content,
            fileName = fileName.ifBlank { "voiceprint-avatar.png" },
            contentType = mimeType?.takeIf { it.isNotBlank() } ?: PNG_CONTENT_TYPE
        )

    private fun uploadError(
        operation: String,
        code: String,
        message: String
    ): ListeningOperationException =
        ListeningOperationException(
            operation = operation,
            code = code,
            message = message
        )

    /**
     * Works the same way as in the stop-meeting uploader: strings are trimmed and blank ones
     * become null, whole numbers print with no fraction (3.0 gives 3), and anything else gives
     * null.
     */
    private fun DataJsonValue.asBusinessCode(): String? =
        when (this) {
            is DataJsonValue.StringValue -> value.trim().takeIf { it.isNotEmpty() }
            is DataJsonValue.NumberValue -> value.toDoubleOrNull()?.let { number ->
                val asLong = number.toLong()
                if (asLong.toDouble() == number) asLong.toString() else number.toString()
            }
            else -> null
        }

    private companion object {
        const val CREATE_PATH = "/api/coze_claw/listen/create_voiceprint"
        const val UPDATE_PATH = "/api/coze_claw/listen/update_voiceprint"
        const val WAV_CONTENT_TYPE = "audio/wav"
        const val PNG_CONTENT_TYPE = "image/png"
    }
}
