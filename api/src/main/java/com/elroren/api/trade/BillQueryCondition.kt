/*
 * One filter condition on bills, pairing a field and an operator with a value; the field and
 * operator encode themselves and decode through their own fromJson.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64

/**
 * value is a String, but it is written with bamInt64NumberOrNull and read with readInt64, the same
 * handling the request timestamps get.
 */
data class BillQueryCondition(
    val field: BillCondField? = null,
    val op: BillCondOperator? = null,
    val value: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "field" to bamValueOrNull(field),
        "op" to bamValueOrNull(op),
        "value" to bamInt64NumberOrNull(value),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BillQueryCondition? {
            if (json == null) return null
            return BillQueryCondition(
                field = BillCondField.fromJson(json.fields["field"]),
                op = BillCondOperator.fromJson(json.fields["op"]),
                value = readInt64(json.fields["value"]),
            )
        }
    }
}
