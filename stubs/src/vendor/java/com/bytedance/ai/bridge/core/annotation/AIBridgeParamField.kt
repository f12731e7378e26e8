// Stand-in for the AI bridge SDK's model annotations (com.bytedance.ai.bridge.core.annotation): AIBridgeParamModel
// and AIBridgeResultModel mark a bridge method's nested param and result interfaces; AIBridgeParamField marks each
// getter/setter with its JSON key, whether it is required, and its default (AIBridgeDefaultValue). All are read
// by reflection at run time.
package com.bytedance.ai.bridge.core.annotation

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class AIBridgeParamModel

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class AIBridgeResultModel

@Retention(AnnotationRetention.RUNTIME)
annotation class AIBridgeDefaultValue(
    val type: DefaultType = DefaultType.NONE,
    val doubleValue: Double = 0.0,
    val stringValue: String = "",
    val intValue: Int = 0,
    val boolValue: Boolean = false,
    val longValue: Long = 0
)

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.PROPERTY_SETTER)
annotation class AIBridgeParamField(
    val keyPath: String,
    val required: Boolean = false,
    val defaultValue: AIBridgeDefaultValue = AIBridgeDefaultValue()
)
