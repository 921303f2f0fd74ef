/*
 * Declares an empty public class with no fields, methods or behaviour.
 */
package com.pd.d5home.request;

public class EmptyStub {
}
