/*
 * Base for bridge methods: realHandle wraps the incoming JSON in a dynamic proxy of the subclass's
 * param interface, passes it to handle, and gives a callback that turns results into a JSON
 * envelope or an Error. Each getter call on the proxy reads its key from the JSON at that moment,
 * so conversion and missing-param errors are thrown when the subclass reads a value, not up front.
 * Getter settings come from BridgeAnnotationCache when it has an entry, otherwise straight from
 * annotations. Failures thrown synchronously out of handle become rejects and are logged.
 */
package com.bytedance.ai.bridge.core

import androidx.core.util.Consumer
import com.bytedance.ai.applet.base.gson.GsonUtil
import com.bytedance.ai.applet.base.log.AppletLog
import com.bytedance.ai.bridge.context.IAIBridgeContext
import com.bytedance.ai.bridge.core.AIBridgeMethod.Error
import com.bytedance.ai.bridge.core.AIBridgeMethod.InvalidParamsError
import com.bytedance.ai.bridge.core.annotation.AIBridgeParamField
import com.bytedance.ai.bridge.core.annotation.AIBridgeParamModel
import com.bytedance.ai.bridge.core.annotation.DefaultType
import com.bytedance.ai.bridge.core.model.idl.ParamModel
import com.bytedance.ai.bridge.core.model.idl.ResultModel
import com.google.gson.JsonObject
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy

/**
 * Bridge method whose params are read through a proxy of the nested @AIBridgeParamModel interface,
 * each getter resolved by its @AIBridgeParamField annotation
 */
abstract class CoreAIBridgeMethod <Param : ParamModel, Result : ResultModel> : AIBridgeMethod {

  override fun mustRunInMain(): Boolean {
    return false
  }

  override fun realHandle(
      bridgeContext: IAIBridgeContext,
      params: JsonObject?,
      resolve: Consumer<JsonObject?>,
      reject: Consumer<Error>
  ) {
    try {
      // Null params become an empty object, so every getter falls through to its default, required
      // check or null.
      handle(bridgeContext, createParamModelProxy(params ?: JsonObject()), object : CompletionBlock<Result> {
        override fun onFailure(msg: String, data: Result?) {
          // Code 0 marks failure; result data is serialized only when one is given.
          reject.accept(Error(code = 0, msg = msg, data = data?.toJson()))
        }

        override fun onSuccess(result: Result, msg: String) {
          val resultData = result.toJson()
          resolve.accept(JsonObject().apply {
            // Success envelope, e.g. {"code":1,"data":{...},"msg":""}.
            addProperty("code", 1)
            add("data", resultData)
            addProperty("msg", msg)
          })
        }
      })
    } catch (e: Throwable) {
      // Throwables that are already Error keep their own code and message; any other is wrapped
      // using only its message. Only exceptions thrown before handle returns reach here.
      when (e) {
        is Error -> reject.accept(e)
        else -> reject.accept(Error(e.message))
      }
      AppletLog.e("ai_bridge", "method:${this.getName()}", e)
    }
  }

  private fun createParamModelProxy(dataSource: JsonObject): Param {
    val clazz = getParamClazz() ?: throw InvalidParamsError("Illegal class format, no param model is defined in class")
    return Proxy.newProxyInstance(
      clazz.classLoader,
      arrayOf<Class<*>>(clazz),
      InvocationHandler { proxy, method, args ->
        if (method.declaringClass == Any::class.java) {
          return@InvocationHandler when (method.name) {
            "equals" -> proxy === args?.firstOrNull()
            "hashCode" -> System.identityHashCode(proxy)
            "toString" -> dataSource.toString()
            else -> null
          }
        }
        val paramFieldModel = getParamFieldModel(method)
        // Resolution order: a present key always wins, then a non-NONE default, then the required
        // check, else null. E.g. key absent with an Int default of 5 gives 5; absent, no default
        // and required throws.
        if (dataSource.has(paramFieldModel.keyPath)) {
          try {
            return@InvocationHandler GsonUtil.fromJson(dataSource.get(paramFieldModel.keyPath), method.returnType)
          } catch (e: Throwable) {
            // Wraps any conversion failure with the key path, so the reject names the bad param.
            throw InvalidParamsError("convert param:${paramFieldModel.keyPath} error with msg:${e.message}")
          }
        } else if (paramFieldModel.defaultValue.type != DefaultType.NONE) {
          return@InvocationHandler parseDefaultValue(method, paramFieldModel)
        } else if (paramFieldModel.required) {
          throw InvalidParamsError("can not find required param:${paramFieldModel.keyPath}")
        }
        return@InvocationHandler null
      }) as Param
  }

  private fun getParamClazz(): Class<*>? {
    // The fallback searches the class's own nested classes before its superclass's, the reverse of
    // the cache's order, and throws IllegalStateException when neither has an annotated class.
    return BridgeAnnotationCache.getAnnotationDataByAIBridgeClazz(javaClass)?.paramClass ?: run {
      val types = javaClass.declaredClasses.filter {
        it.getAnnotation(AIBridgeParamModel::class.java) != null
      }
      if (types.isEmpty()) {
        val superTypes = javaClass.superclass.declaredClasses.filter {
          it.getAnnotation(AIBridgeParamModel::class.java) != null
        }
        if (superTypes.isEmpty()) {
          throw IllegalStateException("Illegal class format, no param model is defined in class")
        }
        superTypes.first()
      } else {
        types.first()
      }
    }
  }

  private fun getParamFieldModel(method: Method): ParamFieldModel {
    // On a cache miss the ParamFieldModel is rebuilt from the annotation on every getter call.
    return BridgeAnnotationCache.getAnnotationDataByAIBridgeClazz(javaClass)?.paramModel?.methodModel?.get(method) ?: run {
      // A getter without the annotation fails here when it is called, not when the proxy is built.
      val annotation = method.getAnnotation(AIBridgeParamField::class.java) ?: throw IllegalStateException("annotation ParamField not found")
      val defaultValue = annotation.defaultValue
      ParamFieldModel(
        required = annotation.required,
        keyPath = annotation.keyPath,
        defaultValue = DefaultValue(
          type = defaultValue.type,
          doubleValue = defaultValue.doubleValue,
          stringValue = defaultValue.stringValue,
          intValue = defaultValue.intValue,
          boolValue = defaultValue.boolValue,
          longValue = defaultValue.longValue
        )
      )
    }
  }

  private fun parseDefaultValue(method: Method, paramFieldModel: ParamFieldModel): Any? {
    // The default is picked by the getter's return type, boxed or primitive; e.g. a Long getter
    // gets longValue. Other return types get null even when a default type is set.
    return when (method.returnType) {
      Int::class.javaPrimitiveType, Int::class.javaObjectType -> paramFieldModel.defaultValue.intValue
      Double::class.javaPrimitiveType, Double::class.javaObjectType -> paramFieldModel.defaultValue.doubleValue
      Long::class.javaPrimitiveType, Long::class.javaObjectType -> paramFieldModel.defaultValue.longValue
      Boolean::class.javaPrimitiveType, Boolean::class.javaObjectType -> paramFieldModel.defaultValue.boolValue
      String::class.java -> paramFieldModel.defaultValue.stringValue
      else -> {
        null
      }
    }
  }

  /**
   * Subclasses read params through the proxy and report through callback; errors thrown before
   * this returns are caught by realHandle.
   */
  abstract fun handle(bridgeContext: IAIBridgeContext, params: Param, callback: CompletionBlock<Result>)
}
