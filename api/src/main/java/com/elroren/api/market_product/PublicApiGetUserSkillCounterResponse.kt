/*
 * Holds the reply envelope of the skill counter call: an optional code, message and data. toJson
 * writes them under fixed keys, and fromJson reads the same keys, passing the nested object to
 * PublicApiGetUserSkillCounterData.fromJson, which in turn reads the desktop counter.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class PublicApiGetUserSkillCounterResponse(
    val code: Double? = null,
    val message: String? = null,
    val data: PublicApiGetUserSkillCounterData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
        "data" to bamValueOrNull(data),
    )

    companion object {
        // Null json gives null; otherwise each field is read on its own.
        fun fromJson(json: BamValue.ObjectValue?): PublicApiGetUserSkillCounterResponse? = if (json == null) null else PublicApiGetUserSkillCounterResponse(
            code = readDouble(json.fields["code"]),
            message = readString(json.fields["message"]),
            data = readObject(json.fields["data"]) { PublicApiGetUserSkillCounterData.fromJson(it) },
        )
    }
}
