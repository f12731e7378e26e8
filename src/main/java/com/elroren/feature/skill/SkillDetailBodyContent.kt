/*
 * Decides which body the skill detail page shows by reading shared MutableState holders in a fixed
 * priority order: loading, error text, missing detail, skill package, then the regular skill
 * layout. The class only keeps the states, flags and callbacks its owner passes in. Because invoke
 * reads those states during composition, any change to them makes the body recompose and possibly
 * switch branch. Each branch except the skeleton wraps its content in a Box tagged with an ERROR,
 * EMPTY or CONTENT meaningful-content type. The regular branch computes the member-benefit display
 * and hands rating, upgrade and rating-exposure callbacks down to SkillDetailContent.
 */
package com.elroren.feature.skill

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.elroren.domain.commerce.UpgradeDialogRequest
import com.elroren.domain.skill.SkillDetail
import com.elroren.domain.skill.SkillRepository
import com.elroren.ui.architecture.diagnostics.PageMeaningfulContentType
import com.elroren.ui.architecture.diagnostics.pageMeaningfulContent
import com.elroren.ui.components.markdown.CozeMarkdownRenderer
import kotlinx.coroutines.CoroutineScope

// Body of the skill detail page: skeleton, error, empty, skill package or regular skill content.
internal class SkillDetailBodyContent(
    private val loading: MutableState<Boolean>,
    private val errorText: MutableState<String?>,
    private val icons: SkillIcons,
    private val detailState: MutableState<SkillDetail?>,
    private val renderSkillImage: @Composable (
        String?,
        Modifier,
        (@Composable () -> Unit)?,
    ) -> Unit,
    private val showPackageMemberBenefitTags: Boolean,
    private val markdownRenderer: CozeMarkdownRenderer?,
    private val isEnterpriseAccount: Boolean,
    private val currentProductTrackingReporter: State<SkillProductTrackingReporter?>,
    private val userRating: MutableState<Int?>,
    private val coroutineScope: CoroutineScope,
    private val skillRepository: SkillRepository,
    private val onShowFeedback: (com.elroren.feature.skill.SkillFeedbackKind, String?) -> Unit,
    private val onOpenSubscription: (UpgradeDialogRequest) -> Unit,
    private val onOpenTaskUrl: (String?) -> Unit,
    private val ratingExposureTracker: SkillRatingExposureTracker,
    private val skillApiFreeBenefitAvailable: MutableState<Boolean>,
    private val ratingSubmitting: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        // The base modifier starts empty, and each branch adds its own content-type tag to it.
        val contentModifier = Modifier
        // Branches are checked top to bottom, so loading wins over an error and an error wins over
        // a loaded detail. For example, loading=true with errorText set still shows only the
        // skeleton.
        when {
            loading.value -> {
                SkillDetailSkeleton()
            }

            // Reached only when loading is false; any non-null errorText, even an empty one,
            // selects the error view.
            errorText.value != null -> {
                Box(
                    modifier = contentModifier
                        .pageMeaningfulContent(PageMeaningfulContentType.ERROR),
                    contentAlignment = Alignment.TopStart,
                ) {
                    SkillEmptyState(
                        icon = icons.circleAlert,
                        title = "加载失败",
                        message = errorText.value.orEmpty(),
                    )
                }
            }

            // Reached only when not loading and errorText is null; a null detail then shows a
            // fixed empty message.
            detailState.value == null -> {
                Box(
                    modifier = contentModifier
                        .pageMeaningfulContent(PageMeaningfulContentType.EMPTY),
                    contentAlignment = Alignment.TopStart,
                ) {
                    SkillEmptyState(
                        icon = icons.circleAlert,
                        title = "暂无详情",
                        message = "未找到该技能",
                    )
                }
            }

            // A null detail is already handled above, so the `!!` reads below hold when this
            // branch is chosen. The package layout takes precedence over the regular one.
            detailState.value?.isSkillPackage == true -> {
                val packageModifier = contentModifier
                    .pageMeaningfulContent(PageMeaningfulContentType.CONTENT)
                Box(
                    modifier = packageModifier,
                    contentAlignment = Alignment.TopStart,
                ) {
                    // The package layout uses the showPackageMemberBenefitTags flag as passed in,
                    // while the regular branch computes its tag from the detail.
                    SkillPackageDetailContent(
                        icons = icons,
                        renderSkillImage = renderSkillImage,
                        detail = detailState.value!!,
                        showMemberBenefitTag = showPackageMemberBenefitTags,
                        markdownRenderer = markdownRenderer,
                        pageBackground = SkillPageBackground,
                    )
                }
            }

            else -> {
                run {
                    val normalModifier = contentModifier
                        .pageMeaningfulContent(PageMeaningfulContentType.CONTENT)
                    Box(
                    modifier = normalModifier,
                    contentAlignment = Alignment.TopStart,
                ) {
                    // Tag visibility depends on the detail and the enterprise flag. The
                    // presentation also reads skillApiFreeBenefitAvailable.value, so changing that
                    // state recomposes with a new presentation.
                    val showMemberBenefitTag = memberBenefitTagVisible(detailState.value!!, isEnterpriseAccount)
                    val memberBenefitPresentation = memberBenefitPresentation(
                        detail = detailState.value!!,
                        isEnterpriseAccount = isEnterpriseAccount,
                        skillApiFreeBenefitAvailable = skillApiFreeBenefitAvailable.value,
                    )
                    // userRating and ratingSubmitting are read here, so the rating UI recomposes
                    // when submitRating updates them. The rating, upgrade and exposure lambdas
                    // re-read detailState.value when they run instead of capturing the detail at
                    // composition.
                    SkillDetailContent(
                        icons = icons,
                        renderSkillImage = renderSkillImage,
                        detail = detailState.value!!,
                        showMemberBenefitTag = showMemberBenefitTag,
                        memberBenefitPresentation = memberBenefitPresentation,
                        userRating = userRating.value,
                        isRatingSubmitting = ratingSubmitting.value,
                        onSubmitRating = { rating ->
                            submitRating(
                                scope = coroutineScope,
                                skillApi = skillRepository,
                                detailState = detailState,
                                currentDetail = detailState.value!!,
                                ratingSubmitting = ratingSubmitting,
                                userRating = userRating,
                                currentProductTrackingReporter = currentProductTrackingReporter,
                                onShowFeedback = onShowFeedback,
                                rating = rating,
                            )
                        },
                        onUpgradeClick = {
                            onOpenSubscription(skillApiFreeUpgradeDialogRequest(detailState.value!!))
                        },
                        onOpenTaskUrl = onOpenTaskUrl,
                        markdownRenderer = markdownRenderer,
                        pageBackground = SkillPageBackground,
                        onRatingModuleExposure = {
                            val currentDetail = detailState.value!!
                            val ratingTrackingId = currentDetail.entityId.ifBlank { detailState.value!!.productId }
                            if (ratingExposureTracker.shouldReport(ratingTrackingId, true)) {
                                // The tracking id is entityId, or productId when entityId is
                                // blank. For example, entityId " " with productId "p1" gives "p1".
                                // The tracker's shouldReport decides whether this exposure is
                                // sent, and reportSafely is called on the reporter state's current
                                // value, which may be null.
                                currentProductTrackingReporter.value.reportSafely(skillRatingModuleTrackingEvent(ratingTrackingId))
                            }
                        },
                    )
                }
                }
            }
        }
    }
}
