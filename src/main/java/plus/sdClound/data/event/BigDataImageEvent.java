/*
 * Wraps an ArrayList of ImageItem; the list reference is stored and returned as passed, so changes
 * to it are visible to every holder.
 */
package plus.sdClound.data.event;

import com.lanmevia.imagepicker.bean.ImageItem;

import java.util.ArrayList;

public class BigDataImageEvent {
    ArrayList<ImageItem> beans;

    public BigDataImageEvent(ArrayList<ImageItem> beans) {
        this.beans = beans;
    }

    public ArrayList<ImageItem> getBeans() {
        return beans;
    }

    public void setBeans(ArrayList<ImageItem> beans) {
        this.beans = beans;
    }
}
