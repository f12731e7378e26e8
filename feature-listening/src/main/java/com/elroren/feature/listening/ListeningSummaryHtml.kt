/*
 * Renders an HTML listening summary in an embedded web view and falls back to plain text if
 * rendering fails. Raw HTML first goes through toSafeListeningSummaryHtml, which strips a fixed
 * set of element types, link tags, meta refresh tags and inline on-prefixed attributes, and
 * rewrites javascript or vbscript href and src values to "#". buildListeningSummaryHtmlDocument
 * then adds a viewport tag and a theme-dependent stylesheet. The composable caches the built
 * document for each html and dark-mode pair, and it switches to listeningSummaryFallbackText when
 * the web content reports an error. resolveListeningSummaryLink maps link targets on its own:
 * allowed schemes pass through, paths get a fixed origin prefix, and other schemes give null.
 */
package com.elroren.feature.listening

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier

import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens
import com.elroren.web.document.WebHtmlDocument
import com.elroren.web.presentation.EmbeddedWebDocumentContent

import java.util.Locale

/**
 * Base that resolveListeningSummaryLink puts in front of links that have no scheme.
 */
private const val LISTENING_SUMMARY_COZE_ORIGIN = "https://www.app-origin.example"

/**
 * The first alternative matches a whole element whose closing tag must name the same element
 * (backreference \1), and DOT_MATCHES_ALL lets the lazy body span lines. The second alternative
 * matches a lone opening or self-closing tag. For example, "<script>a</script>" is removed whole,
 * and "<input type=x>" is removed by the second alternative.
 */
private val DANGEROUS_SUMMARY_ELEMENT_REGEX =
    Regex(
        """<\s*(script|iframe|object|embed|applet|form|input|button|textarea|select)\b[^>]*>.*?<\s*/\s*\1\s*>|<\s*(script|iframe|object|embed|applet|form|input|button|textarea|select)\b[^>]*/?\s*>""",
        setOf(RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL),
    )

/**
 * Matches only the tag itself, because link elements have no closing tag.
 */
private val SUMMARY_LINK_ELEMENT_REGEX =
    Regex("""<\s*link\b[^>]*>""", RegexOption.IGNORE_CASE)

/**
 * Only toReadableHtmlText uses this, so rendered HTML keeps its style blocks while the text
 * fallback drops their CSS source.
 */
private val SUMMARY_STYLE_ELEMENT_REGEX =
    Regex("""<\s*style\b[^>]*>.*?<\s*/\s*style\s*>""", setOf(RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL))

/**
 * The optional quote captured in group 1 must appear again after "refresh", so both
 * http-equiv="refresh" and http-equiv=refresh match.
 */
private val SUMMARY_META_REFRESH_REGEX =
    Regex("""<\s*meta\b[^>]*http-equiv\s*=\s*(['"]?)refresh\1[^>]*>""", RegexOption.IGNORE_CASE)

/**
 * An on-prefixed attribute counts when it follows whitespace, or directly follows a slash or quote
 * through the lookbehind. Its value may be double-quoted, single-quoted, or bare up to whitespace
 * or ">". For example, <img src=x onerror="f()"> becomes <img src=x>.
 */
private val SUMMARY_EVENT_HANDLER_REGEX =
    Regex("""(?:\s+|(?<=[/"']))on[a-z]+\s*=\s*("[^"]*"|'[^']*'|[^\s>]+)""", RegexOption.IGNORE_CASE)

/**
 * Group 1 keeps the attribute name for the replacement, and group 2 makes the value close with the
 * same quote it opened with.
 */
private val SUMMARY_JAVASCRIPT_URL_REGEX =
    Regex("""(href|src)\s*=\s*(['"]?)\s*(javascript|vbscript)\s*:[^\s>]*\2""", RegexOption.IGNORE_CASE)

/**
 * Anchored at the start, it takes a letter followed by letters, digits, plus, dot or hyphen up to
 * the first colon, which is the shape of a URI scheme.
 */
private val LISTENING_SUMMARY_LINK_SCHEME_REGEX =
    Regex("""^([A-Za-z][A-Za-z0-9+.-]*):""")

/**
 * These are compared against the lowercased scheme, so "HTTPS:" also passes.
 */
private val LISTENING_SUMMARY_ALLOWED_LINK_SCHEMES =
    setOf("http", "https", "mailto", "coze-space")

/**
 * Shows the sanitized, themed document in a web view, or plain text once an error has been
 * reported.
 */
@Composable
fun ListeningSummaryHtmlContent(
    html: String,
    modifier: Modifier = Modifier,
) {
    // Switches to plain text once the web view reports a render error.
    var renderFallback by remember(html) { mutableStateOf(false) }
    // Read during composition so that a theme change rebuilds the document.
    val darkTheme = isSystemInDarkTheme()
    // Keyed on both inputs, so sanitizing and styling run again only when html or the theme
    // changes, and recompositions otherwise reuse the same WebHtmlDocument.
    val document = remember(darkTheme, html) {
        WebHtmlDocument(
            buildListeningSummaryHtmlDocument(
                safeHtml = html.toSafeListeningSummaryHtml(),
                darkMode = darkTheme,
            ),
        )
    }

    // renderFallback is keyed on html, so a new summary resets to the web view and tries it again.
    if (renderFallback) {
        // The text comes from the raw html, not the built document, so the injected stylesheet
        // never shows up as text.
        Text(
            text = listeningSummaryFallbackText(html),
            modifier = modifier,
            color = CozeTheme.colorScheme.text1,
            style = CozeTokens.Typography.base16,
        )
        // Returning here keeps the web view out of composition while the fallback is shown.
        return
    }

    // onError sets the state, which recomposes into the Text branch above.
    EmbeddedWebDocumentContent(
        document = document,
        config = ::listeningSummaryDocumentEmbeddedPageConfig,
        modifier = modifier,
        onError = { renderFallback = true },
    )
}

/**
 * Output that is empty or only whitespace, such as html made only of tags, gives the fixed
 * placeholder message.
 */
fun listeningSummaryFallbackText(html: String): String =
    html.toReadableHtmlText().ifBlank { "总结内容暂时无法加载" }

fun buildListeningSummaryHtmlDocument(
    safeHtml: String,
    darkMode: Boolean,
): String {
    // In each pair the dark value comes first and the light value second; all of them are
    // interpolated into the CSS below.
    val text = if (darkMode) "#F4F4F5" else "#171717"
    val secondaryText = if (darkMode) "#A1A1AA" else "#737373"
    val surface = if (darkMode) "#27272A" else "#FFFFFF"
    val surfaceAlt = if (darkMode) "#202022" else "#FAFAFA"
    val border = if (darkMode) "#3F3F46" else "#E5E7EB"
    val divider = if (darkMode) "#3F3F46" else "#D4D4D4"
    // Margins are reset and the background is transparent so the host surface shows through.
    // Utility class names map to fixed sizes and colors, grids collapse to one column, and anchors
    // get pointer-events: none so taps do nothing inside the page. The ~= attribute selectors
    // match class names containing dots, slashes or brackets, which would need escaping as class
    // selectors.
    val css = """
        <meta name="viewport" content="width=device-width, initial-scale=1.0, maximum-scale=1.0">
        <style>
          html, body {
            width: 100%; margin: 0; padding: 0; overflow: hidden;
            background: transparent !important; color: $text;
            font-family: Inter, -apple-system, BlinkMacSystemFont, "Segoe UI",
              "SF Pro SC", "PingFang SC", "Hiragino Sans GB", "Microsoft YaHei",
              Arial, sans-serif;
            font-size: 16px; font-weight: 400; line-height: 24px;
            overflow-wrap: normal;
          }
          *, *::before, *::after {
            box-sizing: border-box;
            border-width: 0;
            border-style: solid;
            border-color: $border;
          }
          h1, h2, h3, p, ul, ol, li, hr, table, thead, tbody, tr, th, td { margin: 0; }
          hr { height: 0; color: inherit; border-top-width: 1px; }
          ul, ol { padding: 0; }
          #diagram, .container {
            width: 100% !important; max-width: none !important; margin: 0 !important;
            padding: 0 !important; background: transparent !important; color: $text !important;
          }
          #diagram > h1:first-of-type { margin: 0 0 20px !important; font-size: 18px; line-height: 26px; }
          #diagram h2 {
            position: relative; z-index: 0; display: inline-block; width: fit-content;
            margin: 28px 0 12px !important; font-size: 18px !important;
            font-weight: 500 !important; line-height: 28px !important;
          }
          #diagram h2::after {
            position: absolute; bottom: 2px; left: 0; z-index: -1;
            width: min(93px, 100%); height: 5px; border-radius: 999px;
            background: #9BE0D8; content: "";
          }
          h3 { margin: 20px 0 8px; font-size: 17px; }
          .grid, [class*="grid-cols-"] { display: grid !important; grid-template-columns: minmax(0, 1fr) !important; }
          .flex { display: flex; } .flex-col { flex-direction: column; }
          .items-start { align-items: flex-start; } .items-center { align-items: center; }
          .items-baseline { align-items: baseline; }
          .justify-between { justify-content: space-between; }
          .grow { flex-grow: 1; } .shrink-0 { flex-shrink: 0; }
          .inline-block { display: inline-block; } .min-w-max { min-width: max-content; }
          .w-full { width: 100%; } .list-disc { list-style-type: disc; }
          .list-outside { list-style-position: outside; }
          [class~="gap-1.5"] { gap: 6px; } [class~="gap-3.5"] { gap: 14px; }
          [class~="mb-3.5"] { margin-bottom: 14px; }
          [class~="mb-4"] { margin-bottom: 16px; }
          [class~="mb-8"] { margin-bottom: 32px; }
          [class~="mr-1.5"] { margin-right: 6px; }
          [class~="my-3.5"] { margin-top: 14px; margin-bottom: 14px; }
          [class~="p-3"] { padding: 12px; } [class~="p-3.5"] { padding: 14px; }
          [class~="pb-1.5"] { padding-bottom: 6px; }
          [class~="pb-5"] { padding-bottom: 20px; }
          [class~="pl-4"] { padding-left: 16px; }
          [class~="px-1.5"] { padding-left: 6px; padding-right: 6px; }
          [class~="px-2"] { padding-left: 8px; padding-right: 8px; }
          [class~="px-4"] { padding-left: 16px; padding-right: 16px; }
          [class~="py-0.5"] { padding-top: 2px; padding-bottom: 2px; }
          [class~="py-3"] { padding-top: 12px; padding-bottom: 12px; }
          [class~="py-3.5"] { padding-top: 14px; padding-bottom: 14px; }
          [class~="rounded-[10px]"] { border-radius: 10px; }
          [class~="rounded-lg"] { border-radius: 8px; }
          [class~="rounded-md"] { border-radius: 6px; }
          [class~="rounded-xl"] { border-radius: 12px; }
          [class~="bg-white"] { background: $surface !important; }
          [class~="bg-neutral-50"] { background: $surfaceAlt !important; }
          [class~="bg-neutral-100"] {
            background: ${if (darkMode) "#202022" else "#F5F5F5"} !important;
          }
          [class~="bg-green-50"] { background: #F0FDF4 !important; }
          [class~="bg-red-50"] { background: #FEF2F2 !important; }
          [class~="bg-indigo-50/80"] { background: rgba(238, 242, 255, 0.8) !important; }
          [class~="bg-sky-50/80"] { background: rgba(240, 249, 255, 0.8) !important; }
          [class~="bg-lime-200/20"] { background: rgba(217, 249, 157, 0.2) !important; }
          [class~="bg-violet-50/70"] { background: rgba(245, 243, 255, 0.7) !important; }
          .font-bold, .font-semibold { font-weight: 600; }
          .text-base { font-size: 16px !important; line-height: 24px !important; }
          .text-lg { font-size: 18px !important; line-height: 28px !important; }
          .text-xl { font-size: 18px !important; line-height: 26px !important; }
          .text-xs { font-size: 12px; line-height: 16px; color: $secondaryText; }
          .text-center { text-align: center; } .text-left { text-align: left; }
          .text-right { text-align: right; } .uppercase { text-transform: uppercase; }
          [class~="text-green-600"] { color: #16A34A !important; }
          [class~="text-red-600"] { color: #DC2626 !important; }
          [class~="text-neutral-500"] { color: $secondaryText !important; }
          [class~="text-neutral-600"] { color: #525252 !important; }
          [class~="text-indigo-700"] { color: #4338CA !important; }
          [class~="text-sky-500"] { color: #0EA5E9 !important; }
          [class~="text-lime-500"] { color: #84CC16 !important; }
          [class~="text-violet-600"] { color: #7C3AED !important; }
          [class~="border-[0.5px]"] { border-width: 0.381px; }
          [class~="border-t-[0.5px]"] { border-top-width: 0.5px; }
          [class~="border-dashed"] { border-style: dashed; }
          [class~="border-green-600"] { border-color: #16A34A !important; }
          [class~="border-red-600"] { border-color: #DC2626 !important; }
          [class~="border-indigo-700"] { border-color: #4338CA !important; }
          [class~="border-sky-500"] { border-color: #0EA5E9 !important; }
          [class~="border-neutral-600"] { border-color: #525252 !important; }
          [class~="border-neutral-300"] { border-color: $divider !important; }
          [class~="divide-x-[0.5px]"] > :not([hidden]) ~ :not([hidden]) {
            border-left-width: 0.5px;
          }
          [class~="divide-y-[0.5px]"] > :not([hidden]) ~ :not([hidden]) {
            border-top-width: 0.5px;
          }
          [class~="divide-neutral-300"] > :not([hidden]) ~ :not([hidden]) {
            border-color: $divider !important;
          }
          .overflow-hidden { overflow-x: auto !important; }
          table { min-width: 640px; border-collapse: collapse; color: $text; font-size: 14px; line-height: 22px; }
          th, td { text-align: left; }
          pre { max-width: 100%; overflow-x: auto; }
          img, video, canvas, svg { max-width: 100%; height: auto; }
          a { color: $text; text-decoration: underline; pointer-events: none; }
        </style>
    """.trimIndent()

    val escapedBody = safeHtml.trim()
    // For a full document, the css goes before every "</head>" (Regex.replace replaces all
    // matches) and the document keeps its own html and body; both the check and the replace ignore
    // case.
    if (escapedBody.contains("</head>", ignoreCase = true)) {
        return escapedBody.replace(Regex("</head>", RegexOption.IGNORE_CASE), "$css</head>")
    }
    // A fragment is wrapped in a minimal document instead.
    return """
        <!doctype html>
        <html><head>$css</head><body>$escapedBody</body></html>
    """.trimIndent()
}

/**
 * Returns the URL to open for a link target, or null when nothing should open.
 */
fun resolveListeningSummaryLink(rawLink: String): String? {
    val link = rawLink.trim()
    // An empty link or a bare "#" means no navigation; "#" is also the value the sanitizer writes
    // over script URLs.
    if (link.isEmpty() || link == "#") return null
    // Null when the link has no leading scheme, which sends it to the origin branches below.
    val scheme = LISTENING_SUMMARY_LINK_SCHEME_REGEX.find(link)
        ?.groupValues
        ?.getOrNull(1)
        ?.lowercase(Locale.ROOT)
    return when {
        scheme != null -> link.takeIf { scheme in LISTENING_SUMMARY_ALLOWED_LINK_SCHEMES }
        // "/a/b" becomes the origin plus "/a/b", and "a/b" or "#part" get a slash added between
        // the origin and the link.
        link.startsWith('/') -> "$LISTENING_SUMMARY_COZE_ORIGIN$link"
        else -> "$LISTENING_SUMMARY_COZE_ORIGIN/$link"
    }
}

/**
 * Whole elements go first so their inner markup is gone before the attribute passes run. In the
 * replacement, "$1" refers to group 1, so href="javascript:go()" becomes href="#".
 */
fun String.toSafeListeningSummaryHtml(): String {
    return this
        .replace(DANGEROUS_SUMMARY_ELEMENT_REGEX, "")
        .replace(SUMMARY_LINK_ELEMENT_REGEX, "")
        .replace(SUMMARY_META_REFRESH_REGEX, "")
        .replace(SUMMARY_EVENT_HANDLER_REGEX, "")
        .replace(SUMMARY_JAVASCRIPT_URL_REGEX, """$1="#"""")
        .trim()
}

/**
 * Starts from sanitized html so removed elements leave no text, then drops style blocks and turns
 * each tag into a newline. It decodes a few entities with &amp; last, so "&amp;lt;" ends as
 * "&lt;", not "<". Finally it squeezes tabs and spaces, then newline runs. For example,
 * "<p>a&amp;b</p><p>c</p>" becomes "a&b\nc".
 */
fun String.toReadableHtmlText(): String {
    return toSafeListeningSummaryHtml()
        .replace(SUMMARY_STYLE_ELEMENT_REGEX, "")
        .replace(Regex("<[^>]+>"), "\n")
        .replace("&nbsp;", " ")
        .replace("&lt;", "<")
        .replace("&gt;", ">")
        .replace("&quot;", "\"")
        .replace("&#39;", "'")
        .replace("&amp;", "&")
        .replace(Regex("[\\t ]+"), " ")
        .replace(Regex("\\n{2,}"), "\n")
        .trim()
}
