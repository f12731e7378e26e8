/*
 * Runs the block and then calls ensureCurrentAccount with the cache before returning; if that call
 * throws, the block's value is never returned.
 */
package com.elroren.data.extension

private suspend fun <T> CozeExtensionRepository.extensionResultValue(
  block: suspend () -> T,
  cache: CozeExtensionRepository.AccountCache,
): T {
  val result = block()
  ensureCurrentAccount(cache)
  return result
}
