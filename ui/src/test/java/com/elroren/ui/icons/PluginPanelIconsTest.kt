/*
 * Covers how plugin panel icon keys resolve. A built-in manifest name wins over the icon, then
 * catalog names in kebab or property case, then inline SVG data URLs. http keys become remote
 * URLs, and only remote SVG takes the theme tint.
 */
package com.elroren.ui.icons

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

/** How a plugin panel's icon key becomes a vector, a remote URL or nothing. */
class PluginPanelIconsTest {

    @Test
    fun builtinManifestThenCatalogNameThenInlineSvg() {
        // The manifest name decides here, and the icon text is ignored.
        assertSame(CozeIcons.globe, pluginPanelIconVector(manifestName = "plg-builtin-browser", icon = "whatever"))
        assertEquals("calendar-clock", pluginPanelIconVector(manifestName = "plg-x", icon = "calendar-clock")?.name)
        val svg = "<svg viewBox=\"0 0 16 16\" fill=\"none\" stroke=\"currentColor\"><path d=\"M1 1L15 15\"/></svg>"
        // The URL-encoded SVG is parsed into a vector whose viewport comes from its viewBox, 16
        // wide.
        val inline = pluginPanelIconVector(key = null, payload = "data:image/svg+xml," + java.net.URLEncoder.encode(svg, "UTF-8"))
        assertEquals(16f, inline?.viewportWidth)
        // A remote URL yields no vector.
        assertNull(pluginPanelIconVector(manifestName = null, icon = "https://cdn.example/icon.png"))
    }

    @Test
    fun declaredCatalogIconsResolveByPropertyName() {
        assertSame(CozeIconCatalog.Funnel, CozeIconCatalog.all["Funnel"])
        assertEquals("list-checks", pluginPanelIconVector(icon = "ListChecks")?.name)
        assertEquals("minimize-2", pluginPanelIconVector(icon = "minimize-2")?.name)
    }

    @Test
    fun onlyHttpKeysAreRemoteAndOnlyRemoteSvgTakesTheTint() {
        // Surrounding spaces are trimmed and the query string is kept.
        assertEquals("https://cdn.example/a.svg?v=2", pluginPanelRemoteIconUrl(" https://cdn.example/a.svg?v=2 "))
        assertNull(pluginPanelRemoteIconUrl("calendar"))
        assertTrue("https://cdn.example/a.svg?v=2".pluginPanelIconUsesThemeTint())
        assertFalse(pluginPanelIconUsesThemeTint("https://cdn.example/a.png"))
        assertFalse(pluginPanelIconUsesThemeTint("<svg></svg>"))
    }
}
