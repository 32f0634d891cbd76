// Stand-in for QuickJS (com.quickjs, not served): a script function that calls a JavaCallback, backed by Mozilla Rhino.
package com.quickjs;

import org.mozilla.javascript.BaseFunction;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

public class JSFunction extends JSObject {
    public JSFunction(JSContext context, JavaCallback callback) {
        super(context, null);
        BaseFunction function = new BaseFunction() {
            @Override
            public Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
                Object[] javaArgs = new Object[args.length];
                for (int i = 0; i < args.length; i++) {
                    // Script objects and arrays reach the callback as Rhino's own objects, not as
                    // the JSObject or JSArray wrappers that QuickJS passes.
                    javaArgs[i] = context.toJava(args[i]);
                }
                try {
                    return context.toJs(callback.invoke(new JSObject(context, thisObj), javaArgs));
                } catch (Exception e) {
                    throw Context.throwAsScriptRuntimeEx(e);
                }
            }
        };
        function.setParentScope(context.scriptable);
        function.setPrototype(ScriptableObject.getFunctionPrototype(context.scriptable));
        scriptable = function;
    }
}
