/*
 * Carries the parsed application settings as plain fields. ConfigSource, in the same package,
 * fills them through the protected setters during load, and the rest of the program reads them
 * through the public getters. Optional keys that are absent from the JSON leave a field at its
 * Java default, so strings stay null and flags stay false.
 */
package com.cyvotia.app354688.config;

import java.util.Map;

/** Holds the application configuration read by a ConfigSource. */
public final class AppConfig {
    private String deviceId;
    private String displayName;
    /**
     * Starts as the empty string rather than null; load overwrites it with the trimmed build.pk
     * value.
     */
    private String buildId = "";
    private String splashUrl;
    private String host;
    private String adType;
    private int appId;
    /**
     * Set by load to the first entry of modules in insertion order, and left null when no module
     * parsed.
     */
    private ModuleConfig homeModule;
    private Theme theme;
    /**
     * Raw map from each module url to its ModuleConfig, kept in the order the modules appeared in
     * the JSON; a later module with the same url replaces the earlier value.
     */
    private Map modules;
    private String adTag;

    private String loginUrl;
    private boolean login;
    private boolean loginSessionAware;
    private boolean allowUntrustedSsl;

    public final Theme getTheme() {
        return theme;
    }

    protected final void setTheme(Theme theme) {
        this.theme = theme;
    }

    public final ModuleConfig getHomeModule() {
        return homeModule;
    }

    protected final void setHomeModule(ModuleConfig homeModule) {
        this.homeModule = homeModule;
    }

    public final String getDisplayName() {
        return displayName;
    }

    protected final void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public final int getAppId() {
        return appId;
    }

    protected final void setAppId(int appId) {
        this.appId = appId;
    }

    public final String getBuildId() {
        return buildId;
    }

    protected final void setBuildId(String buildId) {
        this.buildId = buildId;
    }

    public final String getDeviceId() {
        return deviceId;
    }

    protected final void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public final String getHost() {
        return host;
    }

    protected final void setHost(String host) {
        this.host = host;
    }

    public final String getAdType() {
        return adType;
    }

    protected final void setAdType(String adType) {
        this.adType = adType;
    }

    public final String getAdTag() {
        return adTag;
    }

    protected final void setAdTag(String adTag) {
        this.adTag = adTag;
    }

    /**
     * Boxes the primitive field, so the result is never null; an absent login key reads as false.
     */
    public final Boolean getLogin() {
        return login;
    }

    protected final void setLogin(boolean login) {
        this.login = login;
    }

    /**
     * False when the login_session_aware key was absent.
     */
    public final boolean isLoginSessionAware() {
        return loginSessionAware;
    }

    protected final void setLoginSessionAware(boolean loginSessionAware) {
        this.loginSessionAware = loginSessionAware;
    }

    public final String getLoginUrl() {
        return loginUrl;
    }

    protected final void setLoginUrl(String loginUrl) {
        this.loginUrl = loginUrl;
    }


    /**
     * Also boxed from a primitive and never null; false when allow_untrusted_ssl_certificates was
     * missing from the application node.
     */
    public final Boolean getAllowUntrustedSsl() {
        return allowUntrustedSsl;
    }

    protected final void setAllowUntrustedSsl(boolean allowUntrustedSsl) {
        this.allowUntrustedSsl = allowUntrustedSsl;
    }

    public final Map getModules() {
        return modules;
    }

    protected final void setModules(Map modules) {
        this.modules = modules;
    }

    public final String getSplashUrl() {
        return splashUrl;
    }

    protected final void setSplashUrl(String splashUrl) {
        this.splashUrl = splashUrl;
    }
}
