/*
 * Turns file content into a standalone HTML page that previews it with a bundled script. The
 * suspend loader reads the script text from resources and passes it to the builder. The builder
 * embeds that script and hands the content and lowercased extension to a mount call. JSON content
 * up to the size cap is pretty-printed first; anything else is left as it is.
 */
package com.elroren.feature.files

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import torletor.features_files.generated.resources.Res

/**
 * Bytes are decoded as UTF-8, the default of decodeToString.
 */
internal suspend fun loadCodeMirrorPreviewScript(): String =
    Res.readBytes("files/code-preview.js").decodeToString()

internal fun buildFileViewerCodePreviewHtml(
    content: String,
    extension: String,
    codeMirrorScript: String,
): String {
    // Content over 100,000 characters skips formatting, so a 150,000-character JSON file is shown
    // as it came.
    val renderedContent = if (content.length <= MaxPrettyPrintCharacters) {
        formatFileViewerCode(content, extension)
    } else {
        content
    }
    val initialContent = renderedContent.jsonStringLiteral()
    // Lowercasing means "JSON" and "json" reach the script alike.
    val language = extension.lowercase().jsonStringLiteral()
    // The error listeners are added before the bundled script, so a failure while it loads or
    // mounts still replaces the loading text with the failure notice.
    return """
        <!doctype html>
        <html>
          <head>
            <meta name="viewport" content="width=device-width,initial-scale=1,maximum-scale=1,user-scalable=no">
            <style>
              :root { color-scheme: light dark; background: #fff; color: #1d2129; }
              @media (prefers-color-scheme: dark) { :root { background: #1e1e1e; color: #d4d4d4; } }
              html, body, #code-preview { height: 100%; width: 100%; margin: 0; }
              body { overflow: hidden; -webkit-text-size-adjust: 100%; }
              #code-loading { position: absolute; top: 12px; right: 12px; font: 14px sans-serif; }
            </style>
          </head>
          <body>
            <div id="code-preview"></div>
            <div id="code-loading" role="status">文件加载中…</div>
            <script>
              // Do not suppress the original error: the host can still capture its stack.
              function showCodePreviewError() {
                var status = document.getElementById('code-loading');
                if (status) status.textContent = '文件预览失败，请重新打开';
              }
              window.addEventListener('error', showCodePreviewError);
              window.addEventListener('unhandledrejection', showCodePreviewError);
            </script>
            <script>$codeMirrorScript</script>
            <script>CozeCodePreview.mount($initialContent, $language);</script>
          </body>
        </html>
    """.trimIndent()
}

private const val MaxPrettyPrintCharacters = 100_000

private val FileViewerCodeJson = Json { prettyPrint = true }

/** JSON is shown pretty-printed; other code, and JSON that does not parse, as it came. */
internal fun formatFileViewerCode(content: String, extension: String): String {
    if (!extension.equals("json", ignoreCase = true)) return content
    // Any parse or encode failure falls back to the raw content.
    return runCatching { FileViewerCodeJson.encodeToString(JsonElement.serializer(), Json.parseToJsonElement(content)) }
        .getOrDefault(content)
}
