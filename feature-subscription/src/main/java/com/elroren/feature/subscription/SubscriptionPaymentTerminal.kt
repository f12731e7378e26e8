/*
 * Lists the final outcomes a subscription payment attempt can report.
 */
package com.elroren.feature.subscription

enum class SubscriptionPaymentTerminal { Success, Canceled, Unavailable, ProductMissing, StorefrontUnavailable, Failed }
