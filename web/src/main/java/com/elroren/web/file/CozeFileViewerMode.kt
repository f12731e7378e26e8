/*
 * Selects the viewer kind; each mode maps to its own URL path and parameters.
 */
package com.elroren.web.file

enum class CozeFileViewerMode {
  Document,
  Presentation,
}
