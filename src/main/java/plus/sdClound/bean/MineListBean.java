/*
 * Holds one list entry: a resource id, a name, a message and three independent flags, all set in
 * the constructor and changeable through setters.
 */
package plus.sdClound.bean;

public class MineListBean {
    private int resId;
    private String name;
    private String msg;
    private boolean isNew;
    private boolean isFinish;
    private boolean isShowMsg;

    public MineListBean(int resId, String name, String msg, boolean isNew, boolean isFinish, boolean isShowMsg) {
        this.resId = resId;
        this.name = name;
        this.msg = msg;
        this.isNew = isNew;
        this.isFinish = isFinish;
        this.isShowMsg = isShowMsg;
    }

    public String getMsg() {
        return msg;
    }

    public String getName() {
        return name;
    }

    public int getResId() {
        return resId;
    }

    public boolean isFinish() {
        return isFinish;
    }

    public boolean isNew() {
        return isNew;
    }

    public boolean isShowMsg() {
        return isShowMsg;
    }

    /**
     * The setters for the is-prefixed flags drop the prefix: setFinish writes isFinish, setNew
     * writes isNew and setShowMsg writes isShowMsg.
     */
    public void setFinish(boolean finish) {
        isFinish = finish;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public void setShowMsg(boolean showMsg) {
        isShowMsg = showMsg;
    }
}
