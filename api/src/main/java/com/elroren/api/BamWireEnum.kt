/*
 * Lets an implementing type expose a single BamValue that stands for it.
 */
package com.elroren.api

interface BamWireEnum {
    val wireValue: BamValue
}
