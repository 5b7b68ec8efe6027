/*
 * Declares an empty class in the manager view package, with no fields or methods.
 */
package com.brataren.mmiahotspot.client.view.manager;

public class ManagerStub {
}
