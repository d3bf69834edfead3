/*
 * Sends tagged messages to Logcat at a chosen level and appends them to a daily text file in the
 * app's external cache directory. log is the single gate: logException and logObject turn their
 * input into text and pass it to log, which calls appendToFile only when both switches allow it.
 * Both switches are compile-time Boolean constants.
 */
package app.core.helpers;

import android.util.Log;
import android.widget.Toast;

import com.norveza.jsy.AppApplication;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.common.utils.AppUtils;
import app.version.AppConfig;

/**
 * 写日志类
 */
public class FileLog {
    static {
        // 先触发 AppConfig 的初始化
        Integer configValue = AppConfig.miniProgramType;
    }
    //控制是否记录日志
    public static final Boolean debugEnabled = Boolean.FALSE;
    //控制是否写入文件
    public static final Boolean writeFileEnabled = Boolean.TRUE;
    /**
     * Evaluated when the class is first loaded, so AppApplication.instance must already be set by
     * then, or class initialization fails.
     */
    public static String logDirectory = AppApplication.instance.getExternalCacheDir() + "/"; // 日志根路径
    public static String fileExtension = ".txt"; //文件扩展名
    /**
     * Used for the timestamp at the start of each entry; dateFormat below only picks the file
     * name.
     */
    public static final SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * 写异常日志
     */
    public static void logException(String tag, String msg, Exception e){
        // The stack trace is written first and the caller's message follows it after a newline,
        // both as one error-level entry.
        StringWriter stringWriter = new StringWriter();
        e.printStackTrace(new PrintWriter(stringWriter));//将出错的栈信息输出到printWriter中
        log(tag, stringWriter + "\n" + msg, 'e');
    }

    /**
     * 写日志
     * @param obj 要写入的对象
     */
    public static void logObject(String tag, Object obj){
        // Objects are logged at info level, as text built by AppUtils.toStringOf.
        log(tag, AppUtils.toStringOf(obj), 'i');
    }

    /**
     * 写日志
     * @param tag * 日志前缀
     * @param msg * 要写入的日志信息
     * @param type * error:e  warning: w debug:d info:i 其他: verbose
     */
    public static void log(String tag, String msg, char type){
        // debugEnabled is FALSE here, so every call returns without writing to Logcat or to a
        // file; it also gates the file write below.
        if (debugEnabled) {
            // Any char other than e, w, d or i falls through to verbose.
            if ('e' == type) {
                Log.e(tag, msg);
            } else if ('w' == type) {
                Log.w(tag, msg);
            } else if ('d' == type) {
                Log.d(tag, msg);
            } else if ('i' == type) {
                Log.i(tag, msg);
            } else {
                Log.v(tag, msg);
            }
            // appendToFile already catches IOException itself, so this handler only sees runtime
            // exceptions, which are also shown to the user as a short toast.
            if(writeFileEnabled){
                try {
                    appendToFile(String.valueOf(type), tag, msg);
                } catch (Exception e) {
                    e.printStackTrace();
                    AppUtils.showToast(AppApplication.instance, e.getMessage(), Toast.LENGTH_SHORT);
                }
            }
        }
    }

    /**
     * 追加写入文件
     */
    public static void appendToFile(String type, String tag, String msg) {
        Date date = new Date();
        String dateStr =  dateFormat.format(date);
        // Entry layout: timestamp, type, tag and message, separated by four spaces, with one entry
        // per line.
        String log = timestampFormat.format(date) + "    " + type + "    " + tag + "    " + msg;
        // The file name is the day's date plus ".txt", so all entries from the same calendar day
        // share one file.
        File file = new File(logDirectory, dateStr + fileExtension);
        FileWriter fw = null;
        BufferedWriter bw = null;
        try {
            // The second argument opens the file in append mode, so earlier entries are kept.
            fw = new FileWriter(file, true);
            bw = new BufferedWriter(fw);
            bw.write(log);
            bw.newLine();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing the BufferedWriter flushes the line and closes the FileWriter under it; the
            // second close is then a no-op.
            try {
                if (bw != null) {
                    bw.close();
                }
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
            try {
                if (fw != null) {
                    fw.close();
                }
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }
    }
}
