package com.elroren.feature.skill

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.elroren.domain.skill.SkillPageData
import com.elroren.domain.skill.SkillRepository
import com.elroren.domain.skill.SkillSearchScope
import com.elroren.domain.skill.SkillSummary
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch

// Only one deletion runs at a time; the skill is dropped from every local list once the repository succeeds.
private fun deleteMySkill(
  scope: CoroutineScope,
  deletingSkillId: MutableState<String?>,
  repository: SkillRepository,
  onShowFeedback: (SkillFeedbackKind, String) -> Unit,
  searchResults: MutableState<List<SkillSummary>>,
  mySkills: MutableState<MySkillPagingState>,
  installedIds: MutableState<Set<String>>,
  pageData: MutableState<SkillPageData?>,
  storePaging: MutableState<SkillSearchPagingState>,
  enterprisePaging: MutableState<SkillSearchPagingState>,
  datasetPaging: MutableState<SkillSearchPagingState>,
  operationSkill: MutableState<SkillSummary?>,
  deleteCandidate: MutableState<SkillSummary?>,
  skill: SkillSummary,
) {
  // A second request while any deletion is running is dropped, not queued, even for a different
  // skill.
  if (getDeletingSkillId(deletingSkillId) != null) {
    return
  }
  // The id is set before launching so a repeat call in the same frame already sees a deletion in
  // progress.
  setDeletingSkillId(deletingSkillId, skill.id)
  scope.launch {
    repository.removeSkillFromAccount(skill.id).onSuccess {
      setSearchResults(searchResults, getSearchResults(searchResults).filter { it.id != skill.id })
      setMySkills(mySkills, getMySkills(mySkills).remove(skill.id))
      // Both the skill id and its product id are removed because the installed set can be keyed by
      // either.
      setInstalledIds(installedIds, getInstalledIds(installedIds) - skill.id - skill.productId)
      setPageData(pageData, getPageData(pageData)?.withoutInstalledSkill(skill))
      setStorePaging(
        storePaging,
        getStorePaging(storePaging).copy(items = getStorePaging(storePaging).items.withoutInstalledSkill(skill)),
      )
      setEnterprisePaging(
        enterprisePaging,
        getEnterprisePaging(enterprisePaging).copy(items = getEnterprisePaging(enterprisePaging).items.withoutInstalledSkill(skill)),
      )
      setDatasetPaging(
        datasetPaging,
        getDatasetPaging(datasetPaging).copy(items = getDatasetPaging(datasetPaging).items.withoutInstalledSkill(skill)),
      )
      // The menu and confirmation are cleared only on success; on failure they stay open for a
      // retry.
      setOperationSkill(operationSkill, null)
      setDeleteCandidate(deleteCandidate, null)
      onShowFeedback(SkillFeedbackKind.Text, "删除成功")
    }.onFailure { throwable ->
      onShowFeedback(SkillFeedbackKind.Error, throwable.message ?: "删除失败")
    }
    // This runs after both success and failure, so a failed delete does not block later ones.
    setDeletingSkillId(deletingSkillId, null)
  }
}

private fun completeMineInstallation(
  scope: CoroutineScope,
  onShowFeedback: (SkillFeedbackKind, String) -> Unit,
  completeInstallation: () -> Unit,
  installedIds: MutableState<Set<String>>,
  pageData: MutableState<SkillPageData?>,
  storePaging: MutableState<SkillSearchPagingState>,
  enterprisePaging: MutableState<SkillSearchPagingState>,
  datasetPaging: MutableState<SkillSearchPagingState>,
  mySkills: MutableState<MySkillPagingState>,
  searchScope: MutableState<SkillSearchScope>,
  searchResults: MutableState<List<SkillSummary>>,
  selectionDetail: MutableState<SkillSelectionDetailEntry?>,
  trackingReporter: State<SkillProductTrackingReporter>,
  isSearchMode: MutableState<Boolean>,
  searchQuery: MutableState<String>,
  authorizationContinuationController: SkillAuthorizationContinuationController,
  authorizationPrompt: MutableState<SkillAuthorizationPrompt?>,
  skill: SkillSummary,
) {
  // This is deferred: it runs only when the authorization flow invokes it, and it marks the skill
  // installed before calling completeInstallation.
  val markMineInstalled = {
    markInstalled(
      installedIds,
      pageData,
      storePaging,
      enterprisePaging,
      datasetPaging,
      mySkills,
      searchScope,
      searchResults,
      selectionDetail,
      skill,
    )
    getTrackingReporter(trackingReporter).reportSafely(
      skill.skillStoreTrackingEvent(
        eventName = "install_success",
        module = "install_popup",
        card = if (isSearchMode(isSearchMode)) {
          skillTrackingFromPosition(getSearchScope(searchScope))
        } else {
          "my_skill"
        },
        message = "添加成功",
        extra = if (isSearchMode(isSearchMode)) {
          // The search query is trimmed so surrounding spaces do not change the tracked value.
          skillSearchTrackingExtra(getSearchQuery(searchQuery).trim())
        } else {
          emptyMap()
        },
      ),
    )
    onShowFeedback(SkillFeedbackKind.Text, "添加成功")
    completeInstallation()
  }
  // UNDISPATCHED starts the authorization flow at once on the caller's thread, up to its first
  // suspension, before this function returns.
  scope.launch(start = CoroutineStart.UNDISPATCHED) {
    continueAfterAuthorization(
      authorizationContinuationController,
      onShowFeedback,
      authorizationPrompt,
      skill,
      SkillAuthorizationMode.Install,
      completeInstallation = markMineInstalled,
    )
  }
}
