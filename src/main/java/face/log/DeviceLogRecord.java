/*
 * Log record preset with fixed header fields, stamped at construction with the creation time as
 * its log time.
 */
package face.log;

import com.dtf.face.config.RecordBase;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DeviceLogRecord extends RecordBase {
    public SimpleDateFormat dateFormat;

    public DeviceLogRecord() {
        // The pattern separates milliseconds with a colon, not a dot; SimpleDateFormat is not
        // thread-safe, and each record owns its own instance.
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
        this.setMagic("D-VM");
        this.setLogTime(this.dateFormat.format(new Date()));
        this.setClientId("YOUR_CLIENT_ID");
        this.setClientVersion("2.2.8.1");
        this.setLogVersion("2");
        this.setActionId("event");
        this.setBizType("u");
        this.setLogType("c");
        this.setAppId("YOUR_APP_ID");
    }
}
