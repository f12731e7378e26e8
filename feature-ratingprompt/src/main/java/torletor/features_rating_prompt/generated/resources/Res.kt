/*
 * Serves as the root for this module's resources; the empty drawable object is the receiver for
 * accessor extensions.
 */
package torletor.features_rating_prompt.generated.resources

import org.jetbrains.compose.resources.ExperimentalResourceApi
import org.jetbrains.compose.resources.getResourceUri
import org.jetbrains.compose.resources.readResourceBytes

public object Res {
  public object array {
  }

  public object drawable

  public object font {
  }

  public object plurals {
  }

  public object string {
  }

  /**
   * Passes the path straight to readResourceBytes and suspends until the bytes come back.
   */
  @ExperimentalResourceApi
  public suspend fun readBytes(path: String): ByteArray = readResourceBytes(path)

  @ExperimentalResourceApi
  public fun getUri(path: String): String = getResourceUri(path)
}
