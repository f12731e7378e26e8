package com.elroren.ui.icons

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.avatar.decodeAvatarDataUrl
import java.net.URLDecoder

/** Built-in plugins draw the app's own icon, whatever icon key their package gives. */
private val builtinPluginPanelIcons: Map<String, () -> ImageVector> = mapOf(
    "plg-builtin-browser" to { CozeIcons.globe },
    "plg-builtin-mobile-use" to { CozeIcons.smartphone },
    "plg-builtin-files" to { CozeIcons.folder },
    "plg-builtin-calendar" to { CozeIcons.calendar },
    "plg-builtin-mail" to { CozeIcons.mail },
    "plg-builtin-background-task" to { CozeIcons.backgroundTaskActivity },
)

/** Catalog icons by their property name ("CalendarClock") and their kebab-case name ("calendar-clock"). */
private val pluginPanelCatalogIcons: Map<String, CozeIcon> by lazy {
    CozeIconCatalog.all + CozeIconCatalog.all.values.associateBy { it.name }
}

/**
 * The vector for a plugin panel's icon: the built-in manifest's own icon, else [key] as a catalog
 * icon name, else [payload] as an inline SVG (raw markup or a data:image/svg+xml URL). [icon] is
 * both key and payload. Null when nothing resolves; callers then try [pluginPanelRemoteIconUrl].
 */
fun pluginPanelIconVector(
    manifestName: String? = null,
    icon: String? = null,
    key: String? = icon,
    payload: String? = icon,
): ImageVector? {
    manifestName?.let { builtinPluginPanelIcons[it.trim()] }?.let { return it() }
    key?.trim()?.let { pluginPanelCatalogIcons[it] }?.let { return it.vector }
    return payload?.let(::inlineSvgMarkup)?.let(::inlineSvgVector)
}

/** The icon key as a URL to load when it is an http(s) address; null for names and inline icons. */
fun pluginPanelRemoteIconUrl(icon: String): String? =
    icon.trim().takeIf { it.startsWith("https://", ignoreCase = true) || it.startsWith("http://", ignoreCase = true) }

/**
 * Remote SVG icons are single-colour glyphs drawn in the theme's tint; raster icons keep their
 * own colours.
 */
fun pluginPanelIconUsesThemeTint(icon: String): Boolean =
    pluginPanelRemoteIconUrl(icon)?.substringBefore('#')?.substringBefore('?')?.endsWith(".svg", ignoreCase = true) == true

@JvmName("pluginPanelIconKeyUsesThemeTint")
fun String.pluginPanelIconUsesThemeTint(): Boolean = pluginPanelIconUsesThemeTint(this)

private fun inlineSvgMarkup(payload: String): String? {
    val value = payload.trim()
    return when {
        value.startsWith("<svg") || value.startsWith("<?xml") -> value
        !value.startsWith("data:image/svg+xml", ignoreCase = true) -> null
        value.substringBefore(',').endsWith(";base64") -> decodeAvatarDataUrl(value)?.decodeToString()
        else -> runCatching { URLDecoder.decode(value.substringAfter(','), "UTF-8") }.getOrNull()
    }
}

private val svgTagPattern = Regex("<(svg|path)\\b([^>]*)>", RegexOption.IGNORE_CASE)
private val svgAttributePattern = Regex("([\\w-]+)\\s*=\\s*\"([^\"]*)\"")

/**
 * The <path> elements of an SVG icon in black (callers tint it): filled unless fill="none", stroked
 * when a stroke is set on the path or the root. Null when the markup holds no path.
 */
private fun inlineSvgVector(markup: String): ImageVector? {
    val tags = svgTagPattern.findAll(markup).map { match ->
        match.groupValues[1].lowercase() to svgAttributePattern.findAll(match.groupValues[2])
            .associate { it.groupValues[1] to it.groupValues[2] }
    }.toList()
    val root = tags.firstOrNull { it.first == "svg" }?.second.orEmpty()
    val paths = tags.filter { it.first == "path" && !it.second["d"].isNullOrBlank() }.map { it.second }
    if (paths.isEmpty()) return null
    val viewBox = root["viewBox"]?.trim()?.split(Regex("[\\s,]+"))?.mapNotNull { it.toFloatOrNull() }
    val width = viewBox?.getOrNull(2) ?: root["width"]?.removeSuffix("px")?.toFloatOrNull() ?: 24f
    val height = viewBox?.getOrNull(3) ?: root["height"]?.removeSuffix("px")?.toFloatOrNull() ?: 24f
    val builder = ImageVector.Builder(
        defaultWidth = 24.dp,
        defaultHeight = 24.dp,
        viewportWidth = width,
        viewportHeight = height,
    )
    paths.forEach { path ->
        val attribute = { name: String -> path[name] ?: root[name] }
        val stroked = attribute("stroke")?.let { it != "none" } == true
        val parsed = runCatching { vectorNodes(path.getValue("d")) }.getOrNull() ?: return@forEach
        builder.addPath(
            pathData = parsed,
            fill = if (attribute("fill") == "none") null else SolidColor(Color.Black),
            stroke = if (stroked) SolidColor(Color.Black) else null,
            strokeLineWidth = if (stroked) attribute("stroke-width")?.toFloatOrNull() ?: 1f else 0f,
        )
    }
    return builder.build()
}
