/*
 * Carries the parameters of a repo-version notification and converts them to and from a BamValue
 * object: an event type and subtype, a success flag, size and timing figures, a numeric code and a
 * message. JSON keys are snake_case while the properties are camelCase, and the key mapping in
 * toJson matches the one in fromJson.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readString

data class RepoVersionJsonrpcNotifyRepoVersionParam(
    val eventType: String? = null,
    val eventSubType: String? = null,
    val isSuccess: Boolean? = null,
    val projectSize: String? = null,
    val costTimeMs: String? = null,
    val code: Double? = null,
    val message: String? = null,
) : BamJsonSerializable {
    /**
     * projectSize and costTimeMs are Strings on this side but are written through the int64 number
     * helper, while code is a Double. fromJson mirrors this with readInt64 and readDouble.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "event_type" to bamValueOrNull(eventType),
        "event_sub_type" to bamValueOrNull(eventSubType),
        "is_success" to bamValueOrNull(isSuccess),
        "project_size" to bamInt64NumberOrNull(projectSize),
        "cost_time_ms" to bamInt64NumberOrNull(costTimeMs),
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): RepoVersionJsonrpcNotifyRepoVersionParam? = json?.let {
            RepoVersionJsonrpcNotifyRepoVersionParam(
                eventType = readString(it.fields["event_type"]),
                eventSubType = readString(it.fields["event_sub_type"]),
                isSuccess = readBoolean(it.fields["is_success"]),
                projectSize = readInt64(it.fields["project_size"]),
                costTimeMs = readInt64(it.fields["cost_time_ms"]),
                code = readDouble(it.fields["code"]),
                message = readString(it.fields["message"]),
            )
        }
    }
}
