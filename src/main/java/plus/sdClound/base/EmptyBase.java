/*
 * An empty class with no fields, constructors or methods declared.
 */
package plus.sdClound.base;

public class EmptyBase {

}
