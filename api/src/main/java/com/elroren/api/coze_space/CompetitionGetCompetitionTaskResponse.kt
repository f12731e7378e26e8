/*
 * Wraps the reply for one competition task as a code, a message under the key mgs, and the task
 * itself, converted to and from a BamValue object.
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

data class CompetitionGetCompetitionTaskResponse(
    val code: String? = null,
    val mgs: String? = null,
    val data: CompetitionCompetitionTask? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamInt64NumberOrNull(),
        "mgs" to mgs.bamValueOrNull(),
        "data" to data.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CompetitionGetCompetitionTaskResponse? {
            if (json == null) {
                return null
            }
            // A null input returns null before any field is read; the nested "data" object is
            // parsed by CompetitionCompetitionTask.fromJson, while code goes through readInt64
            // into a String property.
            return CompetitionGetCompetitionTaskResponse(
                code = json.fields["code"].readInt64(),
                mgs = json.fields["mgs"].readString(),
                data = json.fields["data"].readObject { CompetitionCompetitionTask.fromJson(it) },
            )
        }
    }
}
