/*
 * Acts as the resource root: readBytes and getUri pass a path to the Compose resource library, and
 * the empty nested objects serve as receivers for extension properties.
 */
package torletor.features_video.generated.resources

import org.jetbrains.compose.resources.ExperimentalResourceApi
import org.jetbrains.compose.resources.getResourceUri
import org.jetbrains.compose.resources.readResourceBytes

object Res {

  @ExperimentalResourceApi
  suspend fun readBytes(path: String): ByteArray = readResourceBytes(path)

  @ExperimentalResourceApi
  fun getUri(path: String): String = getResourceUri(path)

  object drawable {
  }

  object font {
  }

  object string {
  }

  object array {
  }

  object plurals {
  }
}
