/*
 * Maps a workflow run response with a code, a message and an output to and from a BamValue object.
 * toJson and fromJson use the same three keys, so a renamed key must be changed in both.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class CozeInternalRunWorkflowResponse(

    val code: Double? = null,

    val message: String? = null,

    val output: String? = null,

) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),

        "message" to bamValueOrNull(message),

        "output" to bamValueOrNull(output),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeInternalRunWorkflowResponse? {
            if (json == null) return null
            // Output is read with readString, so it stays plain text here even when it holds
            // structured data; any parsing is left to the caller.
            return CozeInternalRunWorkflowResponse(
                code = json.fields["code"].readDouble(),

                message = json.fields["message"].readString(),

                output = json.fields["output"].readString(),
            )
        }
    }
}
