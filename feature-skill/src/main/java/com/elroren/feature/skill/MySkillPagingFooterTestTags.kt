/*
 * Test tags that MySkillPagingFooter sets on its root, spinner and retry button.
 */
package com.elroren.feature.skill

internal object MySkillPagingFooterTestTags {
    const val Root = "my-skill-paging-footer"
    const val Loading = "my-skill-paging-footer-loading"
    const val Retry = "my-skill-paging-footer-retry"
}
