package com.bridalia.honeypomelo.bean

/**
 * A novel's chapter list, as selectNovelsChapter answers it.
 */
class BookChapterListBean : BaseBean() {
    /**
     * This is null or empty when missing, and ReadActivity then opens no chapter.
     */
    var data: List<BookChapterBean>? = null
}
