/*
 * Converts the data part of a cover generation response to and from the Bam JSON tree. toJson and
 * fromJson share the cover_url key, so a value round-trips.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
  *  封面生成响应的Data字段
  * */
data class ResourceGenCoverResponseData (
    /**
      * 生成的封面URL
      * */
    val coverUrl: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "cover_url" to bamValueOrNull(coverUrl),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ResourceGenCoverResponseData? {
            // A null object gives a null result rather than an instance with every field empty.
            if (json == null) return null
            return ResourceGenCoverResponseData(
                coverUrl = readString(json.fields["cover_url"]),
            )
        }
    }
}
