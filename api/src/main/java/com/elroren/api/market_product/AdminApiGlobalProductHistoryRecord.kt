/*
 * Describes one entry in a product's history: nested meta info, an activation flag, activated_at
 * and deprecated_at values, and a version number. toJson writes each of them and fromJson reads
 * each back under the same snake_case key.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readObject

data class AdminApiGlobalProductHistoryRecord(
    val metaInfo: AdminApiProductMetaInfo? = null,
    val isActivate: Boolean? = null,
    val activatedAt: String? = null,
    val deprecatedAt: String? = null,
    val version: Double? = null,
) : BamJsonSerializable {
    /**
     * The flag key here is is_activate, not the is_activated used by AdminApiGlobalProduct, so the
     * two classes cannot share that key. activatedAt and deprecatedAt are Strings that pass
     * through the int64 helpers in both directions.
     */
    override fun toJson() = bamObject(
        "meta_info" to bamValueOrNull(metaInfo),
        "is_activate" to bamValueOrNull(isActivate),
        "activated_at" to bamInt64NumberOrNull(activatedAt),
        "deprecated_at" to bamInt64NumberOrNull(deprecatedAt),
        "version" to bamValueOrNull(version)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminApiGlobalProductHistoryRecord? {
            val json = json ?: return null
            return AdminApiGlobalProductHistoryRecord(
                metaInfo = readObject(json.fields["meta_info"]) { value -> AdminApiProductMetaInfo.fromJson(value) },
                isActivate = readBoolean(json.fields["is_activate"]),
                activatedAt = readInt64(json.fields["activated_at"]),
                deprecatedAt = readInt64(json.fields["deprecated_at"]),
                version = readDouble(json.fields["version"]),
            )
        }
    }
}
