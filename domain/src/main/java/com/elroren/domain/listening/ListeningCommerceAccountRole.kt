/*
 * Roles an account can hold in listening commerce: owner, admin or member.
 */
package com.elroren.domain.listening

enum class ListeningCommerceAccountRole {
    Owner,
    Admin,
    Member
}
