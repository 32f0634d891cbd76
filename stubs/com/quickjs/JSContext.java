// Stand-in for QuickJS (com.quickjs, not served): a script context whose global object this is, backed by Mozilla Rhino (interpreted mode, as Android needs).
package com.quickjs;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Undefined;
import org.mozilla.javascript.Wrapper;

public class JSContext extends JSObject {
    public JSContext() {
        context = this;
        Context cx = enter();
        try {
            scriptable = cx.initStandardObjects();
        } finally {
            Context.exit();
        }
    }

    static Context enter() {
        Context cx = Context.enter();
        cx.setOptimizationLevel(-1);
        cx.setLanguageVersion(Context.VERSION_ES6);
        return cx;
    }

    /** Runs source in this context and returns its last value: a String, Number, Boolean, List, Map or null. */
    public Object executeScript(String source, String fileName) {
        Context cx = enter();
        try {
            return toJava(cx.evaluateString(scriptable, source, fileName, 1, null));
        } finally {
            Context.exit();
        }
    }

    Object toJava(Object value) {
        if (value instanceof Wrapper) {
            value = ((Wrapper) value).unwrap();
        }
        if (value == null || value instanceof Undefined) {
            return null;
        }
        return value instanceof CharSequence ? value.toString() : value;
    }

    Object toJs(Object value) {
        return value instanceof JSObject ? ((JSObject) value).scriptable : Context.javaToJS(value, scriptable);
    }
}
