/*
 * Wraps the result of the download-record query, which is a nested UserProfileDownloadRecord plus
 * a code and a message. It converts between this class and a BamValue object with the keys "data",
 * "code" and "msg".
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

/** Top-level response returned by querying the user complete-profile download record. */
data class UserProfileGetUserCompleteProfileRecordResponse(
    val data: UserProfileDownloadRecord? = null,
    val code: String? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    /**
     * The whole record is handed to bamValueOrNull. code goes through the Int64 helper, matching
     * the readInt64 call in fromJson.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "data" to bamValueOrNull(data),
            "code" to bamInt64NumberOrNull(code),
            "msg" to bamValueOrNull(msg),
        )

    companion object {
        // For "data", readObject is given a lambda that passes the nested object to
        // UserProfileDownloadRecord.fromJson. A null outer object returns null.
        fun fromJson(json: BamValue.ObjectValue?): UserProfileGetUserCompleteProfileRecordResponse? =
            json?.let { value: BamValue.ObjectValue ->
                UserProfileGetUserCompleteProfileRecordResponse(
                    data = readObject(value.fields["data"]) { item ->
                        UserProfileDownloadRecord.fromJson(item)
                    },
                    code = readInt64(value.fields["code"]),
                    msg = readString(value.fields["msg"]),
                )
            }
    }
}
