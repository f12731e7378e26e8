/*
 * Converts the storage-usage reply between Kotlin and a BamValue object tree: toJson writes the
 * keys code, msg and data, and fromJson reads the same keys back, handing the nested data object
 * to ResourceGetStorageUsageData.fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class ResourceGetStorageUsageResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: ResourceGetStorageUsageData? = null
) : BamJsonSerializable {

    /**
     * code is held as a String but written through the int64 helper, which matches readInt64 in
     * fromJson.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ResourceGetStorageUsageResponse? {
            if (json == null) return null
            return ResourceGetStorageUsageResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { ResourceGetStorageUsageData.fromJson(it) }
            )
        }
    }
}
