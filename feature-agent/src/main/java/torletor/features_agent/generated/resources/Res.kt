/*
 * Acts as the resource root for this module. readBytes and getUri pass a path to the Compose
 * resources library. The nested objects are empty anchors that extension properties hang from,
 * such as Res.drawable.channel_feishu.
 */
package torletor.features_agent.generated.resources

import androidx.compose.runtime.internal.StabilityInferred
import org.jetbrains.compose.resources.ExperimentalResourceApi
import org.jetbrains.compose.resources.getResourceUri
import org.jetbrains.compose.resources.readResourceBytes

@StabilityInferred(parameters = 1)
public object Res {
  /**
   * Suspends while the library reads the file; the path is passed through unchanged.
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
