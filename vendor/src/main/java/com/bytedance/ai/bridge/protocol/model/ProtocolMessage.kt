/*
 * Models one bridge message, which is a call, a callback or an event, serialized with Gson under
 * the keys set by SerializedName. A call's callbackId and target are copied into its reply by
 * createCallback, and getCallbackParams reads a callback's params as code, msg and data. The
 * companion converts to and from a JsonObject or a String; on any failure it logs and returns null
 * instead of throwing.
 */
package com.bytedance.ai.bridge.protocol.model

import androidx.annotation.Keep
import com.bytedance.ai.applet.base.gson.GsonUtil
import com.bytedance.ai.applet.base.log.AppletLog
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * 通用容器通信协议
 */
data class ProtocolMessage  constructor(
        //方法名
        @SerializedName("name")
        val name: String? = null,

        //参数
        @SerializedName("params")
        val params: JsonObject? = null,

        //回调id
        @SerializedName("callbackId")
        val callbackId: Int? = null,

        //目标实例
        @SerializedName("target")
        val target: TargetEntity? = null,

        //通信类型
        @SerializedName("type")
        val type: Type? = null,

        //通信时间戳
        @SerializedName("timestamp")
        val timestamp:Long = System.currentTimeMillis(),
) {


    /**
     * 处理
     *
     * @param T param type
     * @params param 参数
     * @receiver
     * @return
     */
    fun <T> createCallback(params: T?): ProtocolMessage? {
        // 这个Protocolize只允许在Call里面生成Callback
        if (this.type != Type.Call) {
            // Only a Call can be answered; callbacks and events yield null.
            return null
        }
        // For example, a JsonObject is reused as it is, any other non-null object is turned into a
        // JsonObject by Gson, and null leaves params null.
        val jsonParams: JsonObject?
        if (params is JsonObject) {
            jsonParams = params
        } else if (params!=null){
            jsonParams = GsonUtil.toJsonObject(params)
        }else{
            jsonParams = null
        }
        // The reply has no name and gets a fresh default timestamp, but it keeps the call's
        // callbackId and target.
        val msg = ProtocolMessage(
            params = jsonParams,
            callbackId = this.callbackId,
            target = this.target,
            type = Type.Callback
        )
        return msg
    }

    /***
     * 加了空安全判断的equals函数
     */
    override fun equals(other: Any?): Boolean {
        if (this===other){
            return true
        }
        if (other !is ProtocolMessage){
            return false
        }
        if(name!=other.name){
            return false
        }
        if(params!=other.params){
            return false
        }
        if(callbackId!=other.callbackId){
            return false
        }
        if(target!=other.target){
            return false
        }
        if(type!=other.type){
            return false
        }
        // Timestamp is part of equality, so two messages that are otherwise the same but were
        // created in different milliseconds are not equal.
        if(timestamp!=other.timestamp){
            return false
        }
        return true
    }

    /***
     * 支持callback通信
     * 获取callback的params字段反序列化成CallbackParams，如果是其他类型的通信消息，返回null
     */
    fun getCallbackParams():CallbackParams?{
        if (type!=Type.Callback){
            return null
        }
        // Missing params and params that Gson cannot map to CallbackParams both end in null,
        // because runCatching swallows the failure.
        val callbackParams: CallbackParams?=params?.let { rawParams ->
            kotlin.runCatching{
                return@runCatching GsonUtil.fromJson(rawParams,CallbackParams::class.java)
            }.getOrNull()
        }

        if (null!=callbackParams){
            return callbackParams
        }
        return null

    }

    /***
     * 加了空安全判断的hashCode函数
     */
    override fun hashCode(): Int {
        // Combines the same six fields as equals with a factor of 31, counting each null as 0, so
        // equal messages hash alike.
        var result = name?.hashCode()?:0
        result=result*31+(params?.hashCode()?:0)
        result=result*31+(callbackId?.hashCode()?:0)
        result=result*31+(target?.hashCode()?:0)
        result=result*31+(type?.hashCode()?:0)
        result=result*31+(timestamp.hashCode())
        return result

    }

    /***
     * 序列化字符串
     */
    fun toJSONString():String{
        // Uses the same Gson mapping as the companion, so keys and enum values follow their
        // SerializedName strings.
        return GsonUtil.toJson(this)
    }



    override fun toString(): String {
        return "ProtocolMessage(name=$name, params=$params, callbackId=$callbackId, target=$target, type=$type, timestamp=$timestamp)"
    }

    companion object {
        @JvmStatic
        fun fromRaw(raw: JsonObject): ProtocolMessage? {
            // Any Throwable raised while parsing, including one from malformed JSON, is logged and
            // turned into null.
            return try {
                GsonUtil.fromJson<ProtocolMessage>(raw,ProtocolMessage::class.java)
            }catch (e:Throwable){
                AppletLog.e("ai_bridge", "deserializer json to ProtocolMessage error ${e.message}")
                return null
            }
        }

        @JvmStatic
        fun fromRaw(raw: String): ProtocolMessage? {
            return try {
                GsonUtil.fromJson<ProtocolMessage>(raw,ProtocolMessage::class.java)
            }catch (e:Throwable){
                AppletLog.e("ai_bridge", "deserializer string to ProtocolMessage error ${e.message}")
                return null
            }
        }


        @JvmStatic
        fun toRaw(protocolMessage: ProtocolMessage): JsonObject?{
            // Serialization failures are logged and reported as null rather than thrown.
            return try{
                GsonUtil.toJsonObject(protocolMessage)
            }catch (e: Throwable){
                AppletLog.e("ai_bridge", "serializer ProtocolMessage error ${e.message}")
                null
            }
        }
    }

    @Keep
    enum class Type {
        @SerializedName("call")
        Call,

        @SerializedName("callback")
        Callback,

        @SerializedName("event")
        Event,
    }

    /**
     * Shape of a callback's params: a status code, a message text and a JsonObject payload.
     */
    class CallbackParams constructor(
        @SerializedName("code")
        val code: Int?=0,

        @SerializedName("msg")
        val msg:String?= "",

        @SerializedName("data")
        val data:JsonObject? =null
    )
}
