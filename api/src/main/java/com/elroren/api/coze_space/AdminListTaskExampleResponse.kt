/*
 * Wraps the task-example listing result in an envelope of code, message and data. The data part is
 * decoded through AdminListTaskExampleData.fromJson.
 */
package com.elroren.api.coze_space

/**
 * AdminListTaskExampleResponse
 */
data class AdminListTaskExampleResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: AdminListTaskExampleData? = null,
) : com.elroren.api.BamJsonSerializable {
    /**
     * code is held as a String but is written through the int64 number helper rather than as plain
     * text.
     */
    override fun toJson(): com.elroren.api.BamValue.ObjectValue = com.elroren.api.bamObject(
               "code" to com.elroren.api.bamInt64NumberOrNull(this.code),
               "msg" to com.elroren.api.bamValueOrNull(this.msg),
               "data" to com.elroren.api.bamValueOrNull(this.data),
    )

    companion object {
        // Decoding mirrors that: readInt64 turns the numeric code field back into the String
        // property. Returns null only when the input is null.
        fun fromJson(json: com.elroren.api.BamValue.ObjectValue?): AdminListTaskExampleResponse? =
            json?.let {
                AdminListTaskExampleResponse(
                    code = com.elroren.api.readInt64(it.fields["code"]),
                    msg = com.elroren.api.readString(it.fields["msg"]),
                    data = com.elroren.api.readObject(it.fields["data"]) { json_value: com.elroren.api.BamValue.ObjectValue -> AdminListTaskExampleData.fromJson(json_value) },
                )
            }
    }
}
