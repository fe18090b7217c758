/*
 * Feeds a ViewPager from MainActivity.fragmentList and reads the list on every call, so the count
 * and pages follow its current contents. After the list changes, notifyDataSetChanged must be
 * called before the pager sees the change.
 */
package tv.milerio.mobile.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

class MainPagerAdapter extends FragmentStatePagerAdapter {
    final MainActivity activity;

    MainPagerAdapter(MainActivity activity,FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.fragmentList.size();
    }

    @Override
    public Fragment getItem(int position) {
        return activity.fragmentList.get(position);
    }
}
