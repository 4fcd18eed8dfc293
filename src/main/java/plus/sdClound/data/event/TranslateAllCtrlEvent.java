/*
 * Carries two ints, translateType and ctrlType, fixed at construction because the class has no
 * setters.
 */
package plus.sdClound.data.event;

public class TranslateAllCtrlEvent {
    private int translateType;
    private int ctrlType;

    public TranslateAllCtrlEvent(int translateType, int ctrlType) {
        this.translateType = translateType;
        this.ctrlType = ctrlType;
    }

    public int getCtrlType() {
        return ctrlType;
    }

    public int getTranslateType() {
        return translateType;
    }
}
