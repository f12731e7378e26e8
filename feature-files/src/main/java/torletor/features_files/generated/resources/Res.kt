/*
 * readBytes suspends while the Compose resources library loads the bytes at path, and getUri
 * returns that path's URI. The drawable object receives this module's extension properties.
 */
package torletor.features_files.generated.resources

import org.jetbrains.compose.resources.ExperimentalResourceApi

public object Res {
  @ExperimentalResourceApi
  public suspend fun readBytes(path: String): ByteArray =
      org.jetbrains.compose.resources.readResourceBytes(path)

  @ExperimentalResourceApi
  public fun getUri(path: String): String =
      org.jetbrains.compose.resources.getResourceUri(path)

  public object array

  public object drawable

  public object font

  public object plurals

  public object string
}
