/*
 * Wraps the visitor-list reply in the same code/message/data envelope as the user-interaction
 * response. Only the type of the nested payload differs.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class PublicApiGetVisitorUserListResponse(
    val code: Double? = null,
    val message: String? = null,
    val data: PublicApiGetVisitorUserListData? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(this.code),
        "message" to bamValueOrNull(this.message),
        "data" to bamValueOrNull(this.data)
    )

    companion object {
        // A null object gives null, and code is read as a Double. The nested "data" object is
        // parsed by PublicApiGetVisitorUserListData.fromJson, which builds the list and the paging
        // fields.
        fun fromJson(json: BamValue.ObjectValue?): PublicApiGetVisitorUserListResponse? = if (json == null) null else PublicApiGetVisitorUserListResponse(
            code = readDouble(json.fields["code"]),
            message = readString(json.fields["message"]),
            data = readObject(json.fields["data"]) { PublicApiGetVisitorUserListData.fromJson(it) }
        )
    }
}
