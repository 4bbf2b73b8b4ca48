/*
 * Compound view that inflates a layout holding a title TextView and a button, then fills them from
 * a ReadingRecord. Each constructor stores the context and inflates the layout, so mTitle and
 * mButton exist before any setter runs. initViewByReadingRecord sets the item name as the title, a
 * fixed button label, and two tags on the button.
 */
package com.ixvinix.myBook.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixvinix.myBook.R;
import com.ixvinix.myBook.greendao.bean.ReadingRecord;

public class GiftRemindRecordingRecordView extends RelativeLayout {

    private Context mContext;
    private TextView mTitle;
    private TextView mButton;

    public GiftRemindRecordingRecordView(@NonNull Context context) {
        super(context);
        mContext = context;
        init();
    }

    public GiftRemindRecordingRecordView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public GiftRemindRecordingRecordView(@NonNull Context context, @Nullable AttributeSet attrs,
                                         int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        initView();
    }

    private void initView() {
        // Inflating with this view as root attaches the layout's children directly to it, which is
        // where the following findViewById calls search.
        LayoutInflater.from(getContext()).inflate(R.layout.gift_remind_reading_record_view, this);
        mTitle = findViewById(R.id.tv_gift_remind_title);
        mButton = findViewById(R.id.btn_gift_remind);
    }

    /**
     * readingRecord must not be null; its item name becomes the title text.
     */
    public void initViewByReadingRecord(ReadingRecord readingRecord) {
        setTitle(readingRecord.getItem_name());
        setButtonText(mContext.getString(R.string.first_time_enter_reading_record_button_text));
        setGiftMessage();
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setButtonText(String buttonText) {
        mButton.setText(buttonText);
    }

    private void setGiftMessage() {
        // The two tags stay on the button, so a click listener can read the marker string and the
        // number 2 from the clicked view.
        mButton.setTag(R.id.tag_first, "GIFT_REMIND");
        mButton.setTag(R.id.tag_second, 2);
    }

    public void setButtonOnClickListener(OnClickListener listener) {
        // A null listener is ignored, leaving any earlier listener in place.
        if (listener != null) {
            mButton.setOnClickListener(listener);
        }
    }
}
