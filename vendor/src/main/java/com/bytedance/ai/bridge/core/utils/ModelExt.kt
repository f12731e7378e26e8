/*
 * Adds createModel to both Java and Kotlin class objects; each delegates to ResultModelArguments,
 * which returns a JSON-backed proxy of the interface.
 */
package com.bytedance.ai.bridge.core.utils

import com.bytedance.ai.bridge.core.model.idl.BaseModel
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST")
public fun <T : BaseModel> Class<T>.createModel(): T = ResultModelArguments.createModel(this)

@Suppress("UNCHECKED_CAST")
public fun <T : BaseModel> KClass<T>.createModel(): T = ResultModelArguments.createModel(this.java)
