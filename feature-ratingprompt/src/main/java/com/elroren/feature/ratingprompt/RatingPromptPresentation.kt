/*
 * Pairs a rating prompt candidate with its exposure under a numeric id, as one presentable value.
 */
package com.elroren.feature.ratingprompt

import com.elroren.domain.rating.RatingPromptCandidate
import com.elroren.domain.rating.RatingPromptExposure

data class RatingPromptPresentation(
    val id: Long,
    val candidate: RatingPromptCandidate,
    val exposure: RatingPromptExposure,
)
