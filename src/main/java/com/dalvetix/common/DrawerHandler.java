/*
 * Handles messages for a MultiDirectionSlidingDrawer. A message whose what is 1000 makes the
 * drawer run doAnimation, and every other code is ignored.
 */
package com.dalvetix.common;

import android.os.Handler;
import android.os.Message;

class DrawerHandler extends Handler {
    final MultiDirectionSlidingDrawer drawer;

    DrawerHandler(MultiDirectionSlidingDrawer drawer) {
        this.drawer = drawer;
    }

    @Override
    public void handleMessage(Message m) {
        switch (m.what) {

        // 动画消息
        case 1000:
            drawer.doAnimation();
            break;
        }
    }
}
