/*
 * Holds the about-us data as read-only strings: company introduction, address, website, two phone
 * numbers, and a number and file for each of zfb and wx. Every field has a getter and none has a
 * setter.
 */
package com.zc.sq.shop.ui.fragment.mine;

/** 关于我们：getAboutUs 的 data。 */
public class AboutUsBean {

    private String companyIntroduction;
    private String address;
    private String webSite;
    private String tel1;
    private String tel2;
    private String zfbNumber;
    private String wxNumber;
    private String zfbFile;
    private String wxFile;

    public String getCompanyIntroduction() {
        return companyIntroduction;
    }

    public String getAddress() {
        return address;
    }

    public String getWebSite() {
        return webSite;
    }

    public String getTel1() {
        return tel1;
    }

    public String getTel2() {
        return tel2;
    }

    public String getZfbNumber() {
        return zfbNumber;
    }

    public String getWxNumber() {
        return wxNumber;
    }

    public String getZfbFile() {
        return zfbFile;
    }

    public String getWxFile() {
        return wxFile;
    }
}
