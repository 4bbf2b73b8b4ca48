package com.ixvinix.myBook.readingmode.epub.drm

/**
 * File-private, so only code in this file can use this tag.
 */
private const val DRM_TAG = "🔐DRM"
