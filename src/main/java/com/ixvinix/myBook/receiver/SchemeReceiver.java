/*
 * Activity with no screen of its own that forwards its launching intent to SplashPageActivity,
 * copying the action, data URI and categories, then finishes itself.
 */
package com.ixvinix.myBook.receiver;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.ixvinix.myBook.activity.SplashPageActivity;
import com.ixvinix.myBook.foundation.util.LogUtils;

/**
 * This Scheme Receiver is for opening the app via URL scheme directly
 */
public class SchemeReceiver extends Activity {
    private static final String TAG = SchemeReceiver.class.getSimpleName();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With a null intent the URI stays null and the splash activity starts with no action,
        // data or categories.
        Uri scheme = getIntent() == null? null: getIntent().getData();
        LogUtils.v(TAG, "Open via scheme, scheme= " + scheme);

        Intent splashIntent = new Intent(this, SplashPageActivity.class);
        if (getIntent() != null) {
            splashIntent.setAction(getIntent().getAction());
            splashIntent.setData(scheme);
            if (getIntent().getCategories() != null) {
                for (String category : getIntent().getCategories()) {
                    splashIntent.addCategory(category);
                }
            }
        }
        startActivity(splashIntent);
        // Finishing right away removes this relay from the back stack, so going back does not
        // return to it.
        finish();
    }
}
