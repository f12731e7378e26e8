/*
 * Gives this module one entry point for resources. readBytes and getUri pass a path straight to
 * the Compose resources library, and the empty nested objects are receivers for extension
 * properties.
 */
package torletor.features_chat.generated.resources

import org.jetbrains.compose.resources.ExperimentalResourceApi
import org.jetbrains.compose.resources.getResourceUri
import org.jetbrains.compose.resources.readResourceBytes

public object Res {
  @ExperimentalResourceApi
  public suspend fun readBytes(path: String): ByteArray = readResourceBytes(path)

  @ExperimentalResourceApi
  public fun getUri(path: String): String = getResourceUri(path)

  public object array

  public object drawable

  public object font

  public object plurals

  public object string
}
