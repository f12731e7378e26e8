package com.bytedance.ai.bridge.core

import com.bytedance.ai.bridge.core.model.idl.BaseModel

/**
 * Reflection metadata for a method's param and result classes, with nested BaseModel types in
 * refModels.
 */
data class AnnotationData(
    val paramClass: Class<*>,
    val resultClass: Class<*>,
    val paramModel: AnnotationModel,
    val resultModel: AnnotationModel,
    val refModels: Map<Class<out BaseModel>, AnnotationModel> = HashMap()
)
