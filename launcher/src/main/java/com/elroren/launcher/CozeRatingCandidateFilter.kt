/*
 * Accepts a rating candidate only when it is not blank.
 */
package com.elroren.launcher

private val CozeRatingCandidateFilter: (String) -> Boolean = String::isNotBlank
