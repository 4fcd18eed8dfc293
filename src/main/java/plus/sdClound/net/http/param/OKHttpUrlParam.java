/*
 * Declares an empty class with no fields or methods.
 */
package plus.sdClound.net.http.param;

public class OKHttpUrlParam {
}
