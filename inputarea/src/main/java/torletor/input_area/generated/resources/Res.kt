/*
 * Acts as the input area resource root: readBytes and getUri forward paths to the Compose resource
 * library; the empty nested objects are receivers for extension properties.
 */
package torletor.input_area.generated.resources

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
