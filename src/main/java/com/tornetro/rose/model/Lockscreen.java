/*
 * Data holder for one lockscreen entry that Gson fills from the JSON keys id, licence and
 * download, each a string with a getter and setter.
 */
package com.tornetro.rose.model;

public class Lockscreen {
    private String id;
    private String licence;
    private String download;


    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return this.id;
    }

    public void setLicence(String licence) {
        this.licence = licence;
    }

    public String getLicence() {
        return this.licence;
    }

    public void setDownload(String download) {
        this.download = download;
    }

    public String getDownload() {
        return this.download;
    }

}
