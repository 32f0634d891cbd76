// Stand-in for Chaquopy (com.chaquo.python, not served): modules run in the machine's python3, one process each.
package com.chaquo.python;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Python {
    private static Python instance;
    final List<String> path = new ArrayList<>();
    private final Map<String, PyObject> modules = new HashMap<>();

    public static synchronized Python getInstance() {
        if (instance == null) {
            instance = new Python();
        }
        return instance;
    }

    /** "sys" gives the module search path (its get("path")); any other name is imported from it, once. */
    public synchronized PyObject getModule(String name) {
        if (name.equals("sys")) {
            return new PyObject(path);
        }
        PyObject module = modules.get(name);
        if (module == null) {
            module = new PyObject(name, path);
            modules.put(name, module);
        }
        return module;
    }
}
