/*
 * Describes a city search request, made of a search type and a keyword, converted to and from a
 * Bam object.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ExpertAgentSearchCityInfoRequest(
    val searchType: ExpertAgentCitySearchType? = null,
    val keyword: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "search_type" to bamValueOrNull(searchType),
        "keyword" to bamValueOrNull(keyword)
    )
    /**
     * The search_type key is passed as a raw field value to ExpertAgentCitySearchType.fromJson,
     * not through readObject, so that call also receives the absent-key case; keyword is read with
     * readString.
     */
    companion object {fun fromJson(json: BamValue.ObjectValue?): ExpertAgentSearchCityInfoRequest? { val o = json ?: return null; return ExpertAgentSearchCityInfoRequest(searchType = ExpertAgentCitySearchType.fromJson(o.fields["search_type"]), keyword = o.fields["keyword"].readString()) } }
}
