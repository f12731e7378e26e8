/*
 * Names the storage directories a file operation can target.
 */
package com.elroren.runtime.file

enum class CozeFileDirectory {
    Cache,
    Documents,
    Downloads,
}
