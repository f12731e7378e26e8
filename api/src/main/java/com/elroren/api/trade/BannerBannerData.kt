/*
 * Wraps a list of BannerBannerInfo entries under the key banner_infos so it can be converted to
 * and from BamValue JSON.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

public data class BannerBannerData(
    public val bannerInfos: List<BannerBannerInfo>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "banner_infos" to bamValueOrNull(bannerInfos),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): BannerBannerData? {
            if (json == null) return null
            // Each list element is read as an object and parsed with BannerBannerInfo.fromJson, so
            // the list is built one element at a time.
            return BannerBannerData(
                bannerInfos = readList(json.fields["banner_infos"]) { value -> readObject(value) { BannerBannerInfo.fromJson(it) } },
            )
        }
    }
}
