/*
 * Models the create-card reply as a code, a message and nested card data. Reading the nested
 * object is handed to DeveloperApiCreateCardData.fromJson, so that class's keys govern the inner
 * object.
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

data class DeveloperApiCreateCardResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: DeveloperApiCreateCardData? = null,
) : BamJsonSerializable {
    /**
     * Though code is typed String, it is written with the int64 helper and read back with
     * readInt64, unlike msg, which uses the string helpers on both sides.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamInt64NumberOrNull(),
        "msg" to msg.bamValueOrNull(),
        "data" to data.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiCreateCardResponse? = json?.let {
            // The lambda passes the inner object to the card data parser, so a change to those
            // keys must be made in DeveloperApiCreateCardData.
            DeveloperApiCreateCardResponse(
                code = it.fields["code"].readInt64(),
                msg = it.fields["msg"].readString(),
                data = it.fields["data"].readObject { value -> DeveloperApiCreateCardData.fromJson(value) },
            )
        }
    }
}
