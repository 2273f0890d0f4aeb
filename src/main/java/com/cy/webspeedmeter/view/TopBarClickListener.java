package com.cy.webspeedmeter.view;

/**
 * Clicks on the top bar's left and right buttons.
 */
public interface TopBarClickListener {

    /**
     * Called for the bar's first child; onRightClick is called for its last child.
     */
    public void onLeftClick();

    public void onRightClick();
}
