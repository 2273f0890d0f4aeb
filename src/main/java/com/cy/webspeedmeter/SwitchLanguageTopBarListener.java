/*
 * Top bar callbacks for SwithLanguageActivity: the right button finishes the activity, while the
 * left button does nothing at all.
 */
package com.cy.webspeedmeter;

import com.cy.webspeedmeter.view.TopBarClickListener;

class SwitchLanguageTopBarListener implements TopBarClickListener {
    final SwithLanguageActivity activity;

    SwitchLanguageTopBarListener(SwithLanguageActivity swithLanguageActivity) {
        activity = swithLanguageActivity;
    }

    @Override
    public void onLeftClick() {
        // 左侧点击事件

    }

    @Override
    public void onRightClick() {
        // 右侧点击事件
        activity.finish();
    }
}
