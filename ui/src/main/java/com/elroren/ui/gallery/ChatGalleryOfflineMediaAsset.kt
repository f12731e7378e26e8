/*
 * Offline media assets, each keyed by a string source id.
 */
package com.elroren.ui.gallery

enum class ChatGalleryOfflineMediaAsset(val sourceId: String) {
    RedGlass(sourceId = "red-glass"),
    Palms(sourceId = "palms"),
    Folds(sourceId = "folds"),
    Bird(sourceId = "bird"),
    SingleRedGlass(sourceId = "single-red-glass"),
    ;

    companion object {
        /**
         * Searches the entries in order and returns null for an unknown id; the match is
         * case-sensitive, so "palms" gives Palms but "Palms" gives null.
         */
        fun fromSourceId(sourceId: String): ChatGalleryOfflineMediaAsset? {
            return entries.firstOrNull { it.sourceId == sourceId }
        }
    }
}
