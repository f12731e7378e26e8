/*
 * Carries the non-success response code of a rejected feature access request.
 */
package com.elroren.data.featureaccess

class FeatureAccessBusinessException(val code: String) :
    IllegalStateException("Feature access request rejected")
