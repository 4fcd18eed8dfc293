// Stand-in for XPopup's com.lxj.xpopup.core.PopupInfo (library not served by any registry):
// the options collected by XPopup.Builder and read by BasePopupView when it shows.
package com.lxj.xpopup.core;

import android.view.View;

import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.enums.PopupPosition;

public class PopupInfo {
    public View atView;
    public PopupPosition popupPosition;
    public boolean isCenterHorizontal = false;
    public boolean hasShadowBg = true;
    public boolean isDestroyOnDismiss = false;
    public boolean isLightStatusBar = false;
    public int offsetX;
    public int offsetY;
    public PopupAnimator customAnimator;
}
