/*
 * Distinguishes the two artifact kinds: a deployment or a page.
 */
package com.elroren.feature.deployment

enum class DeploymentArtifactKind { Deployment, Page }
