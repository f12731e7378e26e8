/*
 * Router environment service exposing a host page URL and a debug flag.
 */
package com.bytedance.kmp.krouter

import com.bytedance.kmp.spi.IKmpService

interface IKRouterEnv : IKmpService {
  val hostPageUrl: String

  val isDebug: Boolean
}
