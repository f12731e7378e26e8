/*
 * Parses and orders semantic versions. parse validates and drops build metadata first. It then
 * requires exactly three all-digit core parts and splits any text after the first '-' into
 * dot-separated prerelease identifiers, rejecting leading zeros as hasInvalidLeadingZero decides.
 * compareTo orders by major, minor and patch, then by prerelease, so build metadata never affects
 * order.
 */
package com.elroren.domain.achievement

/**
 * MAJOR.MINOR.PATCH with an optional -prerelease and +build part; build metadata takes no part in
 * ordering, and a prerelease sorts before its release.
 */
internal data class SemanticVersion(
    val major: Int,
    val minor: Int,
    val patch: Int,
    val prerelease: List<String>,
) : Comparable<SemanticVersion> {
    override fun compareTo(other: SemanticVersion): Int {
        compareValues(major, other.major).let { if (it != 0) return it }
        compareValues(minor, other.minor).let { if (it != 0) return it }
        compareValues(patch, other.patch).let { if (it != 0) return it }
        if (prerelease.isEmpty() || other.prerelease.isEmpty()) {
            // With either list empty, the longer one sorts first. For 1.0.0 against 1.0.0-alpha
            // that is compareValues(1, 0) = 1, so the release sorts after; with both empty the
            // result is 0.
            return compareValues(other.prerelease.size, prerelease.size).coerceIn(-1, 1)
        }
        // Identifiers are compared pairwise up to the shorter list's length;
        // comparePrereleaseIdentifier decides each pair.
        for (index in 0 until minOf(prerelease.size, other.prerelease.size)) {
            comparePrereleaseIdentifier(prerelease[index], other.prerelease[index]).let { if (it != 0) return it }
        }
        // With an equal common prefix, the longer list sorts later, so alpha sorts before alpha.1.
        return compareValues(prerelease.size, other.prerelease.size)
    }

    companion object {
        /**
         * One or more ASCII letters, digits or hyphens; used for both build and prerelease
         * identifiers.
         */
        private val identifier = Regex("[0-9A-Za-z-]+")

        /** Null for anything that is not a full semantic version, such as "1.2" or "01.2.3". */
        fun parse(text: String): SemanticVersion? {
            // "1.2.3-rc.1+b.5" becomes "1.2.3-rc.1"; a hyphen inside the build part therefore
            // never reaches the prerelease split.
            val withoutBuild = text.trim().substringBefore('+')
            val build = text.trim().substringAfter('+', missingDelimiterValue = "")
            // A trailing or doubled '+' segment is empty and fails the regex, so "1.2.3+" returns
            // null.
            if (text.trim().contains('+') && build.split('.').any { !identifier.matches(it) }) return null
            // Only the first '-' splits, so "1.2.3-x-y" keeps "x-y" as its prerelease.
            val core = withoutBuild.substringBefore('-')
            val pre = withoutBuild.substringAfter('-', missingDelimiterValue = "")
            val numbers = core.split('.')
            if (numbers.size != 3 || numbers.any { it.isEmpty() || !it.all(Char::isDigit) || it.hasInvalidLeadingZero() }) {
                return null
            }
            // This tests for the hyphen rather than an empty pre, so "1.2.3-" yields [""], which
            // fails the identifier check and returns null.
            val prerelease = if (withoutBuild.contains('-')) pre.split('.') else emptyList()
            if (prerelease.any { !identifier.matches(it) || (it.all(Char::isDigit) && it.hasInvalidLeadingZero()) }) {
                return null
            }
            // toIntOrNull returns null for parts that overflow Int, such as "99999999999.0.0", so
            // parse returns null instead of throwing.
            return SemanticVersion(
                major = numbers[0].toIntOrNull() ?: return null,
                minor = numbers[1].toIntOrNull() ?: return null,
                patch = numbers[2].toIntOrNull() ?: return null,
                prerelease = prerelease,
            )
        }
    }
}
