/*
 * Holds the fixed tag strings for parts of the skill detail content, each starting with
 * skill-detail-, plus builder functions that append an id, index or score to a shared prefix so
 * that repeated items, such as case cards or rating rows, each get their own tag.
 */
package com.elroren.feature.skill

object SkillDetailContentTestTags {
    const val Root = "skill-detail-content-root"
    const val Header = "skill-detail-header"
    const val Icon = "skill-detail-icon"
    const val Tags = "skill-detail-tags"
    const val Description = "skill-detail-description"
    const val Metadata = "skill-detail-metadata"
    const val StatsRoot = "skill-detail-stats"
    const val RatingRoot = "skill-detail-rating"
    const val RatingStats = "skill-detail-rating-stats"
    const val Introduction = "skill-detail-introduction"
    const val MemberBenefitCard = "skill-detail-member-benefit"
    const val MemberBenefitAction = "skill-detail-member-benefit-action"
    const val CasesSection = "skill-detail-cases-section"
    const val CaseList = "skill-detail-case-list"
    const val DatasetSection = "skill-detail-dataset-section"
    const val UserRating = "skill-detail-user-rating"
    const val ExpandToggle = "skill-detail-expand-toggle"

    fun stat(id: String) = "skill-detail-stat-$id"

    fun caseCard(index: Int) = "skill-detail-case-card-$index"

    fun caseImage(index: Int) = "skill-detail-case-image-$index"

    /**
     * The three rating builders take the same score, so score 5 yields breakdown-5, label-5 and
     * bar-5 tags for one row.
     */
    fun ratingBreakdown(score: Int) = "skill-detail-rating-breakdown-$score"

    fun ratingLabel(score: Int) = "skill-detail-rating-label-$score"

    fun ratingBar(score: Int) = "skill-detail-rating-bar-$score"
}
