/*
 * Caches, per bridge method class, its nested param and result model classes and the settings read
 * from each getter's @AIBridgeParamField annotation, so proxies need not read annotations on every
 * call. cacheAIBridgeAnnotation runs the reflection on a background thread, so lookups return null
 * until that work has stored an entry. A second map links each result class back to its bridge
 * class, so the same data can be reached from either side. Both maps are concurrent because
 * background tasks write while other threads read.
 */
package com.bytedance.ai.bridge.core

import com.bytedance.ai.applet.base.thread.ThreadUtils
import com.bytedance.ai.bridge.core.annotation.AIBridgeParamField
import com.bytedance.ai.bridge.core.annotation.AIBridgeParamModel
import com.bytedance.ai.bridge.core.annotation.AIBridgeResultModel
import com.bytedance.ai.bridge.core.model.idl.BaseModel
import java.lang.reflect.Method
import java.util.concurrent.ConcurrentHashMap

object BridgeAnnotationCache {

  /**
   * Keyed by bridge method class; entries are only ever added here, never removed.
   */
  private val bridgeAnnotationMap = ConcurrentHashMap<Class<out AIBridgeMethod>, AnnotationData>()
  /**
   * If two bridge classes share one result class, the one cached last wins this entry.
   */
  private val bridgeResultMap = ConcurrentHashMap<Class<*>, Class<out AIBridgeMethod>>()

  private fun addAnnotationCache(clazz: Class<out AIBridgeMethod>) {
    // A class cached by an earlier background task is skipped without repeating the reflection.
    if (bridgeAnnotationMap.containsKey(clazz)) return
    // Null when either model class is missing, so nothing is stored and later lookups stay null.
    annotationCache(clazz)?.let {
      bridgeAnnotationMap[clazz] = it
      bridgeResultMap[it.resultClass] = clazz
    }
  }

  private fun annotationCache(clazz: Class<out AIBridgeMethod>): AnnotationData? {
    val paramClass = findModelClassByAnnotation(clazz, AIBridgeParamModel::class.java) ?: return null
    val resultClass = findModelClassByAnnotation(clazz, AIBridgeResultModel::class.java) ?: return null

    val refMap: MutableMap<Class<out BaseModel>, AnnotationModel> = mutableMapOf()
    val paramModel: AnnotationModel = getAIBridgeParamField(paramClass, refMap)
    val resultModel: AnnotationModel = getAIBridgeParamField(resultClass, refMap)

    return AnnotationData(
      paramClass = paramClass,
      resultClass = resultClass,
      paramModel = paramModel,
      resultModel = resultModel,
      refModels = refMap
    )
  }


  @JvmStatic
  fun cacheAIBridgeAnnotation(clazz: Class<out AIBridgeMethod>) {
    // Skips scheduling work for classes already cached; addAnnotationCache checks again because
    // another task may store the class in between.
    if (bridgeAnnotationMap.containsKey(clazz)) return
    ThreadUtils.runOnBackground {
      addAnnotationCache(clazz)
    }
  }

  private fun findModelClassByAnnotation(clazz: Class<out AIBridgeMethod>, annotation: Class<out Annotation>): Class<*>? {
    return try {
      // The superclass's nested classes are searched first, so an annotated class there wins over
      // one declared in the class itself.
      clazz.superclass?.declaredClasses?.forEach {
        if (it.getAnnotation(annotation) != null) {
          // Returning from the enclosing function ends both loops at the first nested class
          // carrying the annotation.
          return@findModelClassByAnnotation it
        }
      }
      clazz.declaredClasses.forEach {
        if (it.getAnnotation(annotation) != null) {
          return@findModelClassByAnnotation it
        }
      }
      null
    } catch (e: Throwable) {
      null
    }
  }

  /**
   * parse all method and get value from paramClazz
   */
  private fun getAIBridgeParamField(
    paramModelClass: Class<*>,
    models: MutableMap<Class<out BaseModel>, AnnotationModel>
  ): AnnotationModel {
    // Only methods declared on this class itself are seen, not inherited ones; methods without the
    // annotation are skipped.
    val declaredMethods: Array<Method> = paramModelClass.declaredMethods

    val paramFieldAnnotationModel = AnnotationModel()
    declaredMethods.forEach { method ->
      val paramField: AIBridgeParamField? = method.getAnnotation(AIBridgeParamField::class.java)
      if (paramField != null) {
        val defaultValue = paramField.defaultValue

        // Keyed by the Method object, which is what the proxy handler in CoreAIBridgeMethod
        // receives and looks up.
        paramFieldAnnotationModel.methodModel[method] = ParamFieldModel(
            required = paramField.required,
            keyPath = paramField.keyPath,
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
    return paramFieldAnnotationModel
  }

  fun getAnnotationDataByAIBridgeClazz(clazz: Class<out AIBridgeMethod>): AnnotationData? {
    return bridgeAnnotationMap[clazz]
  }

  fun getAnnotationDataByResultClass(resultModelClazz: Class<*>): AnnotationData? {
    // Goes from result class to bridge class, then to that class's cached data.
    return bridgeResultMap[resultModelClazz]?.let { bridgeAnnotationMap[it] }
  }
}
