package com.bridalia.honeypomelo.bean

/**
 * One chapter's text, as selectNovelsChapterDetails answers it.
 */
class ChapterDataBean : BaseBean() {
    /**
     * This stays null when the response has no data field.
     */
    var data: String? = null
}
