/*
 * Mirrors the launcher's Res in this module's own package, so the two objects are distinct;
 * callers of either helper function must opt in to ExperimentalResourceApi.
 */
package torletor.ui.generated.resources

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
