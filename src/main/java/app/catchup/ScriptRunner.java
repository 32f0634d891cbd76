package app.catchup;

import app.handler.GroupClickHandler;
import app.live.task.LiveTask;

import com.chaquo.python.PyException;
import com.chaquo.python.PyObject;
import com.chaquo.python.Python;
import com.github.tvbox.osc.base.App;

import java.io.File;

/**
 * Runs a channel's Python source: the module's main(url) returns the JSON result. A remote
 * script is saved to the cache first. clickHandler keeps the module, whose stop() LiveTask kind
 * 1 calls before the next script runs.
 */
public final class ScriptRunner {
    public static final ScriptRunner instance = new ScriptRunner();
    public GroupClickHandler clickHandler;

    public String runScript(String scriptPath, String url) throws Exception {
        File file;
        if (scriptPath.startsWith("file://")) {
            file = new File(scriptPath.substring(7));
        } else {
            file = new File(App.instance.getCacheDir(), "py/" + JsSourceLoader.scriptName + ".py");
            network.TextHelper.writeText(network.TextHelper.readUrl(scriptPath), file.getParent(), file.getName());
        }
        if (clickHandler != null) {
            try {
                new LiveTask(this, 1).run();
            } catch (PyException e) {
                // The previous script has no stop().
            }
        }
        String name = file.getName();
        name = name.endsWith(".py") ? name.substring(0, name.length() - 3) : name;
        Python python = Python.getInstance();
        python.getModule("sys").get("path").callAttr("insert", 0, file.getParent());
        PyObject module = python.getModule(name);
        GroupClickHandler handler = new GroupClickHandler(this, 1);
        handler.pyObject = module;
        clickHandler = handler;
        PyObject value = module.callAttr(JsSourceLoader.primaryName, url);
        return value == null ? null : value.toString();
    }
}
