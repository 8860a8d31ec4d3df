/*
 * Supplies a ViewPager with one page per drawable in imgs, each page inflating the slider layout
 * and showing that image.
 */
package com.nordeto.livevideochat.livevideocall.Livu_Pager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.nordeto.livevideochat.livevideocall.R;

public class Livu_PagerDialogSlider extends PagerAdapter {

    /**
     * Six images; the page count follows the array length, so adding an entry adds a page.
     */
    public int[] imgs  = {R.drawable.ic_service1, R.drawable.ic_service2, R.drawable.ic_service3,R.drawable.ic_service4, R.drawable.ic_service5, R.drawable.ic_service6};
    Context context;
    LayoutInflater layoutInflater;

    public Livu_PagerDialogSlider(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return imgs.length;
    }

    @Override
    public boolean isViewFromObject(View view, @NonNull Object object) {
        // The page object is the inflated view itself. The cast requires the root of
        // livu_layout_mylevelslider to be a LinearLayout, or this method and destroyItem throw
        // ClassCastException.
        return view == ((LinearLayout) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.livu_layout_mylevelslider, container, false);
        ImageView imageView = view.findViewById(R.id.slider_image);

        imageView.setImageResource(imgs[position]);
        // The page adds itself to the container, and the returned view doubles as its key.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((LinearLayout) object);
    }
}
