/*
 * Account kinds in listening commerce: personal, team or enterprise.
 */
package com.elroren.domain.listening

enum class ListeningCommerceAccountType {
    Personal,
    Team,
    Enterprise
}
