/*
 * Request body for fetching notices, filtered by scene and source and tied to an account id and an
 * account type. toJson and fromJson map it to and from a BamValue object using matching keys.
 */
package com.elroren.api.trade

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
    val cozeAccountType: CommonCozeAccountType? = null,
    ) : BamJsonSerializable {
    /**
     * The account id is a String here but is written as a 64-bit integer number; the account type
     * enum goes through bamValueOrNull in the same way as the plain strings.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "scene" to bamValueOrNull(scene),
        "source" to bamValueOrNull(source),
        "coze_account_id" to bamInt64NumberOrNull(cozeAccountId),
        "coze_account_type" to bamValueOrNull(cozeAccountType),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): NoticePublicGetNoticeRequest? {
            // Null input gives a null request.
            if (json == null) return null
            // Unlike the other fields, the account type is decoded by passing the raw field,
            // possibly null, straight to CommonCozeAccountType.fromJson instead of through a read
            // helper.
            return NoticePublicGetNoticeRequest(
                scene = json.fields["scene"].readString(),
                source = json.fields["source"].readString(),
                cozeAccountId = json.fields["coze_account_id"].readInt64(),
                cozeAccountType = CommonCozeAccountType.fromJson(json.fields["coze_account_type"]),
            )
        }
    }
}
