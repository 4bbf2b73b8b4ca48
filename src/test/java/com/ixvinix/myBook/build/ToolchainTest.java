/*
 * Inflates app layouts through their generated binding classes under the app theme. It also checks
 * that resource ids agree across the R classes of the app and of the core, readingmode common,
 * epub and pdf packages. A failure here points at how resources and bindings are generated and
 * merged.
 */
package com.ixvinix.myBook.build;

import static org.junit.Assert.*;

import android.app.Application;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import com.ixvinix.myBook.R;
import com.ixvinix.myBook.core.databinding.MonthlyItemViewBinding;
import com.ixvinix.myBook.core.databinding.MonthlyItemViewBindingImpl;
import com.ixvinix.myBook.databinding.ActivityTutorialPageBinding;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The build: aapt's resources, the five R packages, view binding and data binding as the app joins them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ToolchainTest {

    @Test
    public void appLayoutsInflateThroughTheirBindingsWithTheAppTheme() {
        // @Config gives a plain Application with no theme of its own, so the wrapper supplies
        // AppTheme to the inflater.
        LayoutInflater inflater = LayoutInflater.from(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));

        ActivityTutorialPageBinding tutorial = ActivityTutorialPageBinding.inflate(inflater);
        // The binding field must hold the view with the app's id, which shows the layout was bound
        // and not just inflated.
        assertEquals(R.id.radio_group_app_tutorial_page, tutorial.radioGroupAppTutorialPage.getId());

        // data binding: DataBinderMapperImpl maps the tagged layout to its generated Impl
        MonthlyItemViewBinding item = MonthlyItemViewBinding.inflate(inflater);
        assertTrue(item instanceof MonthlyItemViewBindingImpl);

        // Equal ids in every R class show that the library packages read the same merged values as
        // the app.
        assertEquals(R.layout.monthly_item_view, com.ixvinix.myBook.core.R.layout.monthly_item_view);
        assertEquals(R.id.radio_group_app_tutorial_page, com.ixvinix.myBook.readingmode.common.R.id.radio_group_app_tutorial_page);
        assertEquals(R.string.app_name, com.ixvinix.myBook.readingmode.epub.R.string.app_name);
        assertEquals(R.string.app_name, com.ixvinix.myBook.readingmode.pdf.R.string.app_name);
    }
}
