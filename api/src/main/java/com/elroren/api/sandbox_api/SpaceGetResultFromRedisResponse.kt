/*
 * Holds three optional strings: a data payload, a next key and a status. toJson writes them and
 * fromJson reads them under the PascalCase keys Data, NextKey and Status.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class SpaceGetResultFromRedisResponse(
    val data: String? = null,
    val nextKey: String? = null,
    val status: String? = null,
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "Data" to bamValueOrNull(data),
            "NextKey" to bamValueOrNull(nextKey),
            "Status" to bamValueOrNull(status),
        )
    }

    companion object {
        /**
         * Returns null when json is null. Otherwise each field comes from readString on its key's
         * value, so a key spelled differently from toJson's is not picked up.
         */
        fun fromJson(json: BamValue.ObjectValue?): SpaceGetResultFromRedisResponse? {
            return json?.let {
                SpaceGetResultFromRedisResponse(
                    data = readString(it.fields["Data"]),
                    nextKey = readString(it.fields["NextKey"]),
                    status = readString(it.fields["Status"]),
                )
            }
        }
    }
}
