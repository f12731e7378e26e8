/*
 * Holds a response made of a code, a message and a list of task entries, and converts it to and
 * from a BamValue object. toJson writes each property under its wire key, and fromJson reads the
 * same keys back, building each list element through DeveloperApiTaskInfoData.fromJson.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

public data class DeveloperApiTaskListResponse(
    public val code: String? = null,
    public val msg: String? = null,
    public val data: List<DeveloperApiTaskInfoData>? = null,
) : BamJsonSerializable {
    /**
     * The code is held as text but is written with bamInt64NumberOrNull and read with readInt64,
     * so both directions must keep that pair to round-trip.
     */
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamInt64NumberOrNull(),
        "msg" to msg.bamValueOrNull(),
        "data" to data.bamValueOrNull(),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): DeveloperApiTaskListResponse? {
            // A null object gives a null response, not one with every field null.
            if (json == null) return null
            return DeveloperApiTaskListResponse(
                code = json.fields.get("code").readInt64(),
                msg = json.fields.get("msg").readString(),
                data = json.fields.get("data").readList { it.readObject { obj -> DeveloperApiTaskInfoData.fromJson(obj) } },
            )
        }
    }
}
