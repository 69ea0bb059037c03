/*
 * Stand-in for support-v13's FragmentStatePagerAdapter (android.support.v13.app, not served at
 * any version tried): a ViewPager adapter whose pages are android.app.Fragments. A page that
 * leaves the pager's window is removed, its saved state kept here and given back when the page
 * is made again.
 */
package android.support.v13.app;

import android.app.Fragment;
import android.app.FragmentManager;
import android.util.SparseArray;
import android.view.ViewGroup;

/** Shares the transaction, primary page and view matching of {@link FragmentPagerAdapter}. */
public abstract class FragmentStatePagerAdapter extends FragmentPagerAdapter {

    private final SparseArray<Fragment> fragments = new SparseArray<>();
    private final SparseArray<Fragment.SavedState> savedStates = new SparseArray<>();

    public FragmentStatePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = fragments.get(position);
        if (fragment != null) {
            return fragment;
        }
        fragment = getItem(position);
        Fragment.SavedState state = savedStates.get(position);
        if (state != null && !fragment.isAdded()) {
            fragment.setInitialSavedState(state);
        }
        fragment.setMenuVisibility(false);
        fragment.setUserVisibleHint(false);
        fragments.put(position, fragment);
        transaction().add(container.getId(), fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        savedStates.put(position, fragment.isAdded() ? fragmentManager.saveFragmentInstanceState(fragment) : null);
        fragments.remove(position);
        transaction().remove(fragment);
    }
}
