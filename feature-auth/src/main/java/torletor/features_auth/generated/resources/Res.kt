/*
 * Mirrors the agent module's Res. readBytes and getUri hand paths to the Compose resources
 * library. Only font gains an extension property among these files, while string, drawable,
 * plurals and array stay empty anchors for extensions.
 */
package torletor.features_auth.generated.resources

import androidx.compose.runtime.internal.StabilityInferred
import org.jetbrains.compose.resources.ExperimentalResourceApi
import org.jetbrains.compose.resources.getResourceUri
import org.jetbrains.compose.resources.readResourceBytes

@StabilityInferred(parameters = 1)
public object Res {
  /**
   * Suspends until the bytes are read; the path goes through unchanged.
   */
  @ExperimentalResourceApi
  public suspend fun readBytes(path: String): ByteArray = readResourceBytes(path)

  @ExperimentalResourceApi
  public fun getUri(path: String): String = getResourceUri(path)

  @StabilityInferred(parameters = 1)
  public object string {
  }

  @StabilityInferred(parameters = 1)
  public object drawable {
  }

  @StabilityInferred(parameters = 1)
  public object font {
  }

  @StabilityInferred(parameters = 1)
  public object plurals {
  }

  @StabilityInferred(parameters = 1)
  public object array {
  }
}
