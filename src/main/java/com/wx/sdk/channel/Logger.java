/*
 * Wraps android.util.Log so each line carries a configurable prefix on the tag and, for the level
 * methods, the calling class, method and thread id. Each public logging call first checks shared
 * static state. Output happens when logEnabled is true or when the tag was registered through
 * setModelTags, so chosen tags still log while logging is off. The json methods pass the body to
 * printLog, which pretty-prints JSON inside a box drawn by printLine and splits long output into
 * chunks.
 */
package com.wx.sdk.channel;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Logger {
    private static final int JSON_INDENT = 4;
    private static final String DEFAULT_MESSAGE = "execute";
    /**
     * Starts true, so logging stays on until setLogEnabled (called by ChannelSdk.init) turns it
     * off.
     */
    private static boolean logEnabled = true;
    private static String prefix = "Log** ";
    /**
     * Tags that log even when logEnabled is false. setModelTags only appends, so duplicates are
     * kept and nothing here removes a tag.
     */
    private static List<String> modelTags = new ArrayList<>();

    public static void setModelTags(String... modelTag) {
        List<String> list = Arrays.asList(modelTag);
        modelTags.addAll(list);
    }

    public static void setLogEnabled(boolean enable) {
        logEnabled = enable;
    }

    public static boolean isLogEnabled() {
        return logEnabled;
    }

    public static void setPrefix(String preFix) {
        prefix = preFix;
    }

    public static String getPrefix() {
        return prefix;
    }


    private static String buildMessage(String msg) {
        // A fresh Throwable captures the current stack, so the caller's frame can be found without
        // passing it in.
        final Throwable ex = new Throwable().fillInStackTrace();

        StackTraceElement[] stack = ex.getStackTrace();

        String className = "";
        String methodName = "";

        // 从栈从上到下，遍历第一个非Log*的类就要要打log的类名、方法名
        for (int j = 2; j < stack.length; j++) {
            if (!stack[j].getClassName().equals(Logger.class.getName())) {
                className = stack[j].getClassName();
                methodName = stack[j].getMethodName();
                break;
            }
        }
        // Gives text such as "call thread id:[1] ,call method:com.example.Foo#bar: hello";
        // Locale.US keeps the id in ASCII digits.
        msg = String.format(Locale.US, "call thread id:[%d] ,call method:%s: %s",
                Thread.currentThread().getId(), (className + "#" + methodName), msg);

        return msg;
    }

    public static void v(String tag, String msg) {
        // The prefix is added only to the tag handed to Log, so model-tag matching uses the bare
        // tag.
        if (logEnabled || checkModelTag(tag)) {
            Log.v(prefix + tag, buildMessage(msg));
        }
    }


    public static void v(String tag, Throwable tr) {
        if (logEnabled || checkModelTag(tag)) {
            // The Throwable-only overloads log an empty message, so the text holds just the thread
            // and caller header.
            Log.v(prefix + tag, buildMessage(""), tr);
        }
    }


    public static void v(String tag, String msg, Throwable tr) {
        if (logEnabled || checkModelTag(tag)) {
            Log.v(prefix + tag, buildMessage(msg), tr);
        }
    }


    public static void d(String tag, String msg) {
        if (logEnabled || checkModelTag(tag)) {
            Log.d(prefix + tag, buildMessage(msg));
        }
    }


    public static void d(String tag, Throwable tr) {
        if (logEnabled || checkModelTag(tag)) {
            Log.d(prefix + tag, buildMessage(""), tr);
        }
    }


    public static void d(String tag, String msg, Throwable tr) {
        if (logEnabled || checkModelTag(tag)) {
            Log.d(prefix + tag, buildMessage(msg), tr);
        }
    }


    public static void i(String tag, String msg) {
        if (logEnabled || checkModelTag(tag)) {
            Log.i(prefix + tag, buildMessage(msg));
        }
    }


    public static void i(String tag, Throwable tr) {
        if (logEnabled || checkModelTag(tag)) {
            Log.i(prefix + tag, buildMessage(""), tr);
        }
    }


    public static void i(String tag, String msg, Throwable tr) {
        if (logEnabled || checkModelTag(tag)) {
            Log.i(prefix + tag, buildMessage(msg), tr);
        }
    }


    public static void w(String tag, String msg) {
        if (logEnabled || checkModelTag(tag)) {
            Log.w(prefix + tag, buildMessage(msg));
        }
    }


    public static void w(String tag, Throwable tr) {
        if (logEnabled || checkModelTag(tag)) {
            Log.w(prefix + tag, buildMessage(""), tr);
        }
    }


    public static void w(String tag, String msg, Throwable tr) {
        if (logEnabled || checkModelTag(tag)) {
            Log.w(prefix + tag, buildMessage(msg), tr);
        }
    }


    public static void e(String tag, String msg) {
        if (logEnabled || checkModelTag(tag)) {
            Log.e(prefix + tag, buildMessage(msg));
        }
    }


    public static void e(String tag, Throwable tr) {
        if (logEnabled || checkModelTag(tag)) {
            Log.e(prefix + tag, buildMessage(""), tr);
        }
    }


    public static void e(String tag, String msg, Throwable tr) {
        if (logEnabled || checkModelTag(tag)) {
            Log.e(prefix + tag, buildMessage(msg), tr);
        }
    }

    /**
     * json output gets neither the prefix nor buildMessage's header; printLog builds its own
     * header.
     */
    public static void json(String tag, String msg) {
        if (logEnabled || checkModelTag(tag)) {
            printLog(tag, "", msg);
        }
    }

    public static void json(String tag, String url, String msg) {
        if (logEnabled || checkModelTag(tag)) {
            printLog(tag, url, msg);
        }
    }

    /**
     * Exact equals match against each registered tag; with none registered this returns false.
     */
    private static boolean checkModelTag(String tag) {
        boolean isCheck = false;
        for (String t : modelTags) {
            if (tag.equals(t)) {
                isCheck = true;
                break;
            }
        }
        return isCheck;
    }

    private static final String LINE_SEPARATOR = System.getProperty("line.separator");

    /**
     * Pretty-prints a JSON object or array, or any other body as it is, inside a box, with a header naming the caller's file,
     * line and method.
     */
    public static void printLog(String tag, String url, Object msg) {
        // The frame at fixed index 4 of the thread's stack is taken as the caller. That index
        // counts the frames between here and the caller, so calling printLog directly or through
        // another wrapper names a different frame.
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        String callerFileName = trace[4].getFileName();
        String callerMethodName = trace[4].getMethodName();
        int callerLineNumber = trace[4].getLineNumber();
        // A null tag falls back to the caller's file name, which then becomes the Log tag.
        if (tag == null) {
            tag = callerFileName;
        }
        // Capitalizes the method name's first letter for the header, e.g. "onCreate" becomes
        // "OnCreate".
        callerMethodName = callerMethodName.substring(0, 1).toUpperCase() + callerMethodName.substring(1);

        StringBuilder builder = new StringBuilder();
        builder.append("[ (")
                .append(callerFileName)
                .append(":")
                .append(callerLineNumber)
                .append(")#")
                .append(callerMethodName)
                .append(" ] ");
        if (!TextUtils.isEmpty(url)) {
            builder.append("url:").append(url).append("\n");
        }
        // A null msg is logged inside the box as this placeholder text; only an empty toString()
        // takes the early return below.
        String bodyMsg = "Log with null Object";
        if (msg != null) {
            bodyMsg = msg.toString();
        }
        String headString = builder.toString();
        // 获取bodyMsg msg
        if (TextUtils.isEmpty(bodyMsg)) {
            Log.d(tag, "Empty or Null json content");
            return;
        }
        String message = bodyMsg;
        try {
            // Only bodies starting with "{" or "[" are reformatted, with a 4-space indent; any other
            // body is logged as it is.
            if (bodyMsg.startsWith("{")) {
                JSONObject jsonObject = new JSONObject(bodyMsg);
                message = jsonObject.toString(JSON_INDENT);
            } else if (bodyMsg.startsWith("[")) {
                JSONArray jsonArray = new JSONArray(bodyMsg);
                message = jsonArray.toString(JSON_INDENT);
            }
        } catch (JSONException e) {
            e(tag, e.getMessage() + "\n" + bodyMsg);
            return;
        }
        printLine(tag, true);
        // The header becomes the first boxed line, and splitting on the separator lets every line
        // get the "║ " border.
        message = headString + LINE_SEPARATOR + message;
        String[] lines = message.split(LINE_SEPARATOR);
        StringBuilder jsonContent=new StringBuilder();
        for (String line : lines) {
            jsonContent.append("║ ").append(line).append(LINE_SEPARATOR);
        }

        // Output over 3200 characters goes out in 3200-character pieces, each in its own Log.i
        // call, and a piece may end mid-line. For 7000 characters chunkCount is 2, giving
        // [0,3200), [3200,6400) and the tail from 6400, since the last max of 9600 passes the
        // length.
        if (jsonContent.toString().length() > 3200) {
            Log.i(tag, "jsonContent.length = " + jsonContent.toString().length());
            int chunkCount = jsonContent.toString().length() / 3200;     // 分段
            for (int i = 0; i <= chunkCount; i++) {
                int max = 3200 * (i + 1);
                if (max >= jsonContent.toString().length()) {
                    Log.i(tag, jsonContent.toString().substring(3200 * i));
                } else {
                    Log.i(tag, jsonContent.toString().substring(3200 * i, max));
                }
            }
        } else {
            Log.i(tag, jsonContent.toString());
        }

        printLine(tag, false);
    }

    /**
     * Draws the top or bottom border so each printLog body is framed in logcat.
     */
    private static void printLine(String tag, boolean isTop) {
        if (isTop) {
            Log.i(tag, "╔═══════════════════════════════════════════════════════════════════════════════════════");
        } else {
            Log.i(tag, "╚═══════════════════════════════════════════════════════════════════════════════════════");
        }
    }


}
