/*
 * Maps each reflected Method to its ParamFieldModel, empty by default.
 */
package com.bytedance.ai.bridge.core

import java.lang.reflect.Method

data class AnnotationModel(
    val methodModel: HashMap<Method, ParamFieldModel> = HashMap()
)
