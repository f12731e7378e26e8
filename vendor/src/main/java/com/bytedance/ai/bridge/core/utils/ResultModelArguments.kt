/*
 * Creates interface instances backed by a dynamic proxy whose only state is one JsonObject shared
 * by every call on that instance. An annotated method called with an argument stores its first
 * argument under the field's key path, one called without arguments reads that key back as its
 * return type, and toJson fills defaults for absent keys before returning the object. Field models
 * come from BridgeAnnotationCache when it has a method model for the class, otherwise from each
 * method's AIBridgeParamField annotation.
 */
package com.bytedance.ai.bridge.core.utils

import com.bytedance.ai.applet.base.gson.GsonUtil
import com.bytedance.ai.bridge.core.AIBridgeMethod
import com.bytedance.ai.bridge.core.BridgeAnnotationCache
import com.bytedance.ai.bridge.core.DefaultValue
import com.bytedance.ai.bridge.core.ParamFieldModel
import com.bytedance.ai.bridge.core.annotation.AIBridgeParamField
import com.bytedance.ai.bridge.core.annotation.DefaultType
import com.bytedance.ai.bridge.core.model.idl.BaseModel
import com.google.gson.JsonObject
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy

internal object ResultModelArguments {
    /**
     * Any interface method with this name is treated as the serialization call, whatever its
     * parameters.
     */
    private const val TO_JSON_METHOD = "toJson"

    /**
     * 为result的数据注解生成的model
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : BaseModel> createModel(
        clazz: Class<T>
    ): T {
        // toJson returns this same object, not a copy, so setters called afterwards still change
        // JSON already handed out.
        val contextJsonObject = JsonObject()

        // newProxyInstance accepts only interfaces, so clazz must be one or this throws
        // IllegalArgumentException.
        val ins = Proxy.newProxyInstance(clazz.classLoader, arrayOf(clazz), object : InvocationHandler {
            override fun invoke(proxy: Any?, method: Method, args: Array<out Any>?): Any? {
                val data = BridgeAnnotationCache.getAnnotationDataByResultClass(clazz)
                val methodModelMap = data?.resultModel?.methodModel
                // Object methods use proxy identity for equals and hashCode; toString shows the
                // current JSON without filling in defaults.
                if (method.declaringClass == Any::class.java) {
                    return when (method.name) {
                        "equals" -> proxy === args?.firstOrNull()
                        "hashCode" -> System.identityHashCode(proxy)
                        "toString" -> contextJsonObject.toString()
                        else -> null
                    }
                }
                // 如果调用注入的toJson方法 则直接返回jsonObject.即可
                if (method.name == TO_JSON_METHOD) {
                    // Defaults are written into the shared object, so after toJson a getter sees
                    // them too; a required field with neither a value nor a default throws from
                    // here.
                    methodModelMap?.forEach { entry ->
                        convertToJsonByModel(entry.value, contextJsonObject)
                    }
                    return contextJsonObject
                } else {
                    /**
                     * 处理属性参数
                     */
                    if (methodModelMap != null) {
                        // Matched by the exact Method object; a method missing from a non-null map
                        // is ignored even if annotated, since the annotation fallback runs only
                        // when the map is null.
                        val model = methodModelMap[method]
                        if (model != null) {
                            val keyPath = model.keyPath
                            // A method without arguments reads the value at keyPath; otherwise its
                            // first argument becomes the value at keyPath.
                            if (args.isNullOrEmpty()) {
                                return GsonUtil.fromJson(contextJsonObject.get(keyPath), method.returnType)
                            }
                            // Extra arguments are dropped, and add replaces any earlier value
                            // under the key, so the last write wins.
                            contextJsonObject.add(keyPath, GsonUtil.toJsonElement(args!!.first()))
                        }
                    } else {
                        // Without a cached model the annotation is read again on each call;
                        // unannotated methods do nothing.
                        getPropertyName(method)?.let {
                            if (args.isNullOrEmpty()) {
                                return GsonUtil.fromJson(contextJsonObject.get(it.keyPath), method.returnType)
                            }
                            contextJsonObject.add(it.keyPath, GsonUtil.toJsonElement(args!!.first()))
                        }
                    }
                    return Unit
                }

            }
        })

        return ins as T
    }

    /**
     * Leaves keys that already exist untouched and applies a default whether or not the field is
     * required. Example on an empty object: keyPath "count" with INT default 5 adds count=5; a
     * required field of type NONE throws; an optional field of type NONE adds nothing.
     */
    private fun convertToJsonByModel(paramFieldModel: ParamFieldModel, contextJsonObject: JsonObject) {
        // 如果必须或者有默认值
        if (!contextJsonObject.has(paramFieldModel.keyPath)) {
            // 如果有一个不满足则报错了
            if (paramFieldModel.defaultValue.type == DefaultType.NONE && paramFieldModel.required) {
                throw AIBridgeMethod.InvalidResultError(
                    "can not find required result:${paramFieldModel.keyPath}"
                )
            } else if (paramFieldModel.defaultValue.type != DefaultType.NONE) {
                val defaultValue = paramFieldModel.defaultValue
                when (defaultValue.type) {
                    DefaultType.INT -> contextJsonObject.addProperty(paramFieldModel.keyPath, defaultValue.intValue)
                    DefaultType.LONG -> contextJsonObject.addProperty(paramFieldModel.keyPath, defaultValue.longValue)
                    DefaultType.DOUBLE -> contextJsonObject.addProperty(
                        paramFieldModel.keyPath, defaultValue.doubleValue
                    )
                    DefaultType.BOOL -> contextJsonObject.addProperty(
                        paramFieldModel.keyPath, defaultValue.boolValue
                    )
                    DefaultType.STRING -> contextJsonObject.addProperty(
                        paramFieldModel.keyPath, defaultValue.stringValue
                    )
                    else -> contextJsonObject.addProperty(paramFieldModel.keyPath, defaultValue.stringValue)
                }
            }
        }
    }

    /**
     * Copies the annotation's required flag, key path and every default component; null when the
     * method has no AIBridgeParamField.
     */
    private fun getPropertyName(method: Method): ParamFieldModel? {
        return method.getAnnotation(AIBridgeParamField::class.java)?.run {
            ParamFieldModel(
                required,
                keyPath,
                DefaultValue(
                    defaultValue.type,
                    defaultValue.doubleValue,
                    defaultValue.stringValue,
                    defaultValue.intValue,
                    defaultValue.boolValue,
                    defaultValue.longValue
                )
            )
        }
    }
}
