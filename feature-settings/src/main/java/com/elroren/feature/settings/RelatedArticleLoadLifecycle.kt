package com.elroren.feature.settings

class RelatedArticleLoadLifecycle {
    /**
     * Holds only the last id, so going back to an earlier id loads it again.
     */
    private var requestedArticleId: String? = null

    // Requests a load only once per non-blank article id, and only while the slot is visible.
    fun shouldLoad(articleId: String, isSlotVisible: Boolean): Boolean {
        if (articleId.isNotBlank() && isSlotVisible && articleId != requestedArticleId) {
            requestedArticleId = articleId
            return true
        }
        return false
    }
}
