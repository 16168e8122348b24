package com.bridalia.honeypomelo.view.read

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.TextPaint
import androidx.core.content.ContextCompat
import com.bridalia.honeypomelo.R
import com.bridalia.honeypomelo.bean.BookDataBean

/**
 * Lays the current chapter's text out in pages that fit the PageView, draws the current page and
 * turns pages. The chapter texts live in `collBook.bookDataBeans` (content null = not downloaded).
 */
class PageLoader(private val pageView: PageView) {
    interface OnPageChangeListener {
        /** A chapter became the current one (its text may still have to be downloaded). */
        fun onChapterChange(pos: Int)
        fun onPageChange(pos: Int)
    }

    private val settings = ReadSettingManager.getInstance()
    /**
     * A style index 0..3 picks the background from this array.
     */
    private val styleColors = intArrayOf(R.color.read_bg_0, R.color.read_bg_1, R.color.read_bg_2, R.color.read_bg_3)
    private val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    private val tipPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    /**
     * The margin is 16dp. It is also the tip text size.
     */
    private val margin = pageView.resources.displayMetrics.density * 16

    var collBook = BookDataBean()
    var listener: OnPageChangeListener? = null
    var chapterList: List<TxtChapter> = emptyList()
        private set
    private var mCurChapterPos = 0
    /** Page within the chapter; -1 asks for the chapter's last page once it is laid out. */
    private var pagePos = 0
    private var pages: List<List<String>> = emptyList()
    private var mTextSize = settings.textSize
    private var mWordSpacing = settings.word_spacing
    private var mPageStyle = settings.pageStyle

    init {
        pageView.pageLoader = this
        tipPaint.textSize = margin
        applyTextSize()
        setPageStyle(mPageStyle)
    }

    fun getmCurChapterPos(): Int = mCurChapterPos

    fun getmTextSize(): Int = mTextSize

    fun getmWordSpacing(): Float = mWordSpacing

    fun getPagePos(): Int = pagePos

    fun getPageCount(): Int = pages.size

    /** Sets the text size in px and takes up the stored word spacing, then lays the chapter out again. */
    fun setTextSize(size: Int) {
        mTextSize = size
        settings.textSize = size
        applyTextSize()
        openChapter()
    }

    private fun applyTextSize() {
        // Word spacing is read back from the settings here, so a stored change only shows after
        // the next setTextSize.
        mWordSpacing = settings.word_spacing
        textPaint.textSize = mTextSize.toFloat()
    }

    fun setPageMode(mode: PageMode) {
        settings.pageMode = mode
    }

    /** Background and text colour: 0..3 (3 is the dark one). */
    fun setPageStyle(style: Int) {
        mPageStyle = style
        settings.pageStyle = style
        textPaint.color = if (style == 3) Color.parseColor("#9E9E9E") else Color.parseColor("#333333")
        tipPaint.color = textPaint.color
        pageView.setBackgroundColor(ContextCompat.getColor(pageView.context, styleColors[style]))
    }

    /** Rebuilds the chapter list from the book's chapters. */
    fun refreshChapterList() {
        // A book without chapters gives an empty list.
        chapterList = collBook.bookDataBeans.orEmpty().map { TxtChapter(it.id.toString(), it.title) }
        pageView.invalidate()
    }

    fun skipToChapter(pos: Int, lastPage: Boolean = false) {
        mCurChapterPos = pos
        // -1 makes openChapter land on the last page, which is used when paging back into the
        // previous chapter.
        pagePos = if (lastPage) -1 else 0
        openChapter()
        // The listener runs after layout. A chapter without text has no pages yet, and
        // onChapterChange fetches its text.
        listener?.onChapterChange(pos)
    }

    /** Lays the current chapter out again (from its text, if downloaded) and redraws. */
    fun openChapter() {
        val chapter = collBook.bookDataBeans?.getOrNull(mCurChapterPos)
        val content = chapter?.content
        // Before the view is measured, or while the text is missing, there are no pages and the
        // loading tip shows.
        pages = if (content == null || pageView.width == 0) emptyList() else layOut(chapter.title, content)
        // For example, pagePos -1 with 12 pages becomes 11, and pagePos 20 becomes 11 once a
        // larger text size leaves 12 pages. With no pages, pagePos is kept as it is.
        if (pages.isNotEmpty()) pagePos = if (pagePos < 0) pages.size - 1 else minOf(pagePos, pages.size - 1)
        pageView.invalidate()
    }

    fun nextPage() {
        // While there are no pages, next goes straight to the next chapter.
        if (pagePos >= 0 && pagePos < pages.size - 1) turnTo(pagePos + 1)
        else if (mCurChapterPos < chapterList.size - 1) skipToChapter(mCurChapterPos + 1)
    }

    fun prevPage() {
        // At page 0, or while -1 is pending, back opens the previous chapter on its last page.
        if (pagePos > 0) turnTo(pagePos - 1)
        else if (mCurChapterPos > 0) skipToChapter(mCurChapterPos - 1, true)
    }

    private fun turnTo(pos: Int) {
        pagePos = pos
        pageView.invalidate()
        // This fires only for turns within a chapter, never for chapter switches.
        listener?.onPageChange(pos)
    }

    /**
     * Text 48px with spacing 0.5 gives 72px lines.
     */
    private fun lineHeight() = mTextSize * (1 + mWordSpacing)

    private fun layOut(title: String?, content: String): List<List<String>> {
        val width = pageView.width - 2 * margin
        // Three margins are left for the top, the bottom and the page-number row.
        val height = pageView.height - 3 * margin
        // A page holds at least one line, even when it is shorter than a line.
        val linesPerPage = maxOf(1, (height / lineHeight()).toInt())
        val lines = ArrayList<String>()
        // Blank lines are dropped, and each paragraph is indented with two ideographic spaces.
        val paragraphs = content.split("\n").map { it.trim() }.filter { it.isNotEmpty() }.map { "\u3000\u3000$it" }
        (listOfNotNull(title) + paragraphs).forEach {
            var rest = it
            while (rest.isNotEmpty()) {
                // breakText returns how many characters fit the width. The minimum of 1 ensures
                // progress when not even one fits.
                val count = maxOf(1, textPaint.breakText(rest, true, width, null))
                lines.add(rest.substring(0, count))
                rest = rest.substring(count)
            }
        }
        // For example, 95 lines at 20 per page make 5 pages, the last with 15.
        return lines.chunked(linesPerPage)
    }

    fun draw(canvas: Canvas) {
        val page = pages.getOrNull(pagePos)
        if (page == null) {
            // The tip shows while there are no pages, or while pagePos is out of range, as with a
            // pending -1.
            canvas.drawText("正在加载…", margin, pageView.height / 2f, tipPaint)
            return
        }
        page.forEachIndexed { i, line ->
            canvas.drawText(line, margin, margin + mTextSize + i * lineHeight(), textPaint)
        }
        // The page number is shown 1-based, as in 3/12.
        canvas.drawText("${pagePos + 1}/${pages.size}", margin, pageView.height - margin, tipPaint)
    }
}
