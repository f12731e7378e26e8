/*
 * Holds the reply to a plugin API list request: a status code and message, the API infos and a
 * total. toJson writes the fields under their wire keys, and fromJson rebuilds them, with each
 * "api_info" element built by DeveloperApiPluginAPIInfo.fromJson.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class DeveloperApiGetPluginAPIsResponse(
    val code: String? = null,
    val msg: String? = null,
    val apiInfo: List<DeveloperApiPluginAPIInfo>? = null,
    val total: Double? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamInt64NumberOrNull(),
        "msg" to msg.bamValueOrNull(),
        "api_info" to apiInfo.bamValueOrNull(),
        "total" to total.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGetPluginAPIsResponse? {
            if (json == null) return null
            return DeveloperApiGetPluginAPIsResponse(
                code = json.fields["code"].readInt64(),
                msg = json.fields["msg"].readString(),
                apiInfo = json.fields["api_info"].readList { it.readObject { DeveloperApiPluginAPIInfo.fromJson(it) } },
                total = json.fields["total"].readDouble(),
            )
        }
    }
}
