/*
 * Res is the root that resource accessors attach to. Its nested empty objects act only as
 * receivers for extension properties such as those on Res.drawable. Its two functions forward a
 * path to the library's resource readers.
 */
package torletor.features_listening.generated.resources

import org.jetbrains.compose.resources.ExperimentalResourceApi
import org.jetbrains.compose.resources.getResourceUri
import org.jetbrains.compose.resources.readResourceBytes

public object Res {
  public object string

  public object plurals

  public object array

  public object drawable

  public object font

  @ExperimentalResourceApi
  public suspend fun readBytes(path: String): ByteArray = readResourceBytes(path)

  @ExperimentalResourceApi
  public fun getUri(path: String): String = getResourceUri(path)
}
