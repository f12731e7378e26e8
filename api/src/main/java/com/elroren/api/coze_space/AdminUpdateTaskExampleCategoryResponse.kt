/*
 * Encodes and decodes the response to a category update: a code, a message and a data object
 * holding the updated category. Parsing is nested: fromJson hands data to
 * AdminUpdateTaskExampleCategoryData.fromJson, which in turn hands category_info on.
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

data class AdminUpdateTaskExampleCategoryResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: AdminUpdateTaskExampleCategoryData? = null,
) : BamJsonSerializable {
    /**
     * code is a String here but goes through the int64 helpers on both sides, matching readInt64
     * below.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamInt64NumberOrNull(),
        "msg" to msg.bamValueOrNull(),
        "data" to data.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminUpdateTaskExampleCategoryResponse? {
            if (json == null) return null
            return AdminUpdateTaskExampleCategoryResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { AdminUpdateTaskExampleCategoryData.fromJson(it) },
            )
        }
    }
}
