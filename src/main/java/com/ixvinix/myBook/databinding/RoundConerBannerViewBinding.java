/*
 * Wraps the round_coner_banner_view layout, a CardView holding an ImageView and a TextView, in a
 * binding with final references to both children. inflate creates the card, attaches it to the
 * given parent on request, and passes it to bind. bind finds image_banner_view, then
 * tv_banner_title, and throws a NullPointerException naming whichever is missing first.
 */
package com.ixvinix.myBook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvinix.myBook.R;

public final class RoundConerBannerViewBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    @NonNull
    public final ImageView imageBannerView;

    @NonNull
    public final TextView tvBannerTitle;

    private RoundConerBannerViewBinding(@NonNull CardView rootView,
            @NonNull ImageView imageBannerView, @NonNull TextView tvBannerTitle) {
        this.rootView = rootView;
        this.imageBannerView = imageBannerView;
        this.tvBannerTitle = tvBannerTitle;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static RoundConerBannerViewBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attaching, so the card stays detached until the caller adds getRoot()
        // somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RoundConerBannerViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the card gets layout params from it. Attaching is done
        // below so the binding is what gets returned.
        View root = inflater.inflate(R.layout.round_coner_banner_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RoundConerBannerViewBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported by name.
        int id;
        // With image_banner_view found but tv_banner_title absent, id is left at
        // R.id.tv_banner_title and the throw below names it.
        missingId: {
            id = R.id.image_banner_view;
            ImageView imageBannerView = ViewBindings.findChildViewById(rootView, id);
            if (imageBannerView == null) {
                break missingId;
            }

            id = R.id.tv_banner_title;
            TextView tvBannerTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvBannerTitle == null) {
                break missingId;
            }

            // Throws ClassCastException if the inflated root is not a CardView.
            return new RoundConerBannerViewBinding((CardView) rootView, imageBannerView,
                    tvBannerTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
