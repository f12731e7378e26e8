/*
 * Addresses a bridge message by a scope, a target kind and an optional instance id, with Gson
 * mapping each enum constant to a lowercase string. Equality and hashing cover all three fields,
 * and two nulls in the same field count as equal.
 */
package com.bytedance.ai.bridge.protocol.model

import com.google.gson.annotations.SerializedName

/**
 * 通用寻址对象
 */
data class TargetEntity(

        /**
         * 寻址实例类型
         */
        @SerializedName("scope")
        val scope: Scope? = null,


        /**
         * 消息收发目标
         */
        @SerializedName("target")
        val target : Target? = null,


        /**
         * 指定实例时获取
         */
        @SerializedName("instance")
        val instance: String? = null,


        ) {
    enum class Scope{
        @SerializedName("system")
        System,

        @SerializedName("view")
        View,

        @SerializedName("main")
        Main,

        @SerializedName("floating")
        Floating,


    }

    /**
     * text repeats the JSON name; for example, InstanceId carries "with_instance_id", and that
     * target expects instance to be filled.
     */
    enum class Target(val text: String) {
        @SerializedName("bridge")
        Bridge("bridge"),


        /**
         * 使用该参数后需填instance参数
         */
        @SerializedName("with_instance_id")
        InstanceId("with_instance_id"),

        @SerializedName("self")
        Self("self"),

        @SerializedName("current")
        Current("current"),

        @SerializedName("all")
        All("all"),
    }

        /***
     * 加了空安全判断的equals函数
     */
    override fun equals(other: Any?): Boolean {
        if (this===other){
            return true
        }
        if (other !is TargetEntity){
            return false
        }
        if(scope!=other.scope){
            return false
        }
        if(target!=other.target){
            return false
        }
        if(instance!=other.instance){
            return false
        }
        return true

    }

    /**
     * Uses the factor-31 scheme with nulls counted as 0, matching equals field for field.
     */
    override fun hashCode(): Int {
        var result = scope?.hashCode()?:0
        result=result*31+(target?.hashCode()?:0)
        result=result*31+(instance?.hashCode()?:0)
        return result
    }
}
