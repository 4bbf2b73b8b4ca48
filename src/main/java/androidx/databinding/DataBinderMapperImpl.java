/*
 * Turns a global layout resource id into a small local constant through INTERNAL_LAYOUT_ID_LOOKUP,
 * switches on that constant, checks the root view's tag and builds the matching binding; any other
 * layout id yields null. getLayoutId runs the other way, from a root tag back to the resource id,
 * and convertBrIdToString names a BR field id. The two nested holder classes keep the tag and BR
 * tables and are filled on first use.
 */
package androidx.databinding;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.ixvinix.myBook.R;

import java.util.HashMap;

/**
 * Normally generated per app by the data-binding compiler: maps the app's four data-binding layouts to their
 * *BindingImpl classes. DataBindingUtil instantiates this class by name. A layout's root carries the tag
 * "layout/<name>_0", which is checked before the binding is made, as the generated mapper does.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * The local constants start at 1 because SparseIntArray.get returns 0 for a missing key, and
     * the check before the switch treats 0 as not one of these layouts.
     */
    private static final int LAYOUT_FRAGMENTMYBOOKSETTING = 1;
    private static final int LAYOUT_MONTHLYITEMVIEW = 2;
    private static final int LAYOUT_SETTINGPAGERELATIVELAYOUTDEVICESITEM = 3;
    private static final int LAYOUT_SETTINGPAGERELATIVELAYOUTITEM = 4;

    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(4);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_mybook_setting, LAYOUT_FRAGMENTMYBOOKSETTING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.monthly_item_view, LAYOUT_MONTHLYITEMVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.setting_page_relativelayout_devices_item, LAYOUT_SETTINGPAGERELATIVELAYOUTDEVICESITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.setting_page_relativelayout_item, LAYOUT_SETTINGPAGERELATIVELAYOUTITEM);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        // For example, a layout id missing from the lookup gives 0, skips the tag check and falls
        // through to return null.
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // A tagless root is rejected for every known layout, before the switch compares the
            // tag text.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case LAYOUT_FRAGMENTMYBOOKSETTING:
                    // equals is called on the literal, so a tag that is not this exact String,
                    // including the tag of another of the four layouts, reaches the throw below.
                    if ("layout/fragment_mybook_setting_0".equals(tag)) {
                        return new com.ixvinix.myBook.databinding.FragmentMybookSettingBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_mybook_setting is invalid. Received: " + tag);
                case LAYOUT_MONTHLYITEMVIEW:
                    if ("layout/monthly_item_view_0".equals(tag)) {
                        return new com.ixvinix.myBook.core.databinding.MonthlyItemViewBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for monthly_item_view is invalid. Received: " + tag);
                case LAYOUT_SETTINGPAGERELATIVELAYOUTDEVICESITEM:
                    if ("layout/setting_page_relativelayout_devices_item_0".equals(tag)) {
                        return new com.ixvinix.myBook.databinding.SettingPageRelativelayoutDevicesItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for setting_page_relativelayout_devices_item is invalid. Received: " + tag);
                case LAYOUT_SETTINGPAGERELATIVELAYOUTITEM:
                    if ("layout/setting_page_relativelayout_item_0".equals(tag)) {
                        return new com.ixvinix.myBook.databinding.SettingPageRelativelayoutItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for setting_page_relativelayout_item is invalid. Received: " + tag);
            }
        }
        return null;
    }

    /** None of the app's data-binding layouts has a merge root, so there is nothing to bind from several roots. */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag gives 0, the same answer as a tag absent from the table.
        if (tag == null) {
            return 0;
        }
        // These keys are the same strings getDataBinder compares against the root tag.
        Integer layoutId = InnerLayoutIdLookup.sKeys.get(tag);
        return layoutId == null ? 0 : layoutId;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // An id not in the table yields null from SparseArray.get.
        return InnerBrLookup.sKeys.get(localId);
    }

    /**
     * Nested holder class, so the table is filled on the first call to convertBrIdToString rather
     * than when the mapper itself loads.
     */
    private static class InnerBrLookup {
        static final SparseArray<String> sKeys = new SparseArray<String>(7);

        static {
            sKeys.put(com.ixvinix.myBook.BR._all, "_all");
            sKeys.put(com.ixvinix.myBook.BR.RightText, "RightText");
            sKeys.put(com.ixvinix.myBook.BR.isFocus, "isFocus");
            sKeys.put(com.ixvinix.myBook.BR.mainText, "mainText");
            sKeys.put(com.ixvinix.myBook.BR.showIvAlignRight, "showIvAlignRight");
            sKeys.put(com.ixvinix.myBook.BR.showSyncIcon, "showSyncIcon");
            sKeys.put(com.ixvinix.myBook.BR.subText, "subText");
        }
    }

    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(4);

        static {
            sKeys.put("layout/fragment_mybook_setting_0", R.layout.fragment_mybook_setting);
            sKeys.put("layout/monthly_item_view_0", R.layout.monthly_item_view);
            sKeys.put("layout/setting_page_relativelayout_devices_item_0", R.layout.setting_page_relativelayout_devices_item);
            sKeys.put("layout/setting_page_relativelayout_item_0", R.layout.setting_page_relativelayout_item);
        }
    }
}
