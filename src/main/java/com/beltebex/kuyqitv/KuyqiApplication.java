package com.beltebex.kuyqitv;

import lib.common.base.BaseApplication;

/**
 * The TV app's Application.
 */
public class KuyqiApplication extends BaseApplication {

    @Override
    protected void initData() {
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void initDataInThread() {
    }
}
