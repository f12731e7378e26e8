/*
 * Helpers for the material list: a check that an item's tag and type fall in a recognised
 * category, and an order-keeping merge of item lists by id.
 */
@file:JvmName("VideoProjectFilePanelStateKt")

package com.elroren.feature.video

import com.elroren.domain.video.VideoPersonalAssetTagCategory
import com.elroren.domain.video.VideoPersonalAssetTypeCategory
import com.elroren.domain.video.VideoProjectMaterialItem

/**
 * True for Role, Item or Scene tags, or an Other tag whose type is one of the five listed; any
 * other combination is false.
 */
internal fun VideoProjectMaterialItem.isKnownVideoProjectFileCategory() =
  tagCategory in
    setOf(
      VideoPersonalAssetTagCategory.Role,
      VideoPersonalAssetTagCategory.Item,
      VideoPersonalAssetTagCategory.Scene,
    ) ||
    (tagCategory == VideoPersonalAssetTagCategory.Other &&
      typeCategory in
        setOf(
          VideoPersonalAssetTypeCategory.Image,
          VideoPersonalAssetTypeCategory.Video,
          VideoPersonalAssetTypeCategory.Audio,
          VideoPersonalAssetTypeCategory.Combination,
          VideoPersonalAssetTypeCategory.Document,
        ))

/**
 * Keeps the first copy of each id, current before incoming, e.g. [a, b] with [b, c] gives [a, b,
 * c].
 */
internal fun mergeById(
  current: List<VideoProjectMaterialItem>,
  incoming: List<VideoProjectMaterialItem>,
): List<VideoProjectMaterialItem> {
  val seenIds = LinkedHashSet<String>()
  return (current + incoming).filterTo(ArrayList(current.size + incoming.size)) { item ->
    seenIds.add(item.id)
  }
}
