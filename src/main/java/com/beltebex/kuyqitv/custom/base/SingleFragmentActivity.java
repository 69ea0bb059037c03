/*
 * Activity that inflates activity_fragment and places the subclass's fragment into its
 * fragment_container.
 */
package com.beltebex.kuyqitv.custom.base;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.beltebex.kuyqitv.R;

/**
 * 只显示一个Fragment的Activity，子类用createFragment提供该Fragment
 */
public abstract class SingleFragmentActivity extends BaseActivity {

    /**
     * Called only when the container is empty, so it should return a new fragment each time.
     */
    protected abstract Fragment createFragment();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);
        FragmentManager fm = getFragmentManager();
        // After a re-creation the fragment manager has restored the fragment already.
        if (fm.findFragmentById(R.id.fragment_container) == null) {
            fm.beginTransaction().add(R.id.fragment_container, createFragment()).commit();
        }
    }
}
