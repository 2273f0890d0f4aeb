/*
 * Lets one TopBarClickListener receive clicks on the bar's end children. A click on the first
 * child calls onLeftClick and a click on the last calls onRightClick.
 */
package com.cy.webspeedmeter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 顶部导航: its first child is the left button and its last child the right button.
 */
public class TopBar extends LinearLayout {

    public TopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTopBarClickListener(final TopBarClickListener listener) {
        getChildAt(0).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onLeftClick();
            }
        });
        // Call this after the children exist. With a single child both calls hit the same view, so
        // the right handler replaces the left one.
        getChildAt(getChildCount() - 1).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRightClick();
            }
        });
    }
}
