/*
 * Adds loading, no-network and content display states to a data view.
 */
package plus.sdClound.base;

public interface NoNetworkView<T> extends DataView<T> {
    void showLoading();

    void showNoNetwork();

    void showContent();

    void hideLoading();
}
