/*
 * Adapter that gives empty bodies to the item-click and delete-click callbacks, so subclasses
 * override only the ones they use.
 */
package com.ixvinix.myBook.readingmode.common.listener;

public abstract class OnRecyclerViewItemClickListenerImpl<T> implements OnRecyclerViewItemClickListener<T> {
    @Override
    public void onItemClick(int position) {
    }

    @Override
    public void onItemClick(T data) {
    }

    @Override
    public void onDeleteButtonClick(int position) {
    }
}
