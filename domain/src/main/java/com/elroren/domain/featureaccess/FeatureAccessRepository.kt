/*
 * Loads the keys of features hidden for a scope, with failures kept inside the Result.
 */
package com.elroren.domain.featureaccess

interface FeatureAccessRepository {
    suspend fun loadInvisibleFeatureKeys(
        scope: FeatureAccessScope
    ): Result<Set<String>>
}
