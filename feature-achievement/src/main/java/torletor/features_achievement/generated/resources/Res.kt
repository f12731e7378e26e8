/*
 * Root accessor object for this module's resources: it passes path reads and URI lookups to the
 * Compose resources library and provides empty category objects that the drawable extensions
 * attach to.
 */
package torletor.features_achievement.generated.resources

import org.jetbrains.compose.resources.ExperimentalResourceApi
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.getResourceUri
import org.jetbrains.compose.resources.readResourceBytes

/**
 * The opt-in is needed because readResourceBytes and getResourceUri are marked as internal
 * resource API.
 */
@OptIn(InternalResourceApi::class)
public object Res {
  /**
   * Suspends while the library reads the whole file at the given path into memory.
   */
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
