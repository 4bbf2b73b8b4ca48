/*
 * Holds three string lists, each defaulting to empty, and reads or replaces one of them by
 * dispatching on a CatagorySortType value.
 */
package com.ixvinix.myBook.bean

data class SortedBooks(
    var newest: List<String> = emptyList(),
    var hottest: List<String> = emptyList(),
    var recommend: List<String> = emptyList()
) {
    fun getBooksBySort(category: CatagorySortType): List<String> {
        // The when has no else branch, so it compiles only while these cases cover every
        // CatagorySortType value.
        return when(category){
            CatagorySortType.NEWEST -> newest
            CatagorySortType.HOTTEST -> hottest
            CatagorySortType.RECOMMEND -> recommend
        }
    }

    /**
     * Replaces the list and returns this same instance, so calls can be chained.
     */
    fun setBooksBySort(category: CatagorySortType, books: List<String>): SortedBooks {
        when(category){
            CatagorySortType.NEWEST -> newest = books
            CatagorySortType.HOTTEST -> hottest = books
            CatagorySortType.RECOMMEND -> recommend = books
        }
        return this
    }
}
