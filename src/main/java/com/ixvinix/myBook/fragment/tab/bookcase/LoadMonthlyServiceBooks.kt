package com.ixvinix.myBook.fragment.tab.bookcase

/*
 *   Loads the books of a monthly service from the local database and reports them to the view.
 * */
suspend fun loadMonthlyServiceBooks(view: MonthlyServiceView, code: String, sort: Int){
    val bean = view.monthlyServiceRepo.getMonthlyServiceBooksWithoutAPI(code, view.categoryFilter, view.getSortType(sort))
    // A null result reports nothing, so the view keeps its current books.
    bean?.let {
        view.iDownloadMonthlyServiceBooksApi.finishGetMonthlyServiceBooksFromDB(it)
    }
}
