/*
 * Wraps the reply to an invisible-feature-access listing: payload data, a code and a message, with
 * FeatureAccessListInvisibleFeatureAccessData as the payload.
 */
package com.elroren.api.stone_coze_passport

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

public data class FeatureAccessListInvisibleFeatureAccessResponse
public constructor(
    public val data: FeatureAccessListInvisibleFeatureAccessData? = null, public val code: String?
    = null, public val msg: String? = null
) : BamJsonSerializable {
    override fun toJson() = bamObject(
        "data" to data.bamValueOrNull(),
        "code" to code.bamInt64NumberOrNull(),
        "msg" to msg.bamValueOrNull()
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): FeatureAccessListInvisibleFeatureAccessResponse? {
            if (json == null) {
                return null
            }
            return FeatureAccessListInvisibleFeatureAccessResponse(
                data = json.fields["data"].readObject {
                    FeatureAccessListInvisibleFeatureAccessData.fromJson(it)
                },
                code = json.fields["code"].readInt64(),
                msg = json.fields["msg"].readString()
            )
        }
    }
}
