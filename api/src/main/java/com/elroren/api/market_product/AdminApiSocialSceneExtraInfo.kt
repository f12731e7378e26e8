/*
 * Maps a social scene's publish mode and used count between a BamValue object and this data class,
 * using the same keys in toJson and fromJson.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64

data class AdminApiSocialSceneExtraInfo(
    val publishMode: ProductCommonProductPublishMode? = null,
    val usedCount: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "publish_mode" to publishMode.bamValueOrNull(),
        "used_count" to bamInt64NumberOrNull(usedCount),
    )

    companion object {
        // A null object gives null, not an instance with empty fields.
        fun fromJson(json: BamValue.ObjectValue?): AdminApiSocialSceneExtraInfo? = json?.let {
            AdminApiSocialSceneExtraInfo(
                publishMode = ProductCommonProductPublishMode.fromJson(it.fields["publish_mode"]),
                usedCount = it.fields["used_count"].readInt64(),
            )
        }
    }
}
