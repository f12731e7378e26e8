/*
 * Models a city search response of a code, a message and a list of city entries, converted to and
 * from a Bam object.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class ExpertAgentSearchCityInfoResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: List<ExpertAgentCityInfo>? = null
) : BamJsonSerializable {
    /**
     * The code is held as a String, written through bamInt64NumberOrNull and read back with
     * readInt64, so these two helpers must stay paired for a round trip.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data)
    )
    /**
     * Each element of data is decoded with readObject and ExpertAgentCityInfo.fromJson.
     */
    companion object {fun fromJson(json: BamValue.ObjectValue?): ExpertAgentSearchCityInfoResponse? { val o = json ?: return null; return ExpertAgentSearchCityInfoResponse(code = o.fields["code"].readInt64(), msg = o.fields["msg"].readString(), data = o.fields["data"].readList { v -> v.readObject { v2 -> ExpertAgentCityInfo.fromJson(v2) } }) } }
}
