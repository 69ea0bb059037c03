/*
 * Builds the settings screen from a column of tabs and a pager, where moving focus onto a tab is
 * what turns the page. onCreateView finds both views, fills settingList with a name and page
 * fragment per entry, attaches the pager adapter, then inflates one tab per entry. The list must
 * be filled first because both later steps read it. Each tab hands its TextView to its page, a
 * SettingPagerFragment, and the page uses it to steer focus back to the tab and to recolour it.
 */
package com.beltebex.kuyqitv.custom.mvp.view.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltebex.kuyqitv.R;
import com.beltebex.kuyqitv.custom.base.BaseFragment;
import com.beltebex.kuyqitv.custom.widget.TvNoScrollerViewPager;
import com.beltebex.libmvp.bean.BeanSetting;

import java.util.ArrayList;
import java.util.List;

public class FraSetting extends Fragment {

	private View view = null;

	private TvNoScrollerViewPager vSettingViewPager = null;

	private List<BeanSetting> settingList = null;

	private LinearLayout vSettingTabList = null;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_setting, container, false);
		foundView();
		initData();
		initViewPager();
		initTabList();
		return view;
	}

	private void foundView() {
		vSettingViewPager = (TvNoScrollerViewPager) view.findViewById(R.id.id_setting_viewpager);
		vSettingTabList = (LinearLayout) view.findViewById(R.id.id_setting_tab);
	}

	private void initData() {
		settingList = new ArrayList<>();
		// List order is both the tab order and the page index, so the tab at position i selects
		// page i.
		settingList.add(new BeanSetting(getString(R.string.str_setting_language), new FraSettingLanguage()));
		settingList.add(new BeanSetting(getString(R.string.str_kuyqi_download), new FraSettingKuyqiDownload()));
		settingList.add(new BeanSetting(getString(R.string.str_connect_phone), new FraSettingPhoneConnection()));
		settingList.add(new BeanSetting(getString(R.string.str_setting_about), new FraSettingAbout()));
	}

	private View createTabView(int position) {
		View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.item_setting, vSettingTabList, false);
		itemView.setFocusable(true);
		itemView.setFocusableInTouchMode(true);
		// Every page in settingList must extend SettingPagerFragment, or the cast two lines down
		// throws ClassCastException.
		final TextView vSettingName = (TextView) itemView.findViewById(R.id.id_setting_item);

		// 用vSettingName的hashCode作为标签ID，子页面据此把焦点移回该标签
		itemView.setId(vSettingName.hashCode());
		((SettingPagerFragment) (settingList.get(position).getFragment())).setTabView(vSettingName);
		vSettingName.setText(settingList.get(position).getName());
		// Gaining focus highlights the tab and selects its page. Losing focus clears only the
		// background and leaves the white text for a page such as FraSettingIME to recolour.
		itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					vSettingName.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
					vSettingName.setTextColor(Color.WHITE);
					vSettingViewPager.setCurrentItem(position);
				} else {
					vSettingName.setBackground(null);
				}
			}
		});
		// The first tab asks for focus, and its listener then selects page 0. Other tabs point
		// left and right back at themselves, and the last tab also blocks down; the first tab
		// keeps the default focus search. With four tabs, tabs 1 and 2 block left and right, and
		// tab 3 blocks left, right and down.
		if (position == 0) {
			itemView.requestFocus();
		}
		if (settingList.size() - 1 == position) {
			itemView.setNextFocusDownId(itemView.getId());
			itemView.setNextFocusLeftId(itemView.getId());
			itemView.setNextFocusRightId(itemView.getId());
		} else if (position != 0) {
			itemView.setNextFocusLeftId(itemView.getId());
			itemView.setNextFocusRightId(itemView.getId());
		}
		return itemView;
	}

	private void initTabList() {

		for (int i = 0; i < settingList.size(); i++) {
			vSettingTabList.addView(createTabView(i));
		}

	}

	private void initViewPager() {
		vSettingViewPager.setSmoothScroll(false);
		// The child fragment manager holds the pages because they are nested inside this fragment.
		vSettingViewPager.setAdapter(new SettingViewPagerAdapter(getChildFragmentManager()));
		vSettingViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	public static abstract class SettingPagerFragment extends BaseFragment {

		public TextView tabView = null;

		public void setTabView(TextView tabView) {
			this.tabView = tabView;
		}

		/**
		 * getParentFragment() must be a FraSetting, or the cast in the loop throws. The loop stops
		 * at the first list entry of the same class whose tabView is set.
		 */
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			// A page the fragment manager brought back after a re-creation takes the tab of its
			// page in the list, which the tab column handed over
			for (int i = 0; tabView == null && i < ((FraSetting) getParentFragment()).settingList.size(); i++) {
				Fragment page = ((FraSetting) getParentFragment()).settingList.get(i).getFragment();
				if (page.getClass() == getClass()) {
					tabView = ((SettingPagerFragment) page).tabView;
				}
			}
			return super.onCreateView(inflater, container, savedInstanceState);
		}

	}

	private class SettingViewPagerAdapter extends FragmentStatePagerAdapter {

		public SettingViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Returns the stored instance rather than a new one, so a page requested again is the
			// same object createTabView gave its tab to.
			return settingList.get(position).getFragment();
		}

		@Override
		public int getCount() {
			return settingList.size();
		}
	}
}
