// Stand-in for Chaquopy (com.chaquo.python, not served): a module running in a python3 process, the sys.path list, or a returned value.
package com.chaquo.python;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;

/**
 * Unlike Chaquopy, which runs Python inside the app, each module here runs in its own python3
 * process that takes one JSON call per line, so arguments must be JSON values and results come
 * back only as str() text.
 */
public class PyObject {
    private static final String DRIVER = "import sys,json,importlib\n"
            + "out=sys.stdout\nsys.stdout=sys.stderr\n"
            + "sys.path[0:0]=json.loads(sys.argv[2])\n"
            + "m=importlib.import_module(sys.argv[1])\n"
            + "for line in sys.stdin:\n"
            + " a=json.loads(line)\n"
            + " try:\n"
            + "  f=getattr(m,a[0])\n"
            + "  r=f(*a[1:]) if callable(f) else f\n"
            + "  out.write(json.dumps([True,None if r is None else str(r)])+'\\n')\n"
            + " except Exception as e:\n"
            + "  out.write(json.dumps([False,repr(e)])+'\\n')\n"
            + " out.flush()\n";

    private List<String> list;
    private String module;
    private String value;
    private Process process;
    private Writer input;
    private BufferedReader output;

    PyObject(List<String> list) {
        this.list = list;
    }

    PyObject(String module, List<String> path) {
        this.module = module;
        this.list = path;
    }

    private PyObject(String value) {
        this.value = value;
    }

    /** On the sys module, "path" is its search path. */
    public PyObject get(String key) {
        // Ignores the key and returns this object, where Chaquopy returns the named attribute.
        return this;
    }

    public synchronized PyObject callAttr(String name, Object... args) {
        if (module == null) {
            // list.insert(index, item)
            if (name.equals("insert") && !list.contains(String.valueOf(args[1]))) {
                list.add(((Number) args[0]).intValue(), String.valueOf(args[1]));
            }
            return null;
        }
        try {
            if (process == null) {
                process = new ProcessBuilder("python3", "-c", DRIVER, module, new JSONArray(list).toString())
                        .redirectError(ProcessBuilder.Redirect.INHERIT).start();
                input = new OutputStreamWriter(process.getOutputStream(), "UTF-8");
                output = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
            }
            JSONArray call = new JSONArray().put(name);
            for (Object arg : args) {
                call.put(arg);
            }
            input.write(call.toString() + "\n");
            input.flush();
            String line = output.readLine();
            if (line == null) {
                process = null;
                throw new PyException("python3 ended: " + module);
            }
            JSONArray reply = new JSONArray(line);
            if (!reply.getBoolean(0)) {
                throw new PyException(reply.getString(1));
            }
            return reply.isNull(1) ? null : new PyObject(reply.getString(1));
        } catch (PyException e) {
            throw e;
        } catch (Exception e) {
            throw new PyException(e.toString());
        }
    }

    @Override
    public String toString() {
        return value != null ? value : module != null ? "<module '" + module + "'>" : Arrays.toString(list.toArray());
    }
}
