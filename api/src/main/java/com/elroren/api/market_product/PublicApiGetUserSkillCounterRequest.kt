/*
 * Carries a skill source and a device id for the skill counter request, under the keys source and
 * device_id in both directions.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PublicApiGetUserSkillCounterRequest(
    val source: ProductCommonSkillSource? = null,
    val deviceId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "source" to bamValueOrNull(source),
        "device_id" to bamValueOrNull(deviceId),
    )

    companion object {
        // Unlike the string field, source gets the raw field value, so
        // ProductCommonSkillSource.fromJson decides how an absent key is treated.
        fun fromJson(json: BamValue.ObjectValue?): PublicApiGetUserSkillCounterRequest? = if (json == null) null else PublicApiGetUserSkillCounterRequest(
            source = ProductCommonSkillSource.fromJson(json.fields["source"]),
            deviceId = readString(json.fields["device_id"]),
        )
    }
}
