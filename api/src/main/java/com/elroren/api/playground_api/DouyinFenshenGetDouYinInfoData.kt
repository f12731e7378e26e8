/*
 * Holds the data part of the info reply: an optional list of strings. The Kotlin property is
 * camelCase, but it is stored under the snake_case JSON key "industry_list".
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class DouyinFenshenGetDouYinInfoData(
    val industryList: List<String>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
            "industry_list" to bamValueOrNull(industryList),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DouyinFenshenGetDouYinInfoData? {
            if (json == null) return null
            return DouyinFenshenGetDouYinInfoData(
                    industryList = readList(json.fields["industry_list"]) { readString(it) },
            )
        }
    }
}
