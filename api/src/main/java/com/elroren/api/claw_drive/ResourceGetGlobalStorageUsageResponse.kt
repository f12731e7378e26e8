/*
 * Wraps the global storage usage reply, a code, a message and a ResourceGetGlobalStorageUsageData
 * payload, and converts it in both directions under the keys code, msg and data.
 */
package com.elroren.api.claw_drive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class ResourceGetGlobalStorageUsageResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: ResourceGetGlobalStorageUsageData? = null
) : BamJsonSerializable {
    /**
     * code is held as a String in Kotlin but is written with bamInt64NumberOrNull and read with
     * readInt64. The Int64 helpers therefore own the conversion between this text and the value on
     * the wire, unlike msg, which goes through the plain string helpers.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to bamInt64NumberOrNull(code),
            "msg" to bamValueOrNull(msg),
            "data" to bamValueOrNull(data),
        )
    }
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ResourceGetGlobalStorageUsageResponse? {
            if (json == null) return null
            val fields = json.fields
            return ResourceGetGlobalStorageUsageResponse(
                readInt64(fields["code"]),
                readString(fields["msg"]),
                readObject(fields["data"]) { ResourceGetGlobalStorageUsageData.fromJson(it) },
            )
        }
    }
}
