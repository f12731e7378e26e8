/*
 * Converts a video shot's media references, duration, status, queue message and credit between a
 * data class and a BamValue object. Every property is optional; toJson emits each under its
 * snake_case key, and fromJson reads the same keys, handing nested error details and status to
 * their own fromJson methods.
 */
package com.elroren.api.coze_space_agent

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class AgentShotVideoInfo(
    val uri: String? = null,
    val url: String? = null,
    val coverUri: String? = null,
    val coverUrl: String? = null,
    val durationMs: Double? = null,
    val index: String? = null,
    val errorInfo: VideoSchemaErrorInfo? = null,
    val status: AgentVideoStatus? = null,
    val queueMsg: String? = null,
    val credit: Double? = null,
) : BamJsonSerializable {
    /**
     * index is a String in Kotlin but goes through bamInt64NumberOrNull here and readInt64 in
     * fromJson, so changing one side means changing the other.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "uri" to bamValueOrNull(uri),
        "url" to bamValueOrNull(url),
        "cover_uri" to bamValueOrNull(coverUri),
        "cover_url" to bamValueOrNull(coverUrl),
        "duration_ms" to bamValueOrNull(durationMs),
        "index" to bamInt64NumberOrNull(index),
        "error_info" to bamValueOrNull(errorInfo),
        "status" to bamValueOrNull(status),
        "queue_msg" to bamValueOrNull(queueMsg),
        "credit" to bamValueOrNull(credit),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AgentShotVideoInfo? {
            // A null object gives null rather than an instance with every field null.
            if (json == null) return null
            // error_info is unwrapped with readObject before VideoSchemaErrorInfo.fromJson is
            // called, while status passes the raw field value straight to
            // AgentVideoStatus.fromJson.
            return AgentShotVideoInfo(
                uri = json.fields["uri"].readString(),
                url = json.fields["url"].readString(),
                coverUri = json.fields["cover_uri"].readString(),
                coverUrl = json.fields["cover_url"].readString(),
                durationMs = json.fields["duration_ms"].readDouble(),
                index = json.fields["index"].readInt64(),
                errorInfo = json.fields["error_info"].readObject { value -> VideoSchemaErrorInfo.fromJson(value) },
                status = AgentVideoStatus.fromJson(json.fields["status"]),
                queueMsg = json.fields["queue_msg"].readString(),
                credit = json.fields["credit"].readDouble(),
            )
        }
    }
}
