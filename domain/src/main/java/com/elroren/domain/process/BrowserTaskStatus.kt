/*
 * Lists the three values a browser task's status can take.
 */
package com.elroren.domain.process

enum class BrowserTaskStatus {
    Waiting,
    Running,
    Finished,
}
