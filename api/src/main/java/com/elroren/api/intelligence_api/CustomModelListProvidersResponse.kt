/*
 * Wraps the reply to a provider listing: a CustomModelListProvidersData payload together with code
 * and msg. Its shape mirrors the provider-models response, so both converters use the keys data,
 * code and msg.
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

data class CustomModelListProvidersResponse(
    val data: CustomModelListProvidersData? = null,
    val code: String? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to data.bamValueOrNull(),
        "code" to code.bamInt64NumberOrNull(),
        "msg" to msg.bamValueOrNull(),
    )
    companion object {
        // Null input returns null. Otherwise data is rebuilt by CustomModelListProvidersData's
        // fromJson, and code is read with readInt64 to match the int64 helper in toJson.
        fun fromJson(json: BamValue.ObjectValue?): CustomModelListProvidersResponse? {
            if (json == null) return null
            return CustomModelListProvidersResponse(
                data = json.fields["data"].readObject(CustomModelListProvidersData.Companion::fromJson),
                code = json.fields["code"].readInt64(),
                msg = json.fields["msg"].readString(),
            )
        }
    }
}
