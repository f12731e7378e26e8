/*
 * Holds one optional logid string and converts it to and from a BAM object under the key logid, so
 * both directions must use the same key.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class OpenapiOpenApiRespDetailDetail(
    val logid: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "logid" to bamValueOrNull(logid)
    )

    companion object {
        // A null object gives null rather than an instance with a null logid.
        fun fromJson(json: BamValue.ObjectValue?): OpenapiOpenApiRespDetailDetail? = json?.let { OpenapiOpenApiRespDetailDetail(logid = readString(it.fields["logid"])) }
    }
}
