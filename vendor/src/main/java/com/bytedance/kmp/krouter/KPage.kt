/*
 * Base for a routed Compose page: subclasses provide config and content, and override lifecycle
 * hooks as needed.
 */
package com.bytedance.kmp.krouter

import androidx.compose.runtime.Composable
import com.bytedance.kmp.krouter.config.KPageConfig
import kotlinx.coroutines.CoroutineScope

abstract class KPage {

  /**
   * Reading this before it is assigned throws UninitializedPropertyAccessException.
   */
  lateinit var pageScope: CoroutineScope
  /**
   * Starts empty; only this module can set it.
   */
  internal var uri: String = ""

  fun getUri(): String = uri

  abstract fun pageConfig(): KPageConfig

  abstract @Composable fun content()

  abstract @Composable fun contentWrapper()

  open fun onPreContentView() {

  }

  open fun onCreate() {}

  open fun onResume() {}

  open fun onPause() {}

  open fun onStop() {}

  open fun onDestroy() {}

  open fun onBackPress(): Boolean = false
}
