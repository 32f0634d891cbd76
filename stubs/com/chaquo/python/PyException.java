// Stand-in for Chaquopy (com.chaquo.python, not served): an exception raised in Python.
package com.chaquo.python;

public class PyException extends RuntimeException {
    public PyException(String message) {
        super(message);
    }
}
