/*
 * Holds the reply to deleting storage buckets as a numeric code and a message, both optional,
 * written and read under the keys code and msg.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class StorageDeleteStorageBucketResponse(
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamValueOrNull(),
        "msg" to msg.bamValueOrNull(),
    )

    companion object {
        // Returns null for a null object; otherwise each field is read on its own from the
        // object's fields map.
        fun fromJson(json: BamValue.ObjectValue?): StorageDeleteStorageBucketResponse? {
            if (json == null) return null
            val map = json.fields
            return StorageDeleteStorageBucketResponse(
                code = readDouble(map["code"]),
                msg = readString(map["msg"]),
            )
        }
    }
}
