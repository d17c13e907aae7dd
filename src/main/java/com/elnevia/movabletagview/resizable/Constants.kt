/*
 * Holds one compile-time float constant, reached through the companion object.
 */
package com.elnevia.movabletagview.resizable

class Constants {
    companion object {
        const val SUBTITLE_TITLE_RATIO = 0.7f
    }
}
