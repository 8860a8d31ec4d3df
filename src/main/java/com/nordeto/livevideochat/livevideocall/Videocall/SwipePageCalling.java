package com.nordeto.livevideochat.livevideocall.Videocall;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of livu_act_matching: one call session per page, swiped to find the next partner.
 */
public class SwipePageCalling extends ViewPager {

    public SwipePageCalling(Context context) {
        super(context);
    }

    public SwipePageCalling(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
