package com.bt7086.forumapp.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bt7086.forumapp.R;
import com.bt7086.forumapp.layout.MainLayout;
import com.google.android.material.tabs.TabLayout;

/**
 * The main screen: the web list, go-home and member pages in a pager, chosen through the tabs at
 * the bottom. The host must implement OnFragmentInteractionListener, which receives the page and
 * tab events.
 */
public class MainFragment extends Fragment {

    public MainLayout mainLayout;
    private OnFragmentInteractionListener mListener;
    private Context context;

    public MainFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuse the existing layout, detaching it from its previous parent
        if (mainLayout != null) {
            ViewGroup parent = (ViewGroup) mainLayout.getParent();
            if (parent != null) {
                parent.removeView(mainLayout);
            }
        } else {
            mainLayout = new MainLayout(context);

            final Fragment[] pages = {new HomeViewFragment(), new GoHomeFragment(), MyWebViewFragment.newInstance("")};
            final int[] titles = {R.string.tab_home, R.string.tab_go_home, R.string.tab_member};
            // Only the page on show is resumed, so each page loads when its tab is chosen.
            mainLayout.viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(),
                    FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                @Override
                public Fragment getItem(int position) {
                    return pages[position];
                }

                @Override
                public int getCount() {
                    return pages.length;
                }

                @Override
                public CharSequence getPageTitle(int position) {
                    return getString(titles[position]);
                }
            });
            mainLayout.tabLayout.setupWithViewPager(mainLayout.viewPager);
            mainLayout.viewPager.addOnPageChangeListener(mListener);
            mainLayout.tabLayout.addOnTabSelectedListener(mListener);
        }
        return mainLayout;
    }

    /**
     * The host is told of every page and tab change.
     */
    public interface OnFragmentInteractionListener extends ViewPager.OnPageChangeListener, TabLayout.OnTabSelectedListener {
    }
}
