/*
 * Mutable holder for one welcome entry: an Integer res, which unlike an int may be null, plus a
 * title and a context text, all set by the constructor and replaceable by setters.
 */
package plus.sdClound.bean;

public class WelcomeBean {
    private Integer res;
    private String title;
    private String context;

    public WelcomeBean(Integer res, String title, String context) {
        this.res = res;
        this.title = title;
        this.context = context;
    }

    public String getContext() {
        return context;
    }

    public Integer getRes() {
        return res;
    }

    public String getTitle() {
        return title;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public void setRes(Integer res) {
        this.res = res;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
