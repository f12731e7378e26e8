/*
 * Works out how a file is previewed from its name, or from its URI when the name is blank.
 * resolveFilePreviewProductPolicy picks the longest known extension, looks up its product type in
 * the extension table, maps that type to a renderer, strips the extension to form the title and
 * decides whether a local file is needed. workspaceExportFormats then reads the resolved type and
 * extension to choose export formats.
 */
package com.elroren.feature.files

import com.elroren.domain.file.FilePreviewExportFormat

data class FilePreviewProductPolicy(
    val type: FilePreviewProductType,
    val renderer: FilePreviewRenderer,
    val extension: String,
    val title: String,
    val needsLocalFile: Boolean,
)

fun resolveFilePreviewProductPolicy(fileName: String, fileUri: String = ""): FilePreviewProductPolicy {
  /**
   * A blank name falls back to the URI with its query and fragment cut off, and only the text
   * after the last slash or backslash is kept, e.g. "dir/b.pdf?x=1" becomes "b.pdf".
   */
  val normalizedFileName = fileName.ifBlank { fileUri.substringBefore('?').substringBefore('#') }
    .substringAfterLast('/')
    .substringAfterLast('\\')
  val parts = normalizedFileName.split('.')
  // Longer compound extensions (e.g. "report.html") are tried before the plain last segment.
  val candidates = mutableListOf<String>()
  /**
   * Example: "a.b.pptx.html" yields "b.pptx.html", then "pptx.html", then "html", so it resolves
   * to WebPresentation.
   */
  if (parts.size > 3) candidates += parts.takeLast(3).joinToString(".").lowercase()
  if (parts.size > 2) candidates += parts.takeLast(2).joinToString(".").lowercase()
  /**
   * With exactly two parts the whole name is tried first, so a file named just "chart.html"
   * resolves to WebChart rather than Web.
   */
  if (parts.size == 2) candidates += parts.joinToString(".").lowercase()
  if (parts.size > 1) candidates += parts.last().lowercase()
  /**
   * A name with no dot is tried whole and lowercased, so "Dockerfile" or "podcast" still match.
   */
  if (parts.size == 1 && normalizedFileName.isNotBlank()) candidates += normalizedFileName.lowercase()
  /**
   * The first candidate found in the table wins; if none matches, the extension is empty, the type
   * is Unknown and the renderer is Default.
   */
  val extension = candidates.firstOrNull(FilePreviewExtensionTypes::containsKey).orEmpty()
  val type = FilePreviewExtensionTypes[extension] ?: FilePreviewProductType.Unknown
  val renderer = type.toFilePreviewRenderer()
  val titleWithoutExtension = if (extension.isNotBlank()) {
    val suffix = ".$extension"
    // The suffix check ignores case, so "Q.Report.HTML" gives the title "Q.Report"; it fails only
    // when the match was the whole name, such as "podcast" or "chart.html", and the fallback then
    // keeps "podcast" or gives "chart".
    if (normalizedFileName.lowercase().endsWith(suffix)) {
      normalizedFileName.dropLast(suffix.length)
    } else {
      normalizedFileName.substringBeforeLast('.', normalizedFileName)
    }
  } else {
    // With no known extension, only the last dot segment is dropped, e.g. "notes.xyz" becomes
    // "notes".
    normalizedFileName.substringBeforeLast('.', normalizedFileName)
  }

  return FilePreviewProductPolicy(
    type,
    renderer,
    extension,
    titleWithoutExtension,
    type != FilePreviewProductType.Zip &&
      (renderer != FilePreviewRenderer.Web || type in FilePreviewTypesWithToc),
  )
}

fun FilePreviewProductPolicy.workspaceExportFormats(): List<FilePreviewExportFormat> = when (type) {
  FilePreviewProductType.Markdown,
  FilePreviewProductType.Mdx -> listOf(FilePreviewExportFormat.Pdf, FilePreviewExportFormat.Docx)
  FilePreviewProductType.WebDocument,
  FilePreviewProductType.WebResume,
  FilePreviewProductType.WebChart,
  FilePreviewProductType.WebDrawio -> listOf(FilePreviewExportFormat.Pdf)
  FilePreviewProductType.WebPresentation -> listOf(FilePreviewExportFormat.Pptx)
  // Only the cvp extension exports as Mp4; every other video extension, and every type not listed
  // above, exports as Original.
  FilePreviewProductType.Video -> if (extension == "cvp") listOf(FilePreviewExportFormat.Mp4) else listOf(FilePreviewExportFormat.Original)
  else -> listOf(FilePreviewExportFormat.Original)
}

/**
 * Markdown and Mdx never use the Web renderer, so in the local-file check only WebDocument's
 * membership changes the result.
 */
private val FilePreviewTypesWithToc = setOf(
  FilePreviewProductType.Markdown,
  FilePreviewProductType.Mdx,
  FilePreviewProductType.WebDocument,
)

/**
 * Candidates are lowercased before lookup, so every key must be lowercase to be found.
 */
private val FilePreviewExtensionTypes = buildMap {
  listOf("xlsx", "xlsm", "xlsb", "xls", "csv", "ods").forEach { put(it, FilePreviewProductType.Excel) }
  listOf("css", "scss", "sass", "less", "stylus", "go", "json", "json5", "jsonc", "tsx", "ts", "js", "mjs", "cjs", "py", "pyx", "pyi", "rs", "php", "java", "kt", "scala", "c", "cpp", "cs", "swift", "kotlin", "rb", "lua", "r", "matlab", "sql", "sh", "bash", "zsh", "fish", "ps1", "bat", "astro", "yaml", "yml", "env", "dockerfile")
    .forEach { put(it, FilePreviewProductType.Code) }
  listOf("jpg", "jpeg", "gif", "png", "webp", "heic").forEach { put(it, FilePreviewProductType.Image) }
  put("md", FilePreviewProductType.Markdown)
  put("mdx", FilePreviewProductType.Mdx)
  put("pdf", FilePreviewProductType.Pdf)
  put("txt", FilePreviewProductType.Text)
  listOf("doc", "docx").forEach { put(it, FilePreviewProductType.Document) }
  listOf("jsx", "html", "htm").forEach { put(it, FilePreviewProductType.Web) }
  listOf("ppt", "pptx").forEach { put(it, FilePreviewProductType.Presentation) }
  listOf("cvp", "mp4", "avi", "mov", "wmv", "webm", "flv", "mpeg", "ogm", "ogv", "mkv", "3gp", "ogg", "m4v")
    .forEach { put(it, FilePreviewProductType.Video) }
  listOf("cvs", "script").forEach { put(it, FilePreviewProductType.VideoScript) }
  listOf("mp3", "wav", "m4a", "aiff", "aac").forEach { put(it, FilePreviewProductType.Audio) }
  // Compound keys are reachable only through the multi-part candidates built in
  // resolveFilePreviewProductPolicy.
  listOf("report.html", "socmed.html", "webdoc.html").forEach { put(it, FilePreviewProductType.WebDocument) }
  put("resume.html", FilePreviewProductType.WebResume)
  put("pptx.html", FilePreviewProductType.WebPresentation)
  put("chart.html", FilePreviewProductType.WebChart)
  put("drawio", FilePreviewProductType.WebDrawio)
  put("podcast", FilePreviewProductType.Podcast)
  listOf("zip", "rar", "7z", "tar", "gz", "tgz", "bz2", "tbz2", "xz", "txz", "zst")
    .forEach { put(it, FilePreviewProductType.Zip) }
}

/**
 * The when has no else branch, so a new FilePreviewProductType must be mapped here before the code
 * compiles; types with no dedicated renderer fall to Default.
 */
private fun FilePreviewProductType.toFilePreviewRenderer(): FilePreviewRenderer = when (this) {
  FilePreviewProductType.Markdown -> FilePreviewRenderer.Markdown
  FilePreviewProductType.Mdx -> FilePreviewRenderer.Mdx
  FilePreviewProductType.Code,
  FilePreviewProductType.Text -> FilePreviewRenderer.Code
  FilePreviewProductType.Excel -> FilePreviewRenderer.Excel
  FilePreviewProductType.Pdf -> FilePreviewRenderer.Pdf
  FilePreviewProductType.Image -> FilePreviewRenderer.Image
  FilePreviewProductType.Web,
  FilePreviewProductType.Video,
  FilePreviewProductType.WebDocument,
  FilePreviewProductType.WebResume,
  FilePreviewProductType.WebPresentation,
  FilePreviewProductType.WebChart,
  FilePreviewProductType.WebDrawio -> FilePreviewRenderer.Web
  FilePreviewProductType.Podcast -> FilePreviewRenderer.Podcast
  FilePreviewProductType.Unknown,
  FilePreviewProductType.Document,
  FilePreviewProductType.Presentation,
  FilePreviewProductType.VideoScript,
  FilePreviewProductType.Audio,
  FilePreviewProductType.Zip -> FilePreviewRenderer.Default
}
