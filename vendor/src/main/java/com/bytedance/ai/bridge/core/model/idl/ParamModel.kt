package com.bytedance.ai.bridge.core.model.idl

import androidx.annotation.Keep

/**
 * param类型model的接口
 */
@Keep
public interface ParamModel : BaseModel
