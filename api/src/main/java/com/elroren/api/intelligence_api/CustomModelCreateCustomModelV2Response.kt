/*
 * Holds the reply to a create-custom-model call: a nested data object plus a code and msg pair.
 * fromJson and toJson map the same three keys, and a null input object gives a null response.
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

data class CustomModelCreateCustomModelV2Response(
    val data: CustomModelCreateCustomModelV2Data? = null,
    val code: String? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CustomModelCreateCustomModelV2Response? {
            if (json == null) {
                return null
            }
            // data is unwrapped with readObject before
            // CustomModelCreateCustomModelV2Data.fromJson; code is held as a String but read with
            // readInt64.
            return CustomModelCreateCustomModelV2Response(
                data = json.fields["data"].readObject { CustomModelCreateCustomModelV2Data.fromJson(it) },
                code = json.fields["code"].readInt64(),
                msg = json.fields["msg"].readString(),
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        // code is written through bamInt64NumberOrNull, pairing with readInt64 in fromJson, not
        // through bamValueOrNull like the other two fields.
        return bamObject(
            "data" to data.bamValueOrNull(),
            "code" to code.bamInt64NumberOrNull(),
            "msg" to msg.bamValueOrNull(),
        )
    }
}
