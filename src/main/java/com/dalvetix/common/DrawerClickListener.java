/*
 * Toggles a MultiDirectionSlidingDrawer when the view is clicked. While the drawer is locked, the
 * click does nothing. Otherwise an expanded drawer animates closed and a collapsed one animates
 * open.
 */
package com.dalvetix.common;

import android.view.View;

class DrawerClickListener implements View.OnClickListener {

    final MultiDirectionSlidingDrawer drawer;

    DrawerClickListener(MultiDirectionSlidingDrawer drawer) {
        this.drawer = drawer;
    }

    @Override
    public void onClick(View v) {
        if(drawer.locked) {
            return;
        }

        if (drawer.expanded) {
            drawer.animateClose();
        } else {
            drawer.animateOpen();
        }
    }
}
