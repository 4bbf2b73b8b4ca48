/*
 * Wraps the main activity's view tree, whose root is a drawer, in one object with a typed
 * reference to each named child: toolbar buttons and icons, the offline bar, the navigation panel
 * and the fragment container. Callers either call inflate, which builds the tree and hands it to
 * bind, or call bind on a tree they already have. bind looks up each child in a fixed order and
 * throws on the first one it cannot find, so a finished object always holds every reference. All
 * fields are final and set once in the private constructor.
 */
package com.ixvinix.myBook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.navigation.NavigationView;
import com.ixvinix.myBook.R;

/**
 * Auto-generated class for activity_main.xml binding.
 */
public final class ActivityMainBinding implements ViewBinding {
    /**
     * The root handed to bind; the drawerLayout field holds this same object, because bind casts
     * the root for both.
     */
    @NonNull
    private final DrawerLayout rootView;

    @NonNull
    public final Barrier barrierToolbarButtons;

    @NonNull
    public final ImageView btnAppMainActivityShortCut;

    @NonNull
    public final ImageView btnAppMenu;

    /**
     * bind does not search for this view among the children; it casts the root view, so this is
     * the instance getRoot returns.
     */
    @NonNull
    public final DrawerLayout drawerLayout;

    @NonNull
    public final FragmentContainerView fragmentAppContainer;

    @NonNull
    public final AppCompatImageView imageAppDelete;

    @NonNull
    public final AppCompatImageView imageAppDownload;

    @NonNull
    public final ImageView imageAppFavorite;

    @NonNull
    public final ImageView imageAppLogo;

    @NonNull
    public final AppCompatImageView imageAppSearch;

    @NonNull
    public final ImageView ivOffline;

    @NonNull
    public final ConstraintLayout layoutAppMainActivityOfflineBar;

    @NonNull
    public final NavigationView navigationView;

    @NonNull
    public final TextView textAppDownloadCount;

    @NonNull
    public final TextView textAppOfflineWarning;

    @NonNull
    public final TextView textAppTitle;

    @NonNull
    public final Toolbar toolbarAppMain;

    /**
     * Private, so instances come only from bind, after it has found every argument.
     */
    private ActivityMainBinding(
            @NonNull DrawerLayout rootView,
            @NonNull Barrier barrierToolbarButtons,
            @NonNull ImageView btnAppMainActivityShortCut,
            @NonNull ImageView btnAppMenu,
            @NonNull DrawerLayout drawerLayout,
            @NonNull FragmentContainerView fragmentAppContainer,
            @NonNull AppCompatImageView imageAppDelete,
            @NonNull AppCompatImageView imageAppDownload,
            @NonNull ImageView imageAppFavorite,
            @NonNull ImageView imageAppLogo,
            @NonNull AppCompatImageView imageAppSearch,
            @NonNull ImageView ivOffline,
            @NonNull ConstraintLayout layoutAppMainActivityOfflineBar,
            @NonNull NavigationView navigationView,
            @NonNull TextView textAppDownloadCount,
            @NonNull TextView textAppOfflineWarning,
            @NonNull TextView textAppTitle,
            @NonNull Toolbar toolbarAppMain) {
        this.rootView = rootView;
        this.barrierToolbarButtons = barrierToolbarButtons;
        this.btnAppMainActivityShortCut = btnAppMainActivityShortCut;
        this.btnAppMenu = btnAppMenu;
        this.drawerLayout = drawerLayout;
        this.fragmentAppContainer = fragmentAppContainer;
        this.imageAppDelete = imageAppDelete;
        this.imageAppDownload = imageAppDownload;
        this.imageAppFavorite = imageAppFavorite;
        this.imageAppLogo = imageAppLogo;
        this.imageAppSearch = imageAppSearch;
        this.ivOffline = ivOffline;
        this.layoutAppMainActivityOfflineBar = layoutAppMainActivityOfflineBar;
        this.navigationView = navigationView;
        this.textAppDownloadCount = textAppDownloadCount;
        this.textAppOfflineWarning = textAppOfflineWarning;
        this.textAppTitle = textAppTitle;
        this.toolbarAppMain = toolbarAppMain;
    }

    /**
     * Returns the root given to bind without any new lookup.
     */
    @Override
    @NonNull
    public DrawerLayout getRoot() {
        return rootView;
    }

    /**
     * No parent is given, so the tree comes back detached and its root gets no layout params from
     * a container; the caller must attach getRoot itself, for instance through setContentView.
     */
    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMainBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Attach is false here even when the caller asks to attach. The parent still supplies
        // layout params for the root, and the manual addView below does the attaching. That keeps
        // root as the layout's own top view rather than parent, and bind needs that view for its
        // casts.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        // Passing true with a null parent calls addView on null and throws a NullPointerException,
        // so attaching needs a real parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMainBinding bind(@NonNull View rootView) {
        // Holds the resource id of the view about to be reported missing; it is read only to build
        // that exception.
        int id;
        // Lookups search the views below the root, not the root itself, and run in this order. The
        // error therefore names only the first missing view: if both btn_app_menu and
        // navigation_view are absent, the message names btn_app_menu.
        Barrier barrierToolbarButtons = ViewBindings.findChildViewById(rootView, R.id.barrierToolbarButtons);
        if (barrierToolbarButtons == null) {
            id = R.id.barrierToolbarButtons;
            throw notFound(rootView, id);
        }
        ImageView btnAppMainActivityShortCut = ViewBindings.findChildViewById(rootView, R.id.btn_app_main_activity_short_cut);
        if (btnAppMainActivityShortCut == null) {
            id = R.id.btn_app_main_activity_short_cut;
            throw notFound(rootView, id);
        }
        ImageView btnAppMenu = ViewBindings.findChildViewById(rootView, R.id.btn_app_menu);
        if (btnAppMenu == null) {
            id = R.id.btn_app_menu;
            throw notFound(rootView, id);
        }
        // The root is the drawer, so it is cast rather than searched. A root of another type fails
        // here with ClassCastException, after the first three children have already been found.
        DrawerLayout drawerLayout = (DrawerLayout) rootView;
        FragmentContainerView fragmentAppContainer = ViewBindings.findChildViewById(rootView, R.id.fragment_app_container);
        if (fragmentAppContainer == null) {
            id = R.id.fragment_app_container;
            throw notFound(rootView, id);
        }
        // The assignment fixes the result's type, so a view with this id that is not an
        // AppCompatImageView fails with ClassCastException, not with the missing-view error.
        AppCompatImageView imageAppDelete = ViewBindings.findChildViewById(rootView, R.id.image_app_delete);
        if (imageAppDelete == null) {
            id = R.id.image_app_delete;
            throw notFound(rootView, id);
        }
        AppCompatImageView imageAppDownload = ViewBindings.findChildViewById(rootView, R.id.image_app_download);
        if (imageAppDownload == null) {
            id = R.id.image_app_download;
            throw notFound(rootView, id);
        }
        ImageView imageAppFavorite = ViewBindings.findChildViewById(rootView, R.id.image_app_favorite);
        if (imageAppFavorite == null) {
            id = R.id.image_app_favorite;
            throw notFound(rootView, id);
        }
        ImageView imageAppLogo = ViewBindings.findChildViewById(rootView, R.id.image_app_logo);
        if (imageAppLogo == null) {
            id = R.id.image_app_logo;
            throw notFound(rootView, id);
        }
        AppCompatImageView imageAppSearch = ViewBindings.findChildViewById(rootView, R.id.image_app_search);
        if (imageAppSearch == null) {
            id = R.id.image_app_search;
            throw notFound(rootView, id);
        }
        ImageView ivOffline = ViewBindings.findChildViewById(rootView, R.id.ivOffline);
        if (ivOffline == null) {
            id = R.id.ivOffline;
            throw notFound(rootView, id);
        }
        ConstraintLayout layoutAppMainActivityOfflineBar = ViewBindings.findChildViewById(rootView, R.id.layout_app_main_activity_offline_bar);
        if (layoutAppMainActivityOfflineBar == null) {
            id = R.id.layout_app_main_activity_offline_bar;
            throw notFound(rootView, id);
        }
        // Found like any other child, so the navigation panel must sit below the root; it is never
        // the root itself.
        NavigationView navigationView = ViewBindings.findChildViewById(rootView, R.id.navigation_view);
        if (navigationView == null) {
            id = R.id.navigation_view;
            throw notFound(rootView, id);
        }
        TextView textAppDownloadCount = ViewBindings.findChildViewById(rootView, R.id.text_app_download_count);
        if (textAppDownloadCount == null) {
            id = R.id.text_app_download_count;
            throw notFound(rootView, id);
        }
        TextView textAppOfflineWarning = ViewBindings.findChildViewById(rootView, R.id.text_app_offline_warning);
        if (textAppOfflineWarning == null) {
            id = R.id.text_app_offline_warning;
            throw notFound(rootView, id);
        }
        TextView textAppTitle = ViewBindings.findChildViewById(rootView, R.id.text_app_title);
        if (textAppTitle == null) {
            id = R.id.text_app_title;
            throw notFound(rootView, id);
        }
        Toolbar toolbarAppMain = ViewBindings.findChildViewById(rootView, R.id.toolbar_app_main);
        if (toolbarAppMain == null) {
            id = R.id.toolbar_app_main;
            throw notFound(rootView, id);
        }
        // The root is cast again for the rootView field; the earlier drawerLayout cast already
        // succeeded, so this one cannot fail.
        return new ActivityMainBinding((DrawerLayout) rootView, barrierToolbarButtons, btnAppMainActivityShortCut, btnAppMenu, drawerLayout, fragmentAppContainer, imageAppDelete, imageAppDownload, imageAppFavorite, imageAppLogo, imageAppSearch, ivOffline, layoutAppMainActivityOfflineBar, navigationView, textAppDownloadCount, textAppOfflineWarning, textAppTitle, toolbarAppMain);
    }

    /**
     * Builds the error for a missing child but does not throw it; the caller throws. The message
     * gives the id's full resource name, looked up through the root's resources, which ends in a
     * form such as id/btn_app_menu.
     */
    @NonNull
    private static NullPointerException notFound(@NonNull View rootView, int id) {
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
