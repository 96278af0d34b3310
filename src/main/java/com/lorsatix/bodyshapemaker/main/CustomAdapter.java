/*
 * Gives a pager one page per drawable id in the array, so the page count is the array length.
 * instantiateItem inflates item_snap, sets the id as the thumbnail's background, adds the page to
 * the container and returns the page itself as its key. That is why isViewFromObject compares by
 * identity and why destroyItem can remove the key directly.
 */
package com.lorsatix.bodyshapemaker.main;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.lorsatix.bodyshapemaker.R;

public class CustomAdapter extends PagerAdapter {

    private Activity virat_activity;
    private Integer[] virat_imagesArray;


    public CustomAdapter(Activity activity, Integer[] images) {
        this.virat_activity = activity;
        this.virat_imagesArray = images;

    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = virat_activity.getLayoutInflater().inflate(R.layout.item_snap, container, false);
        View thumbnailView = view.findViewById(R.id.thumbnail_image);
        thumbnailView.setBackgroundResource(virat_imagesArray[position]);
        container.addView(view);
        return view;
    }

    @Override
    public int getCount() {
        return virat_imagesArray.length;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object view) {
        container.removeView((View) view);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }
}
