/*
 * Package and user role values added to each tracking property map.
 */
package com.elroren.feature.ratingprompt

data class RatingPromptTrackingDimensions(
    val packageType: String,
    val packageCycle: String,
    val userRole: String,
)
