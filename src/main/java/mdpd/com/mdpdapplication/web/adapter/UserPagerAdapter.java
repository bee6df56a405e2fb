/*
 * Pages one UserFragment per entry in a title list, passing the trimmed title and the sex value to
 * each page and using the untrimmed title as the tab label.
 */
package mdpd.com.mdpdapplication.web.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

import mdpd.com.mdpdapplication.web.fragment.UserFragment;

public class UserPagerAdapter extends FragmentPagerAdapter {

    /**
     * Each entry gives one page, so getCount and the page titles follow this list's size and
     * order.
     */
    public List<String> list;

    public int sex = 0;

    public UserPagerAdapter(FragmentManager fm, List<String> list, int sex) {
        super(fm);
        this.list = list;
        this.sex = sex;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Fragment getItem(int position) {

        // The fragment receives the trimmed title, while getPageTitle returns the untrimmed
        // string.
        Fragment fragment = new UserFragment(list.get(position).trim(), sex);
        Bundle args = new Bundle();
        // Every page is created with the lazy-load flag set to false.
        args.putBoolean("intent_boolean_lazyLoad", false);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return list.get(position);
    }
}
