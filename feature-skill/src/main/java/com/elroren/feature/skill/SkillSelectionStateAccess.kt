/*
 * Thin accessors that only read or assign the value of Compose state holders, so a write through
 * any of them notifies readers exactly as a direct assignment would. Some are receiver extensions
 * (read/write names), others take the holder as an argument (get/set names), and several pairs
 * perform the same read on the same holder type. Nothing here tells holders of one type apart: the
 * three paging holders and the three nullable String holders are distinguished only by which
 * object the caller passes. The file keeps no state of its own; the last write to a holder wins.
 */
package com.elroren.feature.skill

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.elroren.domain.skill.SkillDetail
import com.elroren.domain.skill.SkillPageData
import com.elroren.domain.skill.SkillSearchScope
import com.elroren.domain.skill.SkillSummary

// Reads and writes of the selection panel's state holders, in the forms its action handlers call.

internal fun MutableState<Boolean>.readSearchOpen(): Boolean = value

internal fun MutableState<SkillSearchScope>.readSearchScope(): SkillSearchScope = value

internal fun MutableState<String>.readSearchQuery(): String = value

internal fun MutableState<SkillSelectionTab>.readSelectedTab(): SkillSelectionTab = value

/**
 * Takes a read-only State, so the reporter can be read through this helper but never replaced.
 */
internal fun State<SkillProductTrackingReporter>.readProductTrackingReporter(): SkillProductTrackingReporter = value

internal fun MutableState<String?>.readInstallingProductId(): String? = value

/**
 * Null is stored as is; the previous id is neither checked nor returned, so a later write silently
 * overwrites an earlier one.
 */
internal fun MutableState<String?>.writeInstallingProductId(productId: String?) {
    value = productId
}

internal fun MutableState<SkillDetail?>.writeSkillDetail(detail: SkillDetail?) {
    value = detail
}

internal fun MutableState<String?>.writeDetailProductId(productId: String?) {
    value = productId
}

internal fun MutableState<SkillSelectionDetailEntry?>.writeDetailEntry(entry: SkillSelectionDetailEntry?) {
    value = entry
}

/**
 * Same String? holder type as the installing and detail product ids, so passing the wrong holder
 * still compiles.
 */
internal fun getDeletingSkillId(state: MutableState<String?>): String? = state.value

internal fun setDeletingSkillId(state: MutableState<String?>, skillId: String?) {
    state.value = skillId
}

internal fun getSearchResults(state: MutableState<List<SkillSummary>>): List<SkillSummary> = state.value

/**
 * The whole list is replaced rather than merged, so callers appending results must read, combine
 * and write back themselves.
 */
internal fun setSearchResults(state: MutableState<List<SkillSummary>>, results: List<SkillSummary>) {
    state.value = results
}

internal fun getMySkills(state: MutableState<MySkillPagingState>): MySkillPagingState = state.value

internal fun setMySkills(state: MutableState<MySkillPagingState>, paging: MySkillPagingState) {
    state.value = paging
}

internal fun getInstalledIds(state: MutableState<Set<String>>): Set<String> = state.value

internal fun setInstalledIds(state: MutableState<Set<String>>, ids: Set<String>) {
    state.value = ids
}

internal fun getPageData(state: MutableState<SkillPageData?>): SkillPageData? = state.value

internal fun setPageData(state: MutableState<SkillPageData?>, data: SkillPageData?) {
    state.value = data
}

/**
 * Store, enterprise and dataset paging share one type and identical bodies; only the holder passed
 * in decides which paging state is touched.
 */
internal fun getStorePaging(state: MutableState<SkillSearchPagingState>): SkillSearchPagingState = state.value

internal fun setStorePaging(state: MutableState<SkillSearchPagingState>, paging: SkillSearchPagingState) {
    state.value = paging
}

internal fun getEnterprisePaging(state: MutableState<SkillSearchPagingState>): SkillSearchPagingState = state.value

internal fun setEnterprisePaging(state: MutableState<SkillSearchPagingState>, paging: SkillSearchPagingState) {
    state.value = paging
}

internal fun getDatasetPaging(state: MutableState<SkillSearchPagingState>): SkillSearchPagingState = state.value

internal fun setDatasetPaging(state: MutableState<SkillSearchPagingState>, paging: SkillSearchPagingState) {
    state.value = paging
}

/**
 * Writer only, like setDeleteCandidate below; both accept null to clear the held skill.
 */
internal fun setOperationSkill(state: MutableState<SkillSummary?>, skill: SkillSummary?) {
    state.value = skill
}

internal fun setDeleteCandidate(state: MutableState<SkillSummary?>, skill: SkillSummary?) {
    state.value = skill
}

/**
 * Same read as readProductTrackingReporter, in argument form.
 */
internal fun getTrackingReporter(state: State<SkillProductTrackingReporter>): SkillProductTrackingReporter = state.value

/**
 * Same read as readSearchOpen on a Boolean holder.
 */
internal fun isSearchMode(state: MutableState<Boolean>): Boolean = state.value

/**
 * Same read as readSearchQuery.
 */
internal fun getSearchQuery(state: MutableState<String>): String = state.value
