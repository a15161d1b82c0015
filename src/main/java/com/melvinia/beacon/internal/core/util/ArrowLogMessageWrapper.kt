/*
 * Returns three log lines, the message between two identical banner lines, for the caller to log
 * in order.
 */
package com.melvinia.beacon.internal.core.util

/**
 * Frames a developer-facing message between arrow lines so it stands out in the log.
 */
internal class ArrowLogMessageWrapper {
    fun wrap(message: String): List<String> = listOf(ARROWS, message, ARROWS)

    private companion object {
        const val ARROWS = ">>>>>>>>>>>>>>>>>>>> Beacon <<<<<<<<<<<<<<<<<<<<"
    }
}
