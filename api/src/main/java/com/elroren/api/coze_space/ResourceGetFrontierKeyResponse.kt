/*
 * Models a response holding a code, a message and a nested data object, mapping each to the keys
 * code, msg and data of a BamValue object.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class ResourceGetFrontierKeyResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: ResourceGetFrontierKeyResponseData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamInt64NumberOrNull(),
        "msg" to msg.bamValueOrNull(),
        "data" to data.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ResourceGetFrontierKeyResponse? {
            if (json == null) return null
            return ResourceGetFrontierKeyResponse(
                code = json.fields["code"].readInt64(),
                msg = json.fields["msg"].readString(),
                data = json.fields["data"].readObject { ResourceGetFrontierKeyResponseData.fromJson(it) },
            )
        }
    }
}
