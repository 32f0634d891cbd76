/*
 * Lets a script open WebSockets. connect builds an OkHttp request with the given headers and opens
 * the socket on TextHelper's client with a fresh SocketListener. It then returns a new JSObject
 * whose named functions are bound to that socket and listener. One lazily created bridge holds the
 * task map and executor, and it hands itself to several of the bound callbacks.
 */
package app.catchup;

import network.TextHelper;
import com.quickjs.JSFunction;
import com.quickjs.JSObject;

import com.quickjs.JSContext;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import executor.TaskExecutor;

import okhttp3.Request;
import okhttp3.WebSocket;

/**
 * WebSocket桥接器
 * 功能：管理脚本中WebSocket连接，支持发送消息、接收消息、状态通知
 */
public final class WebSocketBridge {
    /**
     * Null until the first getInstance call, then reused.
     */
    public static WebSocketBridge instance;
    /**
     * Created empty in getInstance and owned by the single bridge, so every socket opened through
     * it shares this map.
     */
    public ConcurrentHashMap taskMap;
    public TaskExecutor executor;
    
    /**
     * 单例模式获取实例
     */
    public static WebSocketBridge getInstance() {
        // The fields are filled on a local object before it is stored in instance. Later calls
        // reuse that one bridge and its executor of 12.
        if (instance == null) {
            WebSocketBridge bridge = new WebSocketBridge();
            bridge.taskMap = new ConcurrentHashMap<>();
            bridge.executor = new TaskExecutor(12);
            instance = bridge;
        }
        return instance;
    }
    
    /**
     * Opens a WebSocket for a script and returns its script object.
     */
    public final JSObject connect(JSContext context, String url, Map headers) {
        // Request.Builder.url throws IllegalArgumentException for a url that is not http, https,
        // ws or wss.
        Request.Builder builder = new Request.Builder().url(url);
        if (headers != null) {
            for (Object key : headers.keySet()) {
                // header() replaces any earlier value of the same name; String.valueOf sends a
                // null value as the text "null".
                builder.header(String.valueOf(key), String.valueOf(headers.get(key)));
            }
        }
        // Each connection gets its own listener, and the same object goes both to OkHttp and to
        // bindJsFunctions.
        SocketListener listener = new SocketListener();
        // newWebSocket returns at once and connects in the background; open, message and failure
        // events arrive on the listener.
        WebSocket webSocket = TextHelper.client().newWebSocket(builder.build(), listener);
        // The object is created in the caller's context, and the functions bound to it use
        // wsObj.getContext(), the same context.
        JSObject wsObj = new JSObject(context);
        bindJsFunctions(wsObj, webSocket, listener);
        return wsObj;
    }

    /**
     * 绑定JS函数到WebSocket对象
     * @param wsObj JSObject WebSocket对象
     * @param webSocket OkHttp WebSocket
     * @param listener 监听器
     */
    public final void bindJsFunctions(JSObject wsObj, WebSocket webSocket, SocketListener listener) {
        // 发送消息
        wsObj.l("send", new JSFunction(wsObj.getContext(),
            new app.brivovel.IndexedCallback(webSocket, 11)));
        
        // 关闭
        wsObj.l("close", new JSFunction(wsObj.getContext(),
            new app.brivovel.IndexedBiCallback(5, this, webSocket)));
        
        // 添加任务
        wsObj.l("task", new JSFunction(wsObj.getContext(),
            new app.brivovel.IndexedTriCallback(this, 1, listener, webSocket)));
        
        // 移除任务
        wsObj.l("removetask", new JSFunction(wsObj.getContext(),
            new app.brivovel.IndexedBiCallback(6, this, listener)));
        
        // 消息回调
        wsObj.l("message", new JSFunction(wsObj.getContext(),
            new TrackItemListener(listener, 0)));
        
        // 状态回调
        wsObj.l("status", new JSFunction(wsObj.getContext(),
            new TrackItemListener(listener, 1)));
        
        // 日志回调
        wsObj.l("log", new JSFunction(wsObj.getContext(),
            new TrackItemListener(listener, 2)));
    }

    private static final short[] encodedShorts = {3289, 3279, 3268, 3278, 999, 1000, 1003, 1015, 993, 2956, 2969, 2955, 2963, 859, 844, 836, 838, 863, 844, 861, 840, 858, 834, 1568, 1576, 1598, 1598, 1580, 1578, 1576, 858, 861, 840, 861, 860, 858, 2953, 2954, 2946};
}
