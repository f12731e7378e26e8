/*
 * Builds the flat string properties sent with a rating prompt tracking event, from an action, the
 * tapped component, the entry context and the user's package dimensions.
 */
package com.elroren.feature.ratingprompt

import com.elroren.domain.rating.RatingPromptTrackingContext

internal const val RatingPromptTrackingEvent = "space_common_page_action"

internal fun ratingPromptTrackingProperties(
    action: String,
    component: RatingPromptTrackingComponent,
    context: RatingPromptTrackingContext,
    dimensions: RatingPromptTrackingDimensions,
): Map<String, String> = buildMap {
    put("action", action)
    // The same action string fills both action and action_type.
    put("action_type", action)
    put("component", component.value)
    put("component_title", component.title)
    // Fixed for every event; it equals the Popup component's value.
    put("page_name", "rating_guide_popup")
    put("pre_page", context.prePage)
    put("pre_component", context.preComponent)
    put("package_type", dimensions.packageType)
    put("package_cycle", dimensions.packageCycle)
    put("user_role", dimensions.userRole)
}
