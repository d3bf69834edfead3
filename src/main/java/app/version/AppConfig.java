package app.version;

public final class AppConfig {
    /**
     * This is a boxed Integer, so compare it with equals against other Integers.
     */
    public static final Integer SUCCESS_CODE = 0;

    /**
     * The WeChat mini program type that is opened: 0 is the release.
     */
    public static final Integer miniProgramType = 0;

}
