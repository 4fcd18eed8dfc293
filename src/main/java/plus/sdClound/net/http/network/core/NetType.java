package plus.sdClound.net.http.network.core;

/**
 * The kind of connection. AUTO, in {@link Network#netType()}, asks for every change.
 */
public enum NetType {
    AUTO,
    WIFI,
    MOBILE,
    NONE
}
