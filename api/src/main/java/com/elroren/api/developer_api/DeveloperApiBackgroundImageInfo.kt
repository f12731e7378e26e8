/*
 * Maps a pair of optional background image details, one for web and one for mobile, to and from a
 * BamValue object keyed by snake_case names. Reading passes each field to
 * DeveloperApiBackgroundImageDetail.fromJson.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class DeveloperApiBackgroundImageInfo(
    val webBackgroundImage: DeveloperApiBackgroundImageDetail? = null,
    val mobileBackgroundImage: DeveloperApiBackgroundImageDetail? = null,
) : BamJsonSerializable {
    /**
     * These keys must match the ones fromJson reads, or an image is lost on a round trip.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "web_background_image" to bamValueOrNull(webBackgroundImage),
        "mobile_background_image" to bamValueOrNull(mobileBackgroundImage)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiBackgroundImageInfo? {
            // A missing object yields null rather than an instance with both images unset.
            if (json == null) {
                return null
            }
            return DeveloperApiBackgroundImageInfo(
                webBackgroundImage = readObject(json.fields["web_background_image"]) { value ->
                    DeveloperApiBackgroundImageDetail.fromJson(value)
                },
                mobileBackgroundImage = readObject(json.fields["mobile_background_image"]) { value ->
                    DeveloperApiBackgroundImageDetail.fromJson(value)
                },
            )
        }
    }
}
