package com.bridalia.honeypomelo.view.read

/** One entry of the reader's chapter list; `chapterId` is the chapter's numeric id as text. */
class TxtChapter(val chapterId: String, val title: String?)
