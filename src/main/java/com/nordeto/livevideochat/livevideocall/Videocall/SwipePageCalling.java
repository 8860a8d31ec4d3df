/*
 * Filters touches before ViewPager sees them. backward runs first in both entry points, and any
 * move toward the previous page is refused, while down, up and forward moves pass through to the
 * normal paging logic.
 */
package com.nordeto.livevideochat.livevideocall.Videocall;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of livu_act_matching: one call session per page, swiped to find the next partner.
 * Only forward drags move it: a page that is left has been released.
 */
public class SwipePageCalling extends ViewPager {
    private float downX;

    public SwipePageCalling(Context context) {
        super(context);
    }

    public SwipePageCalling(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // backward must come before the super call so ACTION_DOWN records downX; a backward move
        // also stops the pager from taking the gesture from its children.
        return !backward(ev) && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !backward(ev) && super.onTouchEvent(ev);
    }

    // A move to the right of where the touch went down would drag back to the previous page.
    private boolean backward(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) downX = ev.getX();
        // Compared with the down point, not the last position: after a down at x=300, a move to
        // 320 is refused, and a move to 250 passes even after the drag reached 200.
        return ev.getAction() == MotionEvent.ACTION_MOVE && ev.getX() > downX;
    }
}
