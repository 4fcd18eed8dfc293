/*
 * Wraps an ArrayList of CommonPreviewBean items; the constructor and setter store the reference as
 * given, so getBeans returns that same list object.
 */
package plus.sdClound.data.event;

import java.util.ArrayList;

import plus.sdClound.bean.CommonPreviewBean;

public class BigDataEvent {
    ArrayList<CommonPreviewBean> beans;

    public BigDataEvent(ArrayList<CommonPreviewBean> beans) {
        this.beans = beans;
    }

    public ArrayList<CommonPreviewBean> getBeans() {
        return beans;
    }

    public void setBeans(ArrayList<CommonPreviewBean> beans) {
        this.beans = beans;
    }
}
