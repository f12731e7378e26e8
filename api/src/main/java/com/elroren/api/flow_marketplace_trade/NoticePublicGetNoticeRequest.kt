/*
 * Holds a get-notice request and converts it to and from a BamValue object. Its fields are scene,
 * source, and an account id and account type, all optional and defaulting to null. coze_account_id
 * is a String in Kotlin but is written and read through the int64 helpers. coze_account_type holds
 * a CommonCozeAccountType value and is read through that type's own fromJson.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class NoticePublicGetNoticeRequest(
    val scene: String? = null,
    val source: String? = null,
    val cozeAccountId: String? = null,
    val cozeAccountType: CommonCozeAccountType? = null
) : BamJsonSerializable {

    /**
     * The account type is passed to bamValueOrNull as the enum value itself, while the account id
     * goes through the int64 writer that pairs with readInt64.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
                    "scene" to bamValueOrNull(scene),
                    "source" to bamValueOrNull(source),
                    "coze_account_id" to bamInt64NumberOrNull(cozeAccountId),
                    "coze_account_type" to bamValueOrNull(cozeAccountType)
                )


    companion object {
        fun fromJson(json: BamValue.ObjectValue?): NoticePublicGetNoticeRequest? {
            // A null object yields a null request rather than one with every field unset.
            if (json == null) return null
            return NoticePublicGetNoticeRequest(
                        scene = readString(json.fields["scene"]),
                        source = readString(json.fields["source"]),
                        cozeAccountId = readInt64(json.fields["coze_account_id"]),
                        cozeAccountType = CommonCozeAccountType.fromJson(json.fields["coze_account_type"])
                    )
        }
    }
}
