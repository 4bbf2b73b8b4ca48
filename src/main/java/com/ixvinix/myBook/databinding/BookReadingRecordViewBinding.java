/*
 * Connects the views of the book reading record layout to typed fields, so callers reach the
 * cover, package, video, sticker texts and guides without doing their own lookups. inflate adds
 * the layout into a parent the caller supplies and passes that same parent to bind, which makes
 * the parent the binding's root. bind looks up sixteen child ids one after another and stops at
 * the first one that is absent, throwing an error that names that id. Only when every lookup
 * succeeds does it call the private constructor, so each public field of a returned binding is
 * non-null.
 */
package com.ixvinix.myBook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvinix.myBook.R;
import com.ixvinix.myBook.core.view.BookPackageView;
import com.ixvinix.myBook.view.BookCoverView;
import com.ixvinix.myBook.view.VideoView;

/**
 * Each field is final and set once, so a binding reflects the view tree as it was when bind ran;
 * views added or replaced afterwards are not picked up.
 */
public final class BookReadingRecordViewBinding implements ViewBinding {
    
    /**
     * Typed as plain View because it is whatever view was passed to bind; when the binding comes
     * from inflate, this is the caller's parent and not a view created from the layout.
     */
    private final View rootView;
    
    /**
     * The Barrier and the two Guideline fields are ConstraintLayout helpers, but bind treats them
     * like any other child, so a missing helper also makes binding fail.
     */
    public final Barrier barrierBookReadingRecordCover;
    
    public final BookCoverView bookReadingRecordCover;
    
    public final BookPackageView bookReadingRecordPackage;
    
    /**
     * This is the app's own VideoView from com.ixvinix.myBook.view, as the import shows, not
     * android.widget.VideoView.
     */
    public final VideoView bookReadingRecordVideo;
    
    public final TextView btnReadingRecord;
    
    public final CardView cardviewBookReadingRecordPackage;
    
    /**
     * Typed as plain View, so whatever widget class carries this id passes the lookup; bind checks
     * only that it is present.
     */
    public final View dividerBookReadingRecordPadExtraInfo;
    
    public final Guideline guideEnd;
    
    public final Guideline guideStart;
    
    public final RelativeLayout readingRecordStickerLayout;
    
    public final TextView tvAppReadingRecordBookTitle;
    
    public final TextView tvAppReadingRecordPadExtraInfo;
    
    public final TextView tvReadingRecordStickerBuySuccess;
    
    public final TextView tvReadingRecordStickerInstallSuccess;
    
    public final TextView tvReadingRecordStickerReading;
    
    public final TextView tvReadingRecordStickerReadingPercent;
    
    /**
     * Private and called only from bind after all sixteen lookups have returned non-null, which is
     * how every field stays non-null. Several parameters share the TextView type, so the argument
     * order in bind must match this parameter list exactly; a swap would still compile but would
     * wire the wrong view to a field.
     */
    private BookReadingRecordViewBinding(View rootView, Barrier barrierBookReadingRecordCover,
            BookCoverView bookReadingRecordCover,
            BookPackageView bookReadingRecordPackage,
            VideoView bookReadingRecordVideo,
            TextView btnReadingRecord, CardView cardviewBookReadingRecordPackage,
            View dividerBookReadingRecordPadExtraInfo,
            Guideline guideEnd, Guideline guideStart, RelativeLayout readingRecordStickerLayout,
            TextView tvAppReadingRecordBookTitle, TextView tvAppReadingRecordPadExtraInfo,
            TextView tvReadingRecordStickerBuySuccess,
            TextView tvReadingRecordStickerInstallSuccess,
            TextView tvReadingRecordStickerReading,
            TextView tvReadingRecordStickerReadingPercent ) {
        this.rootView = rootView;
        this.barrierBookReadingRecordCover = barrierBookReadingRecordCover;
        this.bookReadingRecordCover = bookReadingRecordCover;
        this.bookReadingRecordPackage = bookReadingRecordPackage;
        this.bookReadingRecordVideo = bookReadingRecordVideo;
        this.btnReadingRecord = btnReadingRecord;
        this.cardviewBookReadingRecordPackage = cardviewBookReadingRecordPackage;
        this.dividerBookReadingRecordPadExtraInfo = dividerBookReadingRecordPadExtraInfo;
        this.guideEnd = guideEnd;
        this.guideStart = guideStart;
        this.readingRecordStickerLayout = readingRecordStickerLayout;
        this.tvAppReadingRecordBookTitle = tvAppReadingRecordBookTitle;
        this.tvAppReadingRecordPadExtraInfo = tvAppReadingRecordPadExtraInfo;
        this.tvReadingRecordStickerBuySuccess = tvReadingRecordStickerBuySuccess;
        this.tvReadingRecordStickerInstallSuccess = tvReadingRecordStickerInstallSuccess;
        this.tvReadingRecordStickerReading = tvReadingRecordStickerReading;
        this.tvReadingRecordStickerReadingPercent = tvReadingRecordStickerReadingPercent;
    }
    
    /**
     * Returns the view bind received. For a binding made by inflate, this is the parent passed in,
     * which also keeps any children it had before the layout was added.
     */
    @Override
    public View getRoot() {
        return this.rootView;
    }
    
    /**
     * There is no attach flag here, unlike the three-argument inflate of the other bindings: the
     * layout is always added into parent, so a parent is required.
     */
    public static BookReadingRecordViewBinding inflate(LayoutInflater layoutInflater, ViewGroup parent ) {
        // Checked before inflating, so a null parent fails at once with the message parent, not
        // later inside the inflater or bind.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // Given a non-null root and no attach flag, LayoutInflater attaches the inflated content
        // to parent. The view it returns is ignored because the lookups run on parent.
        layoutInflater.inflate(R.layout.book_reading_record_view , parent );
        // Because the search starts at parent, ids are matched among every descendant of parent,
        // including views that were there before this layout was added.
        return bind(parent );
    }
    
    /**
     * Accepts any view whose descendants carry all sixteen ids. It returns a new binding, or
     * throws NullPointerException naming the first id that was not found.
     */
    public static BookReadingRecordViewBinding bind( View rootView ) {
        // i always holds the id being looked up, so when a lookup returns null, control leaves the
        // nesting with i still naming that id. Example: if the barrier and cover are found but
        // book_reading_record_package is not, i was last set to R.id.book_reading_record_package,
        // and the error names it.
        int i = R.id.barrier_book_reading_record_cover;
        // findChildViewById searches the views below rootView, skipping rootView itself. Its
        // generic result is cast to the declared type on assignment, so a view with the right id
        // but an incompatible class fails with ClassCastException rather than with the
        // missing-view error.
        Barrier barrierBookReadingRecordCover = ViewBindings.findChildViewById(rootView, R.id.barrier_book_reading_record_cover);
        if (barrierBookReadingRecordCover != null) {
            // The order of the checks only decides which id is reported when several are missing;
            // when all are present, the order does not affect the result.
            i = R.id.book_reading_record_cover;
            BookCoverView bookReadingRecordCover =
                    ViewBindings.findChildViewById(rootView, R.id.book_reading_record_cover);
            if (bookReadingRecordCover != null) {
                i = R.id.book_reading_record_package;
                BookPackageView bookReadingRecordPackage =
                        ViewBindings.findChildViewById(rootView, R.id.book_reading_record_package);
                if (bookReadingRecordPackage != null) {
                    i = R.id.book_reading_record_video;
                    VideoView bookReadingRecordVideo =
                            ViewBindings.findChildViewById(rootView, R.id.book_reading_record_video);
                    // An android.widget.VideoView carrying this id would not match the app's
                    // VideoView type and would fail at the assignment above.
                    if (bookReadingRecordVideo != null) {
                        i = R.id.btn_reading_record;
                        TextView btnReadingRecord = ViewBindings.findChildViewById(rootView, R.id.btn_reading_record);
                        if (btnReadingRecord != null) {
                            i = R.id.cardview_book_reading_record_package;
                            CardView cardviewBookReadingRecordPackage =
                                    ViewBindings.findChildViewById(rootView, R.id.cardview_book_reading_record_package);
                            if (cardviewBookReadingRecordPackage != null) {
                                i = R.id.divider_book_reading_record_pad_extra_info;
                                View dividerBookReadingRecordPadExtraInfo =
                                        ViewBindings.findChildViewById(rootView,
                                                R.id.divider_book_reading_record_pad_extra_info);
                                if (dividerBookReadingRecordPadExtraInfo != null) {
                                    // guideEnd is checked before guideStart, so if both guidelines
                                    // are absent the error names guideEnd.
                                    i = R.id.guideEnd;
                                    Guideline guideEnd = ViewBindings.findChildViewById(rootView, R.id.guideEnd);
                                    if (guideEnd != null) {
                                        i = R.id.guideStart;
                                        Guideline guideStart = ViewBindings.findChildViewById(rootView, R.id.guideStart);
                                        if (guideStart != null) {
                                            i = R.id.reading_record_sticker_layout;
                                            RelativeLayout readingRecordStickerLayout =
                                                    ViewBindings.findChildViewById(rootView,
                                                            R.id.reading_record_sticker_layout);
                                            if (readingRecordStickerLayout != null) {
                                                i = R.id.tv_app_reading_record_book_title;
                                                TextView tvAppReadingRecordBookTitle =
                                                        ViewBindings.findChildViewById(rootView,
                                                                R.id.tv_app_reading_record_book_title);
                                                if (tvAppReadingRecordBookTitle != null) {
                                                    i = R.id.tv_app_reading_record_pad_extra_info;
                                                    TextView tvAppReadingRecordPadExtraInfo =
                                                            ViewBindings.findChildViewById(rootView,
                                                                    R.id.tv_app_reading_record_pad_extra_info);
                                                    if (tvAppReadingRecordPadExtraInfo != null) {
                                                        i = R.id.tv_reading_record_sticker_buy_success;
                                                        TextView tvReadingRecordStickerBuySuccess =
                                                                ViewBindings.findChildViewById(rootView,
                                                                        R.id.tv_reading_record_sticker_buy_success);
                                                        if (tvReadingRecordStickerBuySuccess != null) {
                                                            i = R.id.tv_reading_record_sticker_install_success;
                                                            TextView tvReadingRecordStickerInstallSuccess =
                                                                    ViewBindings.findChildViewById(rootView,
                                                                            R.id.tv_reading_record_sticker_install_success);
                                                            if (tvReadingRecordStickerInstallSuccess != null) {
                                                                i = R.id.tv_reading_record_sticker_reading;
                                                                TextView tvReadingRecordStickerReading =
                                                                        ViewBindings.findChildViewById(rootView,
                                                                                R.id.tv_reading_record_sticker_reading);
                                                                if (tvReadingRecordStickerReading != null) {
                                                                    i = R.id.tv_reading_record_sticker_reading_percent;
                                                                    TextView tvReadingRecordStickerReadingPercent =
                                                                            ViewBindings.findChildViewById(rootView,
                                                                                    R.id.tv_reading_record_sticker_reading_percent);
                                                                    if (tvReadingRecordStickerReadingPercent != null) {
                                                                        // Reached only when all sixteen checks above have
                                                                        // passed. The argument order here must stay in step
                                                                        // with the constructor's parameters.
                                                                        return new BookReadingRecordViewBinding(rootView,
                                                                                barrierBookReadingRecordCover,
                                                                                bookReadingRecordCover,
                                                                                bookReadingRecordPackage,
                                                                                bookReadingRecordVideo,
                                                                                btnReadingRecord,
                                                                                cardviewBookReadingRecordPackage,
                                                                                dividerBookReadingRecordPadExtraInfo,
                                                                                guideEnd, guideStart,
                                                                                readingRecordStickerLayout,
                                                                                tvAppReadingRecordBookTitle,
                                                                                tvAppReadingRecordPadExtraInfo,
                                                                                tvReadingRecordStickerBuySuccess,
                                                                                tvReadingRecordStickerInstallSuccess,
                                                                                tvReadingRecordStickerReading,
                                                                                tvReadingRecordStickerReadingPercent);
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Any failed check falls through to here. getResourceName turns the numeric id in i into
        // its package:type/entry name; for example, if guideStart was the first absent view, the
        // name ends in id/guideStart.
        String missingId = rootView.getResources().getResourceName(i);
        // The failure is thrown as a NullPointerException, so callers must catch that type. Ids
        // after the first missing one are never checked.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
