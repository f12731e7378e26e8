/*
 * Finds a bridge method by name for one container type, or null.
 */
package com.bytedance.ai.bridge.core

import com.bytedance.ai.bridge.ContainerType

interface IMethodSeeker{
  @Throws(IllegalAccessException::class, InstantiationException::class)
  fun seekMethod(methodName : String, aiContainerType: ContainerType): AIBridgeMethod?
}
