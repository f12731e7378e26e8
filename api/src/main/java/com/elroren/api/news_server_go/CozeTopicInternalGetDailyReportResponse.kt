/*
 * Maps a daily-report response between its four Kotlin properties and a JSON object: toJson builds
 * the object under snake_case keys, and fromJson reads the same keys back, so the two key lists
 * must stay in step.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class CozeTopicInternalGetDailyReportResponse(
    val data: String? = null,
    val hashKey: String? = null,
    val code: Double? = null,
    val message: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "data" to bamValueOrNull(data),
            "hash_key" to bamValueOrNull(hashKey),
            "code" to bamValueOrNull(code),
            "message" to bamValueOrNull(message),
        )
    }

    companion object {
        /**
         * Returns null only when no object is given; otherwise each field is looked up by its key
         * and converted by a read helper, so hashKey comes from "hash_key".
         */
        fun fromJson(json: BamValue.ObjectValue?): CozeTopicInternalGetDailyReportResponse? {
            val objectValue = json ?: return null
            return CozeTopicInternalGetDailyReportResponse(
                data = readString(objectValue.fields["data"]),
                hashKey = readString(objectValue.fields["hash_key"]),
                code = readDouble(objectValue.fields["code"]),
                message = readString(objectValue.fields["message"]),
            )
        }
    }
}
