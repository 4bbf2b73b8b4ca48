/*
 * Binds the twelve child views of the recyclerview_momo_book layout, whose root is an
 * InsetterConstraintLayout, to final fields. inflate creates the layout, optionally attaches it to
 * a parent, and delegates to bind. bind resolves each child by id in a fixed order and stops at
 * the first one absent, throwing a NullPointerException that names its resource. The resolved
 * views include a SwipeRefreshLayout, an AutoFitGridRecyclerView, a FloatingActionButton and a
 * Guideline, alongside image and text views, so callers get them all from one object.
 */
package com.ixvinix.myBook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ixvinix.myBook.R;
import com.ixvinix.myBook.view.AutoFitGridRecyclerView;

import dev.chrisbanes.insetter.widgets.constraintlayout.InsetterConstraintLayout;

public final class RecyclerviewMomoBookBinding implements ViewBinding {
    /**
     * Root of the inflated layout. It is reachable only through getRoot, and unlike the other
     * binding classes no public field aliases it.
     */
    @NonNull
    private final InsetterConstraintLayout rootView;

    @NonNull
    public final ImageView btnLayoutChange;

    @NonNull
    public final ImageView btnTrack;

    @NonNull
    public final ConstraintLayout clBookType;

    @NonNull
    public final ConstraintLayout clDateType;

    @NonNull
    public final FloatingActionButton floatingBtnTop;

    @NonNull
    public final Guideline glTop;

    @NonNull
    public final ImageView ivBookTypeChange;

    @NonNull
    public final ImageView ivDate;

    @NonNull
    public final AutoFitGridRecyclerView rvBooks;

    @NonNull
    public final SwipeRefreshLayout slRefresh;

    @NonNull
    public final TextView tvBookTypeChange;

    @NonNull
    public final TextView tvDateTypeChange;

    private RecyclerviewMomoBookBinding(@NonNull InsetterConstraintLayout rootView,
            @NonNull ImageView btnLayoutChange, @NonNull ImageView btnTrack,
            @NonNull ConstraintLayout clBookType, @NonNull ConstraintLayout clDateType,
            @NonNull FloatingActionButton floatingBtnTop, @NonNull Guideline glTop,
            @NonNull ImageView ivBookTypeChange, @NonNull ImageView ivDate,
            @NonNull AutoFitGridRecyclerView rvBooks, @NonNull SwipeRefreshLayout slRefresh,
            @NonNull TextView tvBookTypeChange, @NonNull TextView tvDateTypeChange) {
        this.rootView = rootView;
        this.btnLayoutChange = btnLayoutChange;
        this.btnTrack = btnTrack;
        this.clBookType = clBookType;
        this.clDateType = clDateType;
        this.floatingBtnTop = floatingBtnTop;
        this.glTop = glTop;
        this.ivBookTypeChange = ivBookTypeChange;
        this.ivDate = ivDate;
        this.rvBooks = rvBooks;
        this.slRefresh = slRefresh;
        this.tvBookTypeChange = tvBookTypeChange;
        this.tvDateTypeChange = tvDateTypeChange;
    }

    @Override
    @NonNull
    public InsetterConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RecyclerviewMomoBookBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching. The caller is responsible for adding
        // getRoot() to a view hierarchy.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RecyclerviewMomoBookBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent lets the root receive layout params generated from it. Attaching is
        // done separately so this method returns the binding instead of the parent.
        View root = inflater.inflate(R.layout.recyclerview_momo_book, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RecyclerviewMomoBookBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported by name.
        int id;
        // Every break jumps past the return to the throw, with id holding the lookup that failed.
        // For example, in a layout lacking rv_books, the eight lookups before it succeed, id is
        // R.id.rv_books at the break, and the exception names that resource.
        missingId: {
            id = R.id.btn_layout_change;
            ImageView btnLayoutChange = ViewBindings.findChildViewById(rootView, id);
            if (btnLayoutChange == null) {
                break missingId;
            }

            id = R.id.btn_track;
            ImageView btnTrack = ViewBindings.findChildViewById(rootView, id);
            if (btnTrack == null) {
                break missingId;
            }

            id = R.id.cl_book_type;
            ConstraintLayout clBookType = ViewBindings.findChildViewById(rootView, id);
            if (clBookType == null) {
                break missingId;
            }

            id = R.id.cl_date_type;
            ConstraintLayout clDateType = ViewBindings.findChildViewById(rootView, id);
            if (clDateType == null) {
                break missingId;
            }

            id = R.id.floating_btn_Top;
            FloatingActionButton floatingBtnTop = ViewBindings.findChildViewById(rootView, id);
            if (floatingBtnTop == null) {
                break missingId;
            }

            id = R.id.gl_top;
            Guideline glTop = ViewBindings.findChildViewById(rootView, id);
            if (glTop == null) {
                break missingId;
            }

            id = R.id.iv_book_type_change;
            ImageView ivBookTypeChange = ViewBindings.findChildViewById(rootView, id);
            if (ivBookTypeChange == null) {
                break missingId;
            }

            id = R.id.iv_date;
            ImageView ivDate = ViewBindings.findChildViewById(rootView, id);
            if (ivDate == null) {
                break missingId;
            }

            id = R.id.rv_books;
            // The lookup result is cast on assignment, so whatever view carries rv_books must be
            // an AutoFitGridRecyclerView. A plain RecyclerView with that id would throw
            // ClassCastException.
            AutoFitGridRecyclerView rvBooks = ViewBindings.findChildViewById(rootView, id);
            if (rvBooks == null) {
                break missingId;
            }

            id = R.id.sl_refresh;
            SwipeRefreshLayout slRefresh = ViewBindings.findChildViewById(rootView, id);
            if (slRefresh == null) {
                break missingId;
            }

            id = R.id.tv_book_type_change;
            TextView tvBookTypeChange = ViewBindings.findChildViewById(rootView, id);
            if (tvBookTypeChange == null) {
                break missingId;
            }

            id = R.id.tv_date_type_change;
            TextView tvDateTypeChange = ViewBindings.findChildViewById(rootView, id);
            if (tvDateTypeChange == null) {
                break missingId;
            }

            // The root cast requires the inflated root to be an InsetterConstraintLayout. Any
            // other type throws ClassCastException here, after all twelve children were already
            // found.
            return new RecyclerviewMomoBookBinding((InsetterConstraintLayout) rootView,
                    btnLayoutChange, btnTrack, clBookType, clDateType, floatingBtnTop, glTop,
                    ivBookTypeChange, ivDate, rvBooks, slRefresh, tvBookTypeChange,
                    tvDateTypeChange);
        }
        // getResourceName gives the full resource name of the failed id, so the message identifies
        // the view rather than showing a bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
