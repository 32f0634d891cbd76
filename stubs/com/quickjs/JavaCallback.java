// Stand-in for QuickJS (com.quickjs, not served): a Java function that script code calls.
package com.quickjs;

public interface JavaCallback {
    Object invoke(JSObject receiver, Object[] args) throws Exception;
}
