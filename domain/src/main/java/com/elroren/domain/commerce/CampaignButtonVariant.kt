/*
 * Lists the six visual styles a campaign button can take.
 */
package com.elroren.domain.commerce

enum class CampaignButtonVariant { Commerce, Primary, Secondary, Outline, Ghost, Destructive }
