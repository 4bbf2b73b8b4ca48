/*
 * Compound card view that inflates its own layout to show a monthly-service offer: an image loaded
 * by URL, a title, a status label, a tick checkbox and a mask overlay. All three constructors go
 * through init, so the child views are found before any setter runs. The checkbox can't be
 * clicked, so its state changes only through showCheckBox, which flips the tick and the mask
 * together. The two mode setters show the label and the mask, and the service object is kept as a
 * view tag.
 */
package com.ixvinix.myBook.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.squareup.picasso.Picasso;
import com.ixvinix.myBook.R;
import com.ixvinix.myBook.core.common.util.UtilTools;
import com.ixvinix.myBook.greendao.bean.MonthlyService;

public class GiftView extends RelativeLayout {

    /**
     * Kept for the inflater and for string lookups after construction.
     */
    private Context mContext;
    private TextView mMonthlyServicePreferTitle;
    private CheckBox mCheckBoxMonthlyServicePrefer;
    private ImageView mImageMonthlyService;
    private TextView mTvIsSubscribed;
    private RelativeLayout mMaskView;
    private CardView mCardViewRoot;

    public GiftView(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public GiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public GiftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    private void init() {
        initView();
    }

    private void initView() {
        // Inflating with this view as root attaches the layout's views directly under this
        // RelativeLayout, so the findViewById calls below search them.
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.monthly_service_gift_view, this);
        mMaskView = findViewById(R.id.mask_monthly_service_view);
        mMonthlyServicePreferTitle = findViewById(R.id.tv_monthly_service_prefer_title);
        mCheckBoxMonthlyServicePrefer = findViewById(R.id.check_box_monthly_service_prefer_view);
        // Taps on the box do nothing, so the tick is driven only by showCheckBox.
        mCheckBoxMonthlyServicePrefer.setClickable(false);
        mImageMonthlyService = findViewById(R.id.img_monthly_service_view);
        mTvIsSubscribed = findViewById(R.id.tv_monthly_service_is_subscribed);
        mCardViewRoot = findViewById(R.id.card_view_monthly_service_prefer_view_root);
    }

    /**
     * Toggles selection. A ticked box is cleared and hidden along with the mask, and an unticked
     * one is shown ticked with the mask visible. Returns the state after the flip, for example
     * true after selecting.
     */
    public boolean showCheckBox() {
        if(mCheckBoxMonthlyServicePrefer.isChecked()) {
            mCheckBoxMonthlyServicePrefer.setVisibility(GONE);
            mCheckBoxMonthlyServicePrefer.setChecked(false);
            mMaskView.setVisibility(GONE);
        } else {
            mCheckBoxMonthlyServicePrefer.setVisibility(VISIBLE);
            mCheckBoxMonthlyServicePrefer.setChecked(true);
            mMaskView.setVisibility(VISIBLE);
        }

        return mCheckBoxMonthlyServicePrefer.isChecked();
    }

    public void setImage(String picUrl) {
        // A null or empty URL is skipped and any earlier image stays; otherwise Picasso loads the
        // picture asynchronously into the image view.
        if(!TextUtils.isEmpty(picUrl)) {
            Picasso.get().load(picUrl).into(mImageMonthlyService);
        }
    }

    public void setTitle(String title) {
        mMonthlyServicePreferTitle.setText(title);
    }

    public void setSubScribedMode() {
        mTvIsSubscribed.setText(mContext.getString(R.string.sticker_monthly_service_is_subscribed));
        mTvIsSubscribed.setVisibility(VISIBLE);
        mMaskView.setVisibility(VISIBLE);
    }

    public void setFreeExperienceMode() {
        mTvIsSubscribed.setText(mContext.getString(R.string.monthly_service_prefer_is_free_experiencing));
        mTvIsSubscribed.setVisibility(VISIBLE);
        mMaskView.setVisibility(VISIBLE);
    }

    public void setMonthlyService(MonthlyService monthlyService) {
        // Stored under R.id.tag_third, so callers can read it back with getTag on that key.
        setTag(R.id.tag_third, monthlyService);
    }

    public void setSize(int width, int height) {
        // Width and height arrive in dp and pass through UtilTools.dpToPx; the new RelativeLayout
        // params replace whatever the card had before.
        int realWidth = UtilTools.dpToPx(width);
        int realHeight = UtilTools.dpToPx(height);
        mCardViewRoot.setLayoutParams(new LayoutParams(realWidth, realHeight));
    }

    public boolean getCheckboxStatus() {
        return mCheckBoxMonthlyServicePrefer.isChecked();
    }
}
