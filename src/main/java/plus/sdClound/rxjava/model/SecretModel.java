/*
 * Empty model that gets all its behaviour from TestBase; SecretPresenter builds one when no model
 * is passed in.
 */
package plus.sdClound.rxjava.model;

import plus.sdClound.base.TestBase;

public class SecretModel extends TestBase {

}
