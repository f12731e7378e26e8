/*
 * Chooses the file URI and URL a favorite preview should open: a podcast uses its related source
 * when the related URI is non-blank and lacks the coze_space/ prefix, and anything else prefers
 * content.
 */
package com.elroren.domain.favorite

private const val COZE_SPACE_URI_PREFIX = "coze_space/"

fun FavoritePreviewItem.resolveFileSource(): FavoritePreviewFileSource {
  val relatedUri = relatedUri.orEmpty()
  val contentUri = contentUri.orEmpty()
  val usePodcastRelatedSource =
    contentType == FavoritePreviewItemType.Podcast &&
      relatedUri.isNotBlank() &&
      !relatedUri.startsWith(COZE_SPACE_URI_PREFIX)
  val effectiveFileUri =
    when {
      usePodcastRelatedSource -> relatedUri
      contentUri.isNotBlank() -> contentUri
      else -> relatedUri
    }
  val effectiveFileUrl =
    if (usePodcastRelatedSource) {
      // A blank URL on the chosen side falls back to the other side, so both can end up empty.
      relatedUrl.orEmpty().ifBlank { contentUrl.orEmpty() }
    } else {
      contentUrl.orEmpty().ifBlank { relatedUrl.orEmpty() }
    }
  return FavoritePreviewFileSource(
    fileUri = effectiveFileUri,
    fileUrl = effectiveFileUrl,
    isClaw = usePodcastRelatedSource,
  )
}
