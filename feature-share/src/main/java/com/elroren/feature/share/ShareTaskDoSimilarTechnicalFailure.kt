/*
 * A stateless singleton passed to the technical reporter's report method.
 */
package com.elroren.feature.share

data object ShareTaskDoSimilarTechnicalFailure
