/*
 * Holds one subscription card action and turns it into a fixed event name plus a flat string map
 * of tracking properties.
 */
package com.elroren.feature.settings

data class SettingsSubscriptionCardActionEvent(
  val element: SettingsSubscriptionCardElement,
  val action: String,
  val subscriptionType: String,
  val subscriptionId: String = "",
  val component: String,
  val componentTitle: String,
  val fromEntrance: String,
  val targetType: String,
  val targetName: String = "",
) {
  val eventName: String
    get() = "coze_subscription_action"

  val properties: Map<String, String>
    get() = buildMap {
      put("action", action)
      put("subscription_type", subscriptionType)
      // Optional fields are left out when blank, so an empty or whitespace-only subscription id,
      // target type or target name adds no key.
      if (subscriptionId.isNotBlank()) put("subscription_id", subscriptionId)
      put("component", component)
      put("component_title", componentTitle)
      put("from_entrance", fromEntrance)
      if (targetType.isNotBlank()) put("target_type", targetType)
      if (targetName.isNotBlank()) put("target_name", targetName)
      // Seat and Points add a product type with an empty product id, while Header and Upgrade add
      // nothing.
      when (element) {
        SettingsSubscriptionCardElement.Seat -> {
          put("product_type", "seats")
          put("product_id", "")
        }
        SettingsSubscriptionCardElement.Points -> {
          put("product_type", "points")
          put("product_id", "")
        }
        SettingsSubscriptionCardElement.Header,
        SettingsSubscriptionCardElement.Upgrade -> Unit
      }
    }
}
