/*
 * Mutable holder for app settings: a version, about and privacy texts, a retry count, an interval,
 * an update code, an APK URL and fourteen numbered string values. Every field starts as an empty
 * string or zero, so getters return those until a setter runs. Setters store whatever they
 * receive, null or negative included, without checks. There is no explicit constructor, so an
 * instance is filled one setter at a time.
 */
package com.valnovia.valnovia.model;

public final class AppConfig {




    /**
     * 0 is boxed to an Integer, so getVersion returns an Integer until setVersion stores another
     * Number type.
     */
    private Number version = 0;
    /**
     * Strings default to empty rather than null, so reading them before any setter runs never
     * yields null.
     */
    private String aboutText = "";
    private String privacyNotice = "";
    /**
     * retries, interval and updateCode are plain ints that default to 0; nothing limits their
     * range.
     */
    private int retries = 0;
    private int interval = 0;
    private int updateCode = 0;
    private String apkUrl = "";
    /**
     * value1 through value14 carry no behavior here beyond their getters and setters, and are
     * declared out of numeric order.
     */
    private String value1 = "";
    private String value4 = "";
    private String value2 = "";
    private String value3 = "";

    private String value5 = "";
    private String value6 = "";
    private String value7 = "";
    private String value8 = "";
    private String value9 = "";
    private String value10 = "";
    private String value11 = "";
    private String value12 = "";
    private String value13 = "";
    private String value14 = "";


    public final String getPrivacyNotice() {
        return this.privacyNotice;
    }

    public final void setUpdateCode(int updateCode) {
        this.updateCode = updateCode;
    }

    /**
     * Accepts any Number subtype, so getVersion may return a Long, Double or other type
     * afterwards. Compare versions through intValue or doubleValue, because equals between
     * different Number types is false.
     */
    public final void setVersion( Number vercion) {
        this.version = vercion;
    }

    public final void setPrivacyNotice( String avisoprivacidad) {
        this.privacyNotice = avisoprivacidad;
    }


    public final String getAboutText() {
        return this.aboutText;
    }

    public final void setInterval(int interval) {
        this.interval = interval;
    }

    public final void setAboutText( String acercade) {
        this.aboutText = acercade;
    }

    public final Number getVersion() {
        return this.version;
    }

    public final void setRetries(int retries) { this.retries = retries;
    }

    /**
     * Stored verbatim; no URL format is checked.
     */
    public final void setApkUrl( String urlapk) {
                                                 this.apkUrl = urlapk;
    }

    public final String getApkUrl() {
        return this.apkUrl;
    }

    public final void setValue1( String value) {
        this.value1 = value;
    }

    public final int getUpdateCode() {
        return this.updateCode;
    }

    public final int getInterval() {
        return this.interval;
    }

    public final void setValue2( String value) {
        this.value2 = value;
    }

    public final int getRetries() {
        return this.retries;
    }

    public final void setValue3( String value) {
        this.value3 = value;
    }

    public final void setValue4( String value) {
        this.value4 = value;
    }

    public final String getValue1() {
        return this.value1;
    }

    public final String getValue4() {
        return this.value4;
    }

    public final String getValue2() {
        return this.value2;
    }

    public final String getValue3() {
        return this.value3;
    }

    public final void setValue5( String value) {
        this.value5 = value;
    }

    public final String getValue5() {
        return this.value5;
    }

    public final void setValue6( String value) {
        this.value6 = value;
    }

    public final String getValue6() {
        return this.value6;
    }

    public final void setValue7( String value) {
        this.value7 = value;
    }

    public final String getValue7() {
        return this.value7;
    }

    public final void setValue8( String value) {
        this.value8 = value;
    }

    public final String getValue8() {
        return this.value8;
    }

    public final void setValue9(String value) {
        this.value9 = value;
    }

    public final String getValue9() {
        return this.value9;
    }

    public final void setValue10(String value) {
        this.value10 = value;
    }

    public final String getValue10() {
        return this.value10;
    }

    public final void setValue11( String value) {
        this.value11 = value;
    }

    public final String getValue11() {
        return this.value11;
    }

    public final void setValue12( String value) {
        this.value12 = value;
    }

    public final String getValue12() {
        return this.value12;
    }

    public final void setValue13( String value) {
        this.value13 = value;
    }

    public final String getValue13() {
        return this.value13;
    }

    public final void setValue14( String value) {
        this.value14 = value;
    }

    public final String getValue14() {
        return this.value14;
    }
}
