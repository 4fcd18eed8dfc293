/*
 * Single callback passing a TransferResponse to its implementer.
 */
package plus.sdClound.activity.view;

import plus.sdClound.response.TransferResponse;

public interface TransferCallback {
    void onTransferLoaded(TransferResponse response);
}
