package com.bytedance.ai.bridge.core.model.idl

import androidx.annotation.Keep

/**
 * result类型model的接口
 */
@Keep
public interface ResultModel : BaseModel
