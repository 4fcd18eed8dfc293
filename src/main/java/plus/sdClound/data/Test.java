/*
 * Empty public class with no fields or methods, so nothing in it runs.
 */
package plus.sdClound.data;

public class Test {
}
