/*
 * Models the reply to a feature-access features listing: a payload object, a code and a message.
 * toJson turns the three fields into a BamValue object, and the companion fromJson rebuilds the
 * class from such an object, so both sides must use the same key names.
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

data class FeatureAccessListFeatureAccessFeaturesResponse
public constructor(
    /**
     * 返回数据
     */
    public val data: FeatureAccessListFeatureAccessFeaturesData? = null,
    /**
     * 错误码
     */
    public val code: String? = null,
    /**
     * 错误信息
     */
    public val msg: String? = null
) : BamJsonSerializable {
    // code is held as a String but written as a 64-bit integer number, and fromJson reads it back
    // with readInt64.
    override fun toJson() = bamObject(
        "data" to data.bamValueOrNull(),
        "code" to code.bamInt64NumberOrNull(),
        "msg" to msg.bamValueOrNull()
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): FeatureAccessListFeatureAccessFeaturesResponse? {
            if (json == null) {
                return null
            }
            return FeatureAccessListFeatureAccessFeaturesResponse(
                data = json.fields["data"].readObject {
                    FeatureAccessListFeatureAccessFeaturesData.fromJson(it)
                },
                code = json.fields["code"].readInt64(),
                msg = json.fields["msg"].readString()
            )
        }
    }
}
