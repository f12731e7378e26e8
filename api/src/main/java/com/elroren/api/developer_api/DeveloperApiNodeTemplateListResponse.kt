/*
 * Models the response envelope of a template query: a code, a message and the template data, each
 * written and read under the same key.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class DeveloperApiNodeTemplateListResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: DeveloperApiNodeTemplateListData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiNodeTemplateListResponse? {
            val obj = json ?: return null
            return DeveloperApiNodeTemplateListResponse(
                code = obj.fields["code"].readInt64(),
                msg = obj.fields["msg"].readString(),
                data = obj.fields["data"].readObject { DeveloperApiNodeTemplateListData.fromJson(it) },
            )
        }
    }
}
