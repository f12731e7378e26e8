/*
 * Wraps a factory as a Lazy that builds the repository on the first read of value and returns the
 * cached instance on later reads.
 */
package com.bytedance.kmp.klay.model

class RepositoryLazy<T : KlayRepository>(factory: () -> T) : Lazy<T> {

  val factory = factory
  /**
   * Null until value is first read; isInitialized reports whether it has been set.
   */
  internal var cached: T? = null

  override val value: T
    get() {
      val result = cached
      if (result != null) {
        return result
      }
      val repo = factory()
      cached = repo
      return repo
    }

  override fun isInitialized(): Boolean = cached != null
}
