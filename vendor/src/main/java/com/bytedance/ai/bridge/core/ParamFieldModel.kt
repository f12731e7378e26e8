/*
 * Holds one field's required flag, JSON key path and default.
 */
package com.bytedance.ai.bridge.core

data class ParamFieldModel(
    val required: Boolean = false,
    val keyPath: String = "",
    val defaultValue: DefaultValue = DefaultValue()
)
