/*
 * Carries the filters for an entity credit detail request, each of them optional: a time range,
 * account, enterprise, owner, user, business line and entity identifiers, and a fast flag. toJson
 * writes each property under a snake_case key, and fromJson reads the same keys back. A key
 * renamed on one side must therefore be renamed on the other, or that field is lost on the round
 * trip. Enum-like fields are decoded from the raw field value by their own types' fromJson rather
 * than by a read helper.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readString

data class BillPublicGetEntityCreditDetailRequest(
    val startTimestamp: String? = null,
    val endTimestamp: String? = null,
    /**
     * coze账号id
     */
    val cozeAccountId: String? = null,
    /**
     * coze账号类型
     */
    val cozeAccountType: CommonCozeAccountType? = null,
    /**
     * 企业id
     */
    val enterpriseId: String? = null,
    val billOwner: BillBillOwner? = null,
    /**
     * 用户id
     */
    val cozeUserId: String? = null,
    /**
     * 业务线
     */
    val cozeBizType: CommonCozeBizType? = null,
    /**
     * 实体id
     */
    val entityId: String? = null,
    /**
     * 实体类型
     */
    val entityType: CommonCreditChangeType? = null,
    /**
     * 是否快速拉取
     */
    val fast: Boolean? = null,
) : BamJsonSerializable {
    /**
     * The two timestamps are held as strings but go through bamInt64NumberOrNull instead of
     * bamValueOrNull, so they are written in its int64 number form rather than as plain text.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "start_timestamp" to bamInt64NumberOrNull(startTimestamp),
        "end_timestamp" to bamInt64NumberOrNull(endTimestamp),
        "coze_account_id" to bamValueOrNull(cozeAccountId),
        "coze_account_type" to bamValueOrNull(cozeAccountType),
        "enterprise_id" to bamValueOrNull(enterpriseId),
        "bill_owner" to bamValueOrNull(billOwner),
        "coze_user_id" to bamValueOrNull(cozeUserId),
        "coze_biz_type" to bamValueOrNull(cozeBizType),
        "entity_id" to bamValueOrNull(entityId),
        "entity_type" to bamValueOrNull(entityType),
        "fast" to bamValueOrNull(fast),
    )

    companion object {
        // A null object yields null. The timestamps are read back through readInt64, whose result
        // is stored in the String properties, mirroring how toJson writes them as int64 numbers.
        fun fromJson(json: BamValue.ObjectValue?): BillPublicGetEntityCreditDetailRequest? {
            if (json == null) return null
            return BillPublicGetEntityCreditDetailRequest(
                startTimestamp = readInt64(json.fields["start_timestamp"]),
                endTimestamp = readInt64(json.fields["end_timestamp"]),
                cozeAccountId = readString(json.fields["coze_account_id"]),
                cozeAccountType = CommonCozeAccountType.fromJson(json.fields["coze_account_type"]),
                enterpriseId = readString(json.fields["enterprise_id"]),
                billOwner = BillBillOwner.fromJson(json.fields["bill_owner"]),
                cozeUserId = readString(json.fields["coze_user_id"]),
                cozeBizType = CommonCozeBizType.fromJson(json.fields["coze_biz_type"]),
                entityId = readString(json.fields["entity_id"]),
                entityType = CommonCreditChangeType.fromJson(json.fields["entity_type"]),
                fast = readBoolean(json.fields["fast"]),
            )
        }
    }
}
