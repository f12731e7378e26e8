/*
 * Defines a fixed set of named file preview categories as enum constants.
 */
package com.elroren.feature.files

enum class FilePreviewProductType {
  /**
   * Declared first, so Unknown has ordinal zero and comes first in values().
   */
  Unknown,
  Excel,
  Code,
  Image,
  Markdown,
  Mdx,
  Pdf,
  Text,
  Document,
  Web,
  Presentation,
  Video,
  VideoScript,
  Audio,
  WebDocument,
  WebResume,
  WebPresentation,
  WebChart,
  WebDrawio,
  Podcast,
  Zip,
}
