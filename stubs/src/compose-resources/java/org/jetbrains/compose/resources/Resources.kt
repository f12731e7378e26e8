// Stands in for Compose Multiplatform resources (org.jetbrains.compose.resources, components-resources): the
// tree's generated Res classes build DrawableResource from Android R ids, which the served library does not take,
// so these resources hand on to Android's own (painterResource, fonts) and to the class path (raw files).
// Compiled by the ui module, the lowest module with Compose; only the members the tree calls.
package org.jetbrains.compose.resources

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import java.io.File

@RequiresOptIn("This API is experimental and is likely to change in the future.", level = RequiresOptIn.Level.WARNING)
@Retention(AnnotationRetention.BINARY)
annotation class ExperimentalResourceApi

@RequiresOptIn("This is internal API of the Compose gradle plugin.", level = RequiresOptIn.Level.WARNING)
@Retention(AnnotationRetention.BINARY)
annotation class InternalResourceApi

/** A drawable of the app's Android resources, by its R.drawable id. */
@Immutable
class DrawableResource(val id: Int)

/** A string of the app's Android resources, by its R.string id. */
@Immutable
class StringResource(val id: Int)

/** A font file on the class path ("composeResources/font/x.ttf"). */
@Immutable
class FontResource(val path: String)

class MissingResourceException(path: String) : Exception("Missing resource with path: $path")

@Composable
fun painterResource(resource: DrawableResource): Painter = androidx.compose.ui.res.painterResource(resource.id)

@Composable
fun stringResource(resource: StringResource): String = androidx.compose.ui.res.stringResource(resource.id)

@Composable
fun stringResource(resource: StringResource, vararg formatArgs: Any): String =
    androidx.compose.ui.res.stringResource(resource.id, *formatArgs)

/** The font, copied once from the class path into the app's cache folder, which Android's Font reads. */
@Composable
fun Font(resource: FontResource, weight: FontWeight = FontWeight.Normal, style: FontStyle = FontStyle.Normal): Font {
    val cacheDir = LocalContext.current.cacheDir
    val file = remember(resource.path, cacheDir) {
        File(cacheDir, "compose-resources/" + resource.path).also { file ->
            if (!file.exists()) {
                file.parentFile?.mkdirs()
                file.writeBytes(readClassPathResource(resource.path))
            }
        }
    }
    return Font(file, weight, style)
}

/** The bytes of a resource file on the class path, e.g. "files/code-preview.js". */
@ExperimentalResourceApi
suspend fun readResourceBytes(path: String): ByteArray = readClassPathResource(path)

/** The URI of a resource file on the class path. */
@ExperimentalResourceApi
fun getResourceUri(path: String): String =
    (resourceClassLoader().getResource(path) ?: throw MissingResourceException(path)).toString()

private fun readClassPathResource(path: String): ByteArray =
    (resourceClassLoader().getResourceAsStream(path) ?: throw MissingResourceException(path)).use { it.readBytes() }

private fun resourceClassLoader(): ClassLoader =
    Thread.currentThread().contextClassLoader ?: DrawableResource::class.java.classLoader!!
