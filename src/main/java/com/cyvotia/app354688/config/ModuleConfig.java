/*
 * Plain holder for one module's settings as ConfigSource.parseModules fills them: display name,
 * url, type, icon file name, and CSS and JS snippets. Any of these strings may be null when its
 * key was absent, and the setters are public, so a module can still be changed after parsing.
 */
package com.cyvotia.app354688.config;

public final class ModuleConfig {
    private String icon;
    private String name;
    private String url;
    private String type;
    private String cssSnippet;
    private String jsSnippet;

    public final String getName() {
        return name;
    }

    public final String getIcon() {
        return icon;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setIcon(String icon) {
        this.icon = icon;
    }

    public final String getUrl() {
        return url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final String getType() {
        return type;
    }

    public final void setType(String type) {
        this.type = type;
    }

    public final String getCssSnippet() {
        return cssSnippet;
    }

    public final void setCssSnippet(String cssSnippet) {
        this.cssSnippet = cssSnippet;
    }

    public final String getJsSnippet() {
        return jsSnippet;
    }

    public final void setJsSnippet(String jsSnippet) {
        this.jsSnippet = jsSnippet;
    }
}
