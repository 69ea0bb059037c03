/*
 * Application whose initData hook initializes LitePal with this application and then
 * KuyqiConstants; initEvent and initDataInThread are left empty.
 */
package com.beltebex.kuyqitv;

import com.beltebex.libmvp.config.KuyqiConstants;

import org.litepal.LitePal;

import lib.common.base.BaseApplication;

/**
 * The TV app's Application.
 */
public class KuyqiApplication extends BaseApplication {

    @Override
    protected void initData() {
        LitePal.initialize(this);
        KuyqiConstants.init(this);
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void initDataInThread() {
    }
}
