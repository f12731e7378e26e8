/*
 * The root object's nested objects serve as namespaces for the resource extension properties, and
 * it also offers raw byte and URI lookups by path.
 */
package torletor.features_settings.generated.resources

import org.jetbrains.compose.resources.ExperimentalResourceApi
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.getResourceUri
import org.jetbrains.compose.resources.readResourceBytes

@OptIn(InternalResourceApi::class)
public object Res {
  public object array

  public object drawable

  public object font

  public object plurals

  public object string

  /**
   * This suspends while reading, so it must be called from a coroutine.
   */
  @ExperimentalResourceApi
  public suspend fun readBytes(path: String): ByteArray = readResourceBytes(path)

  @ExperimentalResourceApi
  public fun getUri(path: String): String = getResourceUri(path)
}
