/*
 * Has the same shape as the chat module's Res but sits in its own package. readBytes, which
 * suspends, and getUri forward paths to the Compose resources library, while the empty nested
 * objects anchor extension properties.
 */
package torletor.features_coding.generated.resources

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
