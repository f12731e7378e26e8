/*
 * Sends the stop-meeting call as a multipart POST. It always sends the meeting id, and adds a WAV
 * file part read from a local path when a recording is given. The parts go through the
 * authenticated transport, and the reply is parsed as a JSON envelope. A non-2xx status or a body
 * that is not JSON becomes a ListeningOperationException tagged stop_meeting_upload. Otherwise the
 * envelope's code and msg are returned to the caller without further checks.
 */
package com.elroren.data.listening

import com.elroren.data.common.json.DataJsonValue
import com.elroren.data.common.json.parseDataJsonObjectOrNull
import com.elroren.data.common.json.stringValue
import com.elroren.domain.listening.ListeningOperationException
import com.elroren.domain.listening.ListeningRecordingSnapshot
import com.elroren.runtime.network.CozeHttpMultipartPart

class DefaultListeningStopMeetingUploader(
    baseUrl: String,
    private val transport: ListeningAuthenticatedMultipartTransport
) : ListeningStopMeetingUploader {
    /**
     * Built once when the object is created by joining baseUrl to the path constant, which brings
     * its own leading slash.
     */
    private val endpoint = baseUrl.trimEnd(*charArrayOf()) + STOP_MEETING_PATH

    override suspend fun upload(
        meetingId: String,
        recording: ListeningRecordingSnapshot?
    ): ListeningStopMeetingUploadResponse {
        val parts = mutableListOf(CozeHttpMultipartPart(name = "meeting_id", value = meetingId.encodeToByteArray()))
        if (recording != null) {
            // The recording is optional, and only a given recording is checked by
            // requireReadableWav, whose failures are built by uploadError.
            val wav = recording.requireReadableWav("本地旁听录音", ::uploadError)
            parts.add(
                CozeHttpMultipartPart(
                    name = "file_content",
                    fileName = wav.name,
                    contentType = WAV_CONTENT_TYPE,
                    localFilePath = wav.path
                )
            )
        }
        val response = transport.execute(OPERATION, endpoint, parts)
        val envelope = response.body.decodeToString().parseDataJsonObjectOrNull()
        val code = envelope?.fields?.get("code")?.asBusinessCode()
        val message = envelope?.stringValue("msg")
        // The status is checked before the JSON, so an error body that is not JSON still reports
        // the HTTP status: a 503 with an HTML body gives code HTTP_503 and message 503.
        if (response.statusCode !in 200..299) {
            throw uploadError(code ?: "HTTP_${response.statusCode}", message ?: response.statusCode.toString())
        }
        if (envelope == null) {
            throw uploadError("LISTENING_INVALID_RESPONSE", "StopMeeting 上传响应不是有效 JSON")
        }
        // A 2xx reply with valid JSON returns here even if its code signals a business failure,
        // and code and message may each be null.
        return ListeningStopMeetingUploadResponse(code = code, message = message)
    }

    private fun uploadError(code: String, message: String): ListeningOperationException =
        ListeningOperationException(
            operation = OPERATION,
            code = code,
            message = message
        )

    /**
     * Turns the envelope code into a string. A string value is trimmed, and a blank one becomes
     * null. A whole number prints with no fraction, so 200 or 2.0E2 both give 200, while 1.5 stays
     * 1.5. Other JSON types and numbers that fail to parse give null.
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
        const val OPERATION = "stop_meeting_upload"
        const val STOP_MEETING_PATH = "/api/coze_claw/listen/stop_meeting"
        const val WAV_CONTENT_TYPE = "audio/wav"
    }
}
