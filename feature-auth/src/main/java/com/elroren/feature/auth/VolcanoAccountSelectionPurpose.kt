/*
 * Names the two purposes an account selection can be opened for.
 */
package com.elroren.feature.auth

enum class VolcanoAccountSelectionPurpose {
  IdentitySelection,
  BindThirdParty,
}
