/*
 * Wraps the repository's getCommerceSettings as a bound suspend function that returns a Result of
 * commerce settings.
 */
package com.elroren.launcher

import com.elroren.domain.commerce.CommerceSettings
import com.elroren.domain.settings.AppSettingsRepository

fun commerceSettingsFetcher(
    repository: AppSettingsRepository,
): suspend () -> Result<CommerceSettings> = repository::getCommerceSettings
