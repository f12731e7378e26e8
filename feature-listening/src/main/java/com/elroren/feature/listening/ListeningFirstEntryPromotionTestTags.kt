/*
 * Holds the test tag string that marks the listening first-entry promotion card.
 */
package com.elroren.feature.listening

object ListeningFirstEntryPromotionTestTags {
    const val Card: String = "listening-first-entry-promotion-card"
}
