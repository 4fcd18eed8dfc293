/*
 * Repeats the translateType and ctrlType pair of TranslateAllCtrlEvent and adds a boolean result;
 * all three are set only by the constructor.
 */
package plus.sdClound.data.event;

public class TranslateAllCtrlReturnEvent {
    private int translateType;
    private int ctrlType;
    private boolean result;

    public TranslateAllCtrlReturnEvent(int translateType, int ctrlType, boolean result) {
        this.translateType = translateType;
        this.ctrlType = ctrlType;
        this.result = result;
    }

    public int getCtrlType() {
        return ctrlType;
    }

    public int getTranslateType() {
        return translateType;
    }

    public boolean isResult() {
        return result;
    }
}
