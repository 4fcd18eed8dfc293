// Stand-in for XPopup's com.lxj.xpopup.enums.PopupPosition (library not served by any registry):
// the side of the anchor view an attached popup is placed on.
package com.lxj.xpopup.enums;

public enum PopupPosition {
    Left, Right, Top, Bottom
}
