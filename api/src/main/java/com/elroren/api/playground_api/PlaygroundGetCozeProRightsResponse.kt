/*
 * Holds the reply that says whether Coze Pro rights are open for an account, and converts it to
 * and from a BamValue object keyed by snake_case names. toJson and the companion fromJson mirror
 * each other key by key. A new field therefore needs the same key in the constructor, in the
 * bamObject list and in the fromJson call. Nested info objects are decoded through readObject with
 * their own fromJson, while the user type parses the raw field itself.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class PlaygroundGetCozeProRightsResponse(
    val isOpenCozeProRights: Boolean? = null,
    val accountId: String? = null,
    val notOpenCozeProRightsInfo: PlaygroundNotOpenCozeProRightsInfo? = null,
    val openCozeProRightsInfo: PlaygroundOpenCozeProRightsInfo? = null,
    val instanceId: String? = null,
    val volcanoUserType: PlaygroundVolcanoUserType? = null,
) : BamJsonSerializable {
    /**
     * accountId is a String, yet it is written with the int64 helper and read back with readInt64,
     * so those two calls must change together.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "is_open_coze_pro_rights" to bamValueOrNull(isOpenCozeProRights),
        "account_id" to bamInt64NumberOrNull(accountId),
        "not_open_coze_pro_rights_info" to bamValueOrNull(notOpenCozeProRightsInfo),
        "open_coze_pro_rights_info" to bamValueOrNull(openCozeProRightsInfo),
        "instance_id" to bamValueOrNull(instanceId),
        "volcano_user_type" to bamValueOrNull(volcanoUserType),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundGetCozeProRightsResponse? = json?.let {
            PlaygroundGetCozeProRightsResponse(
                isOpenCozeProRights = readBoolean(json.fields["is_open_coze_pro_rights"]),
                accountId = readInt64(json.fields["account_id"]),
                notOpenCozeProRightsInfo = readObject(json.fields["not_open_coze_pro_rights_info"]) { value -> PlaygroundNotOpenCozeProRightsInfo.fromJson(value) },
                openCozeProRightsInfo = readObject(json.fields["open_coze_pro_rights_info"]) { value -> PlaygroundOpenCozeProRightsInfo.fromJson(value) },
                instanceId = readString(json.fields["instance_id"]),
                volcanoUserType = PlaygroundVolcanoUserType.fromJson(json.fields["volcano_user_type"]),
            )
        }
    }
}
