/*
 * View contract that receives String data through DataView and adds a callback for showing an
 * error message.
 */
package plus.sdClound.rxjava.view;

import plus.sdClound.base.DataView;

public interface SecretView extends DataView<String> {

    void showErrorMessage();

}
