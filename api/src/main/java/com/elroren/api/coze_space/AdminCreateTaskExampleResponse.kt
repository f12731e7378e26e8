/*
 * Wraps the server's reply to a create-task-example call, with a code, a message and an optional
 * AdminCreateTaskExampleData payload. toJson and fromJson map these to the keys "code", "msg" and
 * "data".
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

data class AdminCreateTaskExampleResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: AdminCreateTaskExampleData? = null
) : BamJsonSerializable {

    /**
     * code is held as a String but written with bamInt64NumberOrNull and read with readInt64, so
     * its wire form comes from the int64 helpers, not the string ones.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to bamInt64NumberOrNull(this.code),
            "msg" to bamValueOrNull(this.msg),
            "data" to bamValueOrNull(this.data)
        )
    }

    companion object {
        /**
         * A null object gives a null response. data is unwrapped with readObject before
         * AdminCreateTaskExampleData.fromJson builds it.
         */
        fun fromJson(json: BamValue.ObjectValue?): AdminCreateTaskExampleResponse? {
            if (json == null) return null
            return AdminCreateTaskExampleResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { AdminCreateTaskExampleData.fromJson(it) }
            )
        }
    }
}
