/*
 * Models one chat reply result as ten optional properties and converts it to and from a BamValue
 * object keyed by snake_case names. fromJson reads each key with a typed reader and builds the
 * nested token_cost through ServerTokenCost.fromJson. toJson writes the same ten keys back through
 * bamObject. Every property defaults to null, so an instance can be built with only some fields
 * set.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

public data class ChatMessageResultContentResponse(
    public val sessionId: String? = null,
    public val replyId: String? = null,
    public val status: String? = null,
    public val answer: String? = null,
    public val resultCode: String? = null,
    public val resultMessage: String? = null,
    public val tokenCost: ServerTokenCost? = null,
    public val timeCostMs: String? = null,
    public val code: Double? = null,
    public val msg: String? = null
) : BamJsonSerializable {
    public companion object {
        /**
         * A null json yields null rather than an empty response; otherwise each property comes
         * from the key named beside it. time_cost_ms is read by readInt64 into a String property,
         * not a numeric type, while code is read as a Double.
         */
        public fun fromJson(json: BamValue.ObjectValue?): ChatMessageResultContentResponse? = json?.let {
            ChatMessageResultContentResponse(
                    sessionId = readString(it.fields["session_id"]),
                    replyId = readString(it.fields["reply_id"]),
                    status = readString(it.fields["status"]),
                    answer = readString(it.fields["answer"]),
                    resultCode = readString(it.fields["result_code"]),
                    resultMessage = readString(it.fields["result_message"]),
                    tokenCost = readObject(it.fields["token_cost"]) { inner ->
                        ServerTokenCost.fromJson(inner)
                    },
                    timeCostMs = readInt64(it.fields["time_cost_ms"]),
                    code = readDouble(it.fields["code"]),
                    msg = readString(it.fields["msg"])
            )
        }
    }

    /**
     * Emits exactly the ten keys that fromJson reads, each through bamValueOrNull except
     * time_cost_ms. That key uses bamInt64NumberOrNull because its property holds the String that
     * readInt64 produced. Every key is passed to bamObject even when its property is null; how a
     * null is encoded is left to bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
            "session_id" to sessionId.bamValueOrNull(),
            "reply_id" to replyId.bamValueOrNull(),
            "status" to status.bamValueOrNull(),
            "answer" to answer.bamValueOrNull(),
            "result_code" to resultCode.bamValueOrNull(),
            "result_message" to resultMessage.bamValueOrNull(),
            "token_cost" to tokenCost.bamValueOrNull(),
            "time_cost_ms" to timeCostMs.bamInt64NumberOrNull(),
            "code" to code.bamValueOrNull(),
            "msg" to msg.bamValueOrNull()
    )
}
