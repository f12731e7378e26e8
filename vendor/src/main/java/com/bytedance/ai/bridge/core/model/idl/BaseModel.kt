package com.bytedance.ai.bridge.core.model.idl

import androidx.annotation.Keep
import com.google.gson.JsonObject

/**
 * 描述：model公共的借口
 */
@Keep
interface BaseModel {
    /**
     * 拓展public的toJson方法
     */
    @Keep
    public fun toJson(): JsonObject
}
