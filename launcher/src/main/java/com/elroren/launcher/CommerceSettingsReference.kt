package com.elroren.launcher

import com.elroren.domain.commerce.CommerceSettings
import com.elroren.domain.settings.AppSettingsRepository

// Bound suspend reference to the repository's commerce settings loader.
internal fun commerceSettingsReference(
  receiver: AppSettingsRepository,
): suspend () -> Result<CommerceSettings> = receiver::getCommerceSettings
