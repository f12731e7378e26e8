/*
 * Gives access to bundled Compose resources: readBytes suspends while it loads a file's bytes by
 * path, and getUri returns a URI for the path without loading it. The nested objects are empty
 * holders, one per resource kind.
 */
package com.bytedance.kmp.kmpimage.generated.resources

import org.jetbrains.compose.resources.ExperimentalResourceApi
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.getResourceUri
import org.jetbrains.compose.resources.readResourceBytes

@OptIn(ExperimentalResourceApi::class, InternalResourceApi::class)
internal object Res {
  @ExperimentalResourceApi
  suspend fun readBytes(path: String): ByteArray = readResourceBytes(path)

  @ExperimentalResourceApi
  fun getUri(path: String): String = getResourceUri(path)

  internal object drawable

  internal object font

  internal object string

  internal object array

  internal object plurals
}
