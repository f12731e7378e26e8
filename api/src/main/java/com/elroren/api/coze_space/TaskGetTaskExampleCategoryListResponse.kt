/*
 * Converts the example category list response envelope to and from BamValue. Each field is paired
 * with the key toJson writes, so fromJson can rebuild it.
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

data class TaskGetTaskExampleCategoryListResponse (
    val code: String? = null,
    val msg: String? = null,
    val data: TaskGetTaskExampleCategoryListData? = null
) : BamJsonSerializable {
    /**
     * code is written with the int64 helper, while msg and data go through bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject("code" to bamInt64NumberOrNull(code), "msg" to bamValueOrNull(msg), "data" to bamValueOrNull(data))
    companion object {
        // Null input gives null. code is read with readInt64 to match the writer, and data is
        // decoded by TaskGetTaskExampleCategoryListData.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): TaskGetTaskExampleCategoryListResponse? = json?.let { TaskGetTaskExampleCategoryListResponse(code = readInt64(json.fields["code"]), msg = readString(json.fields["msg"]), data = readObject(json.fields["data"]) { TaskGetTaskExampleCategoryListData.fromJson(it) }) }
    }
}
