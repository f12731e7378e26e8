package com.elroren.ui.components.lottie

/**
 * Declared as a fun interface, so a suspending lambda can serve as the loader.
 */
public fun interface CozeLottieResourceLoader {
  /**
   * Reads the Lottie source selected by [url] and suspends until its JSON is available.
   */
  public suspend fun load(url: String): String?
}
