/*
 * Serves fragments to a ViewPager in the order that addFragment received them.
 */
package shop.core.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter over a list of fragments, one page each, in the order they were added.
 */
public class SliderAdapter extends FragmentPagerAdapter {
    List<Fragment> fragments = new ArrayList<Fragment>();

    public SliderAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Fragments added after the pager already has this adapter show only once notifyDataSetChanged
     * is called.
     */
    public void addFragment(Fragment fragment) {
        fragments.add(fragment);
    }

    @Override
    public Fragment getItem(int position) {
        // position must be below getCount.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
