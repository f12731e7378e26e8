/*
 * Pairs an open ID with nested account info and converts the pair to and from a BamValue object.
 * The nested value is written with bamValueOrNull. It is read by readObject, which hands it to
 * OpenapiVolcanoAccountInfoWithInsName.fromJson, so the nested keys are set by that type.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class OpenapiVolcanoConnectInfoWithInsName(
    val openId: String? = null,
    val volcanoAccountInfo: OpenapiVolcanoAccountInfoWithInsName? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "open_id" to openId.bamValueOrNull(),
        "volcano_account_info" to volcanoAccountInfo.bamValueOrNull()
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OpenapiVolcanoConnectInfoWithInsName? {
            // A null object yields null, and the nested fromJson also returns null for a null
            // object.
            if (json == null) return null
            return OpenapiVolcanoConnectInfoWithInsName(
                json.fields["open_id"].readString(),
                json.fields["volcano_account_info"].readObject { OpenapiVolcanoAccountInfoWithInsName.fromJson(it) }
            )
        }
    }
}
