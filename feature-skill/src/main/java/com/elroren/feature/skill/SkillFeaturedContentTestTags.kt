/*
 * Holds test-tag strings for the featured skill screen. Constants tag single elements, such as the
 * root, category rail and carousels, and functions build tags for elements repeated per id, such
 * as chips, hero cards and category sections.
 */
package com.elroren.feature.skill

object SkillFeaturedContentTestTags {
    const val Root = "skill-featured-root"
    const val CategoryRail = "skill-featured-category-rail"
    const val FeaturedCarousel = "skill-featured-carousel"
    const val PackagePreview = "skill-featured-package-preview"
    const val CategoryPreviewList = "skill-featured-category-preview-list"
    const val CategoryNormalList = "skill-featured-category-normal-list"
    const val CategoryPackageCarousel = "skill-featured-category-package-carousel"

    /**
     * Each builder appends the raw id to a fixed prefix, so tags are unique only when ids are. For
     * example, categoryChip("a") gives "skill-featured-category-chip-a".
     */
    fun categoryChip(id: String): String = "skill-featured-category-chip-$id"
    fun heroCard(id: String): String = "skill-featured-hero-$id"
    fun heroAction(id: String): String = "skill-featured-hero-action-$id"
    fun packagePreviewChip(id: String): String = "skill-featured-package-preview-$id"
    fun categorySection(id: String): String = "skill-featured-section-$id"
    fun categorySectionHeader(id: String): String = "skill-featured-section-header-$id"
    fun categoryPlaceholder(id: String): String = "skill-featured-section-placeholder-$id"
    fun categorySkeleton(id: String): String = "skill-featured-section-skeleton-$id"
    fun categoryError(id: String): String = "skill-featured-section-error-$id"
}
