/*
 * Converts ClientData to and from a JSON object with fixed snake_case keys, handling each field by
 * hand. write always emits the six core fields and adds ree_opt_ab_group only when it is set. read
 * starts from default values, fills in whichever known keys appear in any order, skips unknown
 * keys and then builds ClientData.
 */
package com.bytedance.android.sdk.bdticketguard

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * ClientData的读写adapter, 手动解析各字段
 */
internal class ClientDataTypeAdapter : TypeAdapter<ClientData>() {
    override fun write(out: JsonWriter, value: ClientData) {
        out.beginObject()
        out.name("req_content").value(value.requestContent)
        out.name("timestamp").value(value.timestamp)
        out.name("ts_sign").value(value.tsSign)
        out.name("ts_sign_ree").value(value.tsSignRee)
        out.name("req_sign").value(value.requestSign)
        out.name("req_sign_ree").value(value.requestSignRee)
        // ree_opt_ab_group非空才写入
        value.reeOptAbGroup?.let { reeOptAbGroup ->
            out.name("ree_opt_ab_group").value(reeOptAbGroup)
        }
        out.endObject()
    }

    override fun read(reader: JsonReader): ClientData {
        var requestContent = ""
        // 签名原始内容不做解析, 固定为空
        val requestContentEnc: String? = ""
        // Keys missing from the input keep these defaults, so an object without timestamp yields 0
        // and absent signatures stay empty strings.
        var timestamp: Long = 0
        var tsSign: String = ""
        var tsSignRee: String = ""
        var requestSign: String = ""
        var requestSignRee: String = ""
        var reeOptAbGroup: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.nextName()) {
                "req_content" -> requestContent = reader.nextString()
                "timestamp" -> timestamp = reader.nextLong()
                "ts_sign" -> tsSign = reader.nextString()
                "ts_sign_ree" -> tsSignRee = reader.nextString()
                "req_sign" -> requestSign = reader.nextString()
                "req_sign_ree" -> requestSignRee = reader.nextString()
                "ree_opt_ab_group" -> {
                    // Only this key accepts a JSON null; a null for any other string key makes
                    // nextString throw.
                    reeOptAbGroup = if (reader.peek() == JsonToken.NULL) {
                        reader.nextNull()
                        null
                    } else {
                        reader.nextString()
                    }
                }
                else -> reader.skipValue()
            }
        }
        reader.endObject()
        return ClientData(requestContent, requestContentEnc, timestamp, tsSign, tsSignRee, requestSign, requestSignRee, reeOptAbGroup)
    }
}
