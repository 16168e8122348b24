package com.bridalia.honeypomelo.view.read

/**
 * The reader's settings, shared by every reading screen of the process.
 */
class ReadSettingManager private constructor() {
    var pageMode = PageMode.SIMULATION
    var pageStyle = 0
    var textSize = 60
    /** Gap between lines, as a fraction of the text size. */
    var word_spacing = 1.0f

    companion object {
        /**
         * Built on the first getInstance call; lazy synchronizes by default, so every thread gets
         * the same instance.
         */
        private val single by lazy { ReadSettingManager() }

        @JvmStatic
        fun getInstance(): ReadSettingManager = single
    }
}
