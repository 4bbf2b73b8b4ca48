/*
 * Detects when a RecyclerView has scrolled near the end of its items and asks a subclass for the
 * next page through onLoadMore. The loading flag blocks repeat requests until the item count grows
 * or setLoading clears it.
 */
package com.ixvinix.myBook.listener;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class EndLessOnScrollListener extends RecyclerView.OnScrollListener {
    private int currentPage = 0, previousTotal = 0;
    private int visibleItemCount, totalItemCount, firstVisibleItem, maxItems = 6;
    private boolean loading = true;
    private LinearLayoutManager mLinearLayoutManager;


    public EndLessOnScrollListener(LinearLayoutManager linearLayoutManager) {
        this.mLinearLayoutManager = linearLayoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        visibleItemCount = recyclerView.getChildCount();
        totalItemCount = mLinearLayoutManager.getItemCount();
        firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();

        // A larger item count means the previous page arrived, so the flag is cleared and the new
        // count becomes the baseline.
        if (loading) {
            if (totalItemCount > previousTotal) {
                loading = false;
                previousTotal = totalItemCount;
            }
        }

        // End has been reached
        if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + maxItems)) {
            // Reached when at most maxItems items lie past the visible window. For example, with
            // 20 items, 8 visible and the first visible at 6, 12 <= 12, so page 1 is requested.
            // Further requests wait until the item count exceeds 20.
            currentPage++;
            onLoadMore(currentPage);
            loading = true;
        }
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public abstract void onLoadMore(int page);
}
