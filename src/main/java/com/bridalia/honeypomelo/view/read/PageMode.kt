package com.bridalia.honeypomelo.view.read

/** How the reader turns a page. */
enum class PageMode { SIMULATION, COVER, SLIDE, NONE, SCROLL }
