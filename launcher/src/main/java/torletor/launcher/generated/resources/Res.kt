/*
 * Serves as the entry point for the launcher's resources: readBytes and getUri pass a path
 * straight to the Compose resource library, and the nested objects are receivers for accessor
 * extensions.
 */
package torletor.launcher.generated.resources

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
