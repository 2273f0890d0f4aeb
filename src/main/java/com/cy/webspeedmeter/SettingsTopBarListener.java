/*
 * Top bar callbacks for SettingsActivity: the right button finishes the activity, while the left
 * button does nothing.
 */
package com.cy.webspeedmeter;

import com.cy.webspeedmeter.view.TopBarClickListener;

class SettingsTopBarListener implements TopBarClickListener {
    final SettingsActivity activity;

    SettingsTopBarListener(SettingsActivity activity) {
        this.activity = activity;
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
