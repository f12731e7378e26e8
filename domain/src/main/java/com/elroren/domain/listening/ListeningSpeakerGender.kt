/*
 * Lists the two speaker genders, Female and Male, as enum constants.
 */
package com.elroren.domain.listening

enum class ListeningSpeakerGender {
    Female,
    Male,
}
