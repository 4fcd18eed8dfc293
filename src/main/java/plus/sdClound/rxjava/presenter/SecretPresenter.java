/*
 * Pairs a SecretView with a SecretModel. The caller either supplies both, or passes only the view
 * and the single-argument constructor creates a fresh model.
 */
package plus.sdClound.rxjava.presenter;

import plus.sdClound.base.EmptyBase;
import plus.sdClound.rxjava.model.SecretModel;
import plus.sdClound.rxjava.view.SecretView;

public class SecretPresenter extends EmptyBase {

    private SecretView view;
    private SecretModel model;


    public SecretPresenter(SecretView view, SecretModel model) {
        this.view = view;
        this.model = model;

    }

    /**
     * Builds its own SecretModel, so a presenter made this way always holds a non-null model.
     */
    public SecretPresenter(SecretView view) {
        this.view = view;
        this.model = new SecretModel();

    }

    public void getPublicKey() {
    }


}
