package com.ixvinix.myBook.core.common.constant

// Book cover view mode
enum class BookCoverViewMode {
    /**
     * Ordinals follow this order, so reordering changes any ordinal that is stored or compared.
     */
    DOWNLOAD_MODE,
    SELECT_MODE,
    COMMON_MODE,
    STILL_MODE
}
