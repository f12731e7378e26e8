/*
 * Holds a code, a message under the key mgs and a nested CompetitionCompetitionInfoData payload,
 * and converts them to and from a BamValue object.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class CompetitionGetCompetitionInfoResponse(
    val code: String? = null,
    val mgs: String? = null,
    val data: CompetitionCompetitionInfoData? = null,
) : BamJsonSerializable {
    /**
     * code is a String property, yet it is written with bamInt64NumberOrNull and read back with
     * readInt64, the same pairing the task model uses for likes.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamInt64NumberOrNull(), "mgs" to mgs.bamValueOrNull(), "data" to data.bamValueOrNull()
    )

    companion object {
        // Decoding of data is passed through readObject to
        // CompetitionCompetitionInfoData.fromJson, so the nested object follows that class's own
        // key mapping.
        fun fromJson(json: BamValue.ObjectValue?): CompetitionGetCompetitionInfoResponse? = json?.let {
            CompetitionGetCompetitionInfoResponse(
                code = it.fields["code"].readInt64(), mgs = it.fields["mgs"].readString(), data = it.fields["data"].readObject { CompetitionCompetitionInfoData.fromJson(it) },
            )
        }
    }
}
