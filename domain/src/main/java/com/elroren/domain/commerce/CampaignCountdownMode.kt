/*
 * Selects between a Dynamic countdown and a FixedText one.
 */
package com.elroren.domain.commerce

enum class CampaignCountdownMode { Dynamic, FixedText }
