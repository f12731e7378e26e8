/*
 * Carries a reply made of a Double code and a String msg, converted to and from a BamValue object
 * under the keys code and msg.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class NewTasksNewTasksActionReportResponse(
    val code: Double? = null,
    val msg: String? = null
) : BamJsonSerializable {
    companion object {
        /**
         * Returns null only for a null object. Any other object, even an empty one, produces a
         * response built from readDouble and readString.
         */
        fun fromJson(json: BamValue.ObjectValue?): NewTasksNewTasksActionReportResponse? {
            if (json == null) {
                return null
            }
            return NewTasksNewTasksActionReportResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"])
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        // Writes the same two keys that fromJson reads.
        return bamObject(
            "code" to bamValueOrNull(code),
            "msg" to bamValueOrNull(msg)
        )
    }
}
