// Stand-in for QuickJS (com.quickjs, not served): a script object, backed by Mozilla Rhino.
package com.quickjs;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

public class JSObject {
    JSContext context;
    Scriptable scriptable;

    JSObject() {
    }

    JSObject(JSContext context, Scriptable scriptable) {
        this.context = context;
        this.scriptable = scriptable;
    }

    public JSObject(JSContext context) {
        this.context = context;
        Context cx = JSContext.enter();
        try {
            scriptable = cx.newObject(context.scriptable);
        } finally {
            Context.exit();
        }
    }

    public JSContext getContext() {
        return context;
    }

    /** Sets the property key (QuickJS's set under its shortened name). */
    public JSObject l(String key, Object value) {
        ScriptableObject.putProperty(scriptable, key, context.toJs(value));
        return this;
    }
}
