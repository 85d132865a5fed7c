package com.demo.app;

public class ApiResult {
    private long id;
    private int status;
    private int status2;
    private String url;
    private String url2;
    private String pkgName;
    private String appName;
    private String createTime;
    private long createId;
    private String info;
    private String image1;
    private String image2;
    private String city;

    public String getAppName() {
        return appName;
    }

    public String getCity() {
        return city;
    }

    public long getCreateId() {
        return createId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public long getId() {
        return id;
    }

    public String getImage1() {
        return image1;
    }

    public String getImage2() {
        return image2;
    }

    public String getInfo() {
        return info;
    }

    public String getPkgName() {
        return pkgName;
    }

    public int getStatus() {
        return status;
    }

    public int getStatus2() {
        return status2;
    }

    public String getUrl() {
        return url;
    }

    public String getUrl2() {
        return url2;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCreateId(long createId) {
        this.createId = createId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImage1(String image1) {
        this.image1 = image1;
    }

    public void setImage2(String image2) {
        this.image2 = image2;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatus2(int status2) {
        this.status2 = status2;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUrl2(String url2) {
        this.url2 = url2;
    }
}
