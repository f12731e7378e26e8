/*
 * Acts as the entry point for the module's resources. readBytes and getUri pass a path straight to
 * the Compose resources library, and the nested objects serve as receivers for extension
 * properties.
 */
package torletor.features_deployment.generated.resources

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
