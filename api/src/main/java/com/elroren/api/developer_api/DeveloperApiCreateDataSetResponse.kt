/*
 * Models the create-data-set reply as a code, a message and an id, converted to and from an object
 * value with the same three keys in each direction.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class DeveloperApiCreateDataSetResponse(
    val code: String? = null,
    val msg: String? = null,
    val id: String? = null,
) : BamJsonSerializable {
    /**
     * As in the card response, code is a String but goes through the int64 helpers, both here and
     * in fromJson.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamInt64NumberOrNull(),
        "msg" to msg.bamValueOrNull(),
        "id" to id.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiCreateDataSetResponse? = json?.let {
            DeveloperApiCreateDataSetResponse(
                code = it.fields["code"].readInt64(),
                msg = it.fields["msg"].readString(),
                id = it.fields["id"].readString(),
            )
        }
    }
}
