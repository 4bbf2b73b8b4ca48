/*
 * Base Fragment for one page of a pager, which subclasses fill in with back handling, type, order,
 * visibility, refresh and best-fit state. Exiting full screen, resetting page info and resetting
 * scaling default to no-ops. A Handler can be stored for subclasses through
 * setShowLastPageHandler.
 */
package com.beldarex.gsiebook.lib;

import android.os.Handler;

import androidx.fragment.app.Fragment;

public abstract class PageFragment extends Fragment {

    public abstract boolean onBackPressed();

    public abstract String getFragmentType();

    public abstract void setOrder(int order);

    public abstract int getOrder();

    public abstract void becomeVisibleToUser();
    public abstract void becomeInvisibleToUser();
    public abstract boolean isVisibleToUser();
    public void exitFullScreen(){}

    public void resetPageInfo(PageFragmentInfo info) {}

    @Override
    public String toString() {
        String description;
        // Builds "[" + super.toString() + ", order= N, type= T]" from the abstract getters, so it
        // works only once a subclass supplies them.
        description = "[" + super.toString();
        description += ", order= " + this.getOrder();
        description += ", type= " + this.getFragmentType() + "]";
        return description;
    }

    protected Handler showLastPageHandler;
    public void setShowLastPageHandler(Handler handler) {
        showLastPageHandler = handler;
    }

    public abstract void refresh();
    public void resetPageScaling(){}

    public abstract boolean isBestFit();
}
