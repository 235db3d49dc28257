package hzy.app.networklibrary.view.xtablayout;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabItem;
import com.google.android.material.tabs.TabLayout;

/**
 * A tab strip over a ViewPager, or over the TabItem children written in the layout. Tapping a tab
 * selects its page; tapping the selected tab again reports onTabReselected. A main tab strip
 * shows the selected tab's title in bold.
 */
public class XTabLayout extends FrameLayout {
    private final TabLayout tabLayout;
    private TabLayout.OnTabSelectedListener selectedListener;
    /** Turns the pager to the selected tab; dropped once the app sets its own listener, which turns it itself. */
    private TabLayout.OnTabSelectedListener pagerListener;
    private final TabLayout.OnTabSelectedListener boldListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            setTitleBold(tab, isMainTab);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            setTitleBold(tab, false);
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    };
    private boolean isMainTab;

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The strip takes the TabLayout attributes written on this view (tabMode, tabPaddingStart, ...).
        tabLayout = new TabLayout(context, attrs);
        tabLayout.setId(View.NO_ID);
        addView(tabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        tabLayout.addOnTabSelectedListener(boldListener);
    }

    /** TabItem children of the layout become tabs. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child instanceof TabItem) {
            tabLayout.addView(child);
        } else {
            super.addView(child, index, params);
        }
    }

    public int getTabMode() {
        return tabLayout.getTabMode();
    }

    /** 0 scrollable, 1 fixed (tabs share the width). */
    public void setTabMode(int tabMode) {
        tabLayout.setTabMode(tabMode);
    }

    public void setMainTab(boolean isMainTab) {
        this.isMainTab = isMainTab;
        TabLayout.Tab selected = tabLayout.getTabAt(tabLayout.getSelectedTabPosition());
        if (selected != null) {
            setTitleBold(selected, isMainTab);
        }
    }

    /** Makes one tab per page, titled by the adapter's page titles, and keeps both in step. */
    public void setupWithViewPager(ViewPager viewPager) {
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.clearOnTabSelectedListeners();
        tabLayout.addOnTabSelectedListener(boldListener);
        if (selectedListener != null) {
            tabLayout.addOnTabSelectedListener(selectedListener);
        } else {
            pagerListener = new TabLayout.ViewPagerOnTabSelectedListener(viewPager);
            tabLayout.addOnTabSelectedListener(pagerListener);
        }
        setMainTab(isMainTab);
    }

    public Tab getTabAt(int index) {
        return wrap(tabLayout.getTabAt(index));
    }

    /** Replaces the listener set before, and the pager-turning one; null removes it. */
    public void setOnTabSelectedListener(final OnTabSelectedListener listener) {
        if (pagerListener != null) {
            tabLayout.removeOnTabSelectedListener(pagerListener);
            pagerListener = null;
        }
        if (selectedListener != null) {
            tabLayout.removeOnTabSelectedListener(selectedListener);
            selectedListener = null;
        }
        if (listener == null) {
            return;
        }
        selectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                listener.onTabSelected(wrap(tab));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                listener.onTabUnselected(wrap(tab));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                listener.onTabReselected(wrap(tab));
            }
        };
        tabLayout.addOnTabSelectedListener(selectedListener);
    }

    private static Tab wrap(TabLayout.Tab tab) {
        if (tab == null) {
            return null;
        }
        if (!(tab.getTag() instanceof Tab)) {
            tab.setTag(new Tab(tab));
        }
        return (Tab) tab.getTag();
    }

    private static void setTitleBold(TabLayout.Tab tab, boolean isBold) {
        if (tab.getCustomView() != null) {
            return;
        }
        for (int i = 0; i < tab.view.getChildCount(); i++) {
            if (tab.view.getChildAt(i) instanceof TextView) {
                ((TextView) tab.view.getChildAt(i)).setTypeface(isBold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            }
        }
    }

    public static class Tab {
        private final TabLayout.Tab tab;

        private Tab(TabLayout.Tab tab) {
            this.tab = tab;
        }

        public View getCustomView() {
            return tab.getCustomView();
        }

        public void setCustomView(View customView) {
            tab.setCustomView(customView);
        }

        public int getPosition() {
            return tab.getPosition();
        }

        public void select() {
            tab.select();
        }

        /** The tab's own view, which holds the custom view. */
        public View getmView() {
            return tab.view;
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }
}
