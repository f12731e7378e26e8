/*
 * Loads industry categories, turning any failure into an empty list.
 */
package com.elroren.data.skill

import com.elroren.domain.skill.SkillIndustryCategory

import java.util.concurrent.CancellationException

internal suspend fun CozeSkillRepository.fetchIndustryCategoriesOrEmpty(): List<SkillIndustryCategory> {
        return try {
            getIndustryCategories()
        } catch (e: CancellationException) {
            // Rethrown before the Throwable catch so a cancelled coroutine stops instead of
            // returning empty.
            throw e
        } catch (_: Throwable) {
            emptyList()
        }
    }
