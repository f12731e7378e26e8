/*
 * Wraps the reply to a provider-models listing: a nested data object plus code and msg. toJson and
 * the companion's fromJson use the same three keys. The nested data goes through
 * CustomModelListProviderModelsData's own converters.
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

data class CustomModelListProviderModelsResponse(
    val data: CustomModelListProviderModelsData? = null,
    val code: String? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to data.bamValueOrNull(),
        "code" to code.bamInt64NumberOrNull(),
        "msg" to msg.bamValueOrNull(),
    )
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CustomModelListProviderModelsResponse? {
            if (json == null) return null
            return CustomModelListProviderModelsResponse(
                data = json.fields["data"].readObject(CustomModelListProviderModelsData.Companion::fromJson),
                code = json.fields["code"].readInt64(),
                msg = json.fields["msg"].readString(),
            )
        }
    }
}
