package app.core.helpers.pay;

/**
 * The WeChat pay parameters that the page hands over as JSON.
 */
public class WeChatPayParams {
    /**
     * Filled by name from the page's JSON, so keep the names as they stand.
     */
    public String appid;
    public String partnerId;
    public String prepay_id;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
}
