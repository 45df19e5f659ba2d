/*
 * Holds a response-shaped record: a message and a state string plus one nested ResultBean with a
 * shop-sign record's details, exposed only through getter and setter pairs with no logic. Every
 * ResultBean field except workflowOutcome is a String, so fields named for money, length, width
 * and area are kept and returned as text, and any arithmetic or comparison must parse them first.
 * No accessor checks, trims or converts its value, so null and empty strings pass through
 * unchanged. Both classes use the implicit no-argument constructor, so each new instance starts
 * with every field null until setters fill it.
 */
package com.zc.sq.shop.ui.mine.shopsign;

import java.util.List;

/**
 * Top-level holder with three independent fields; nothing ties message or state to whether result
 * is set, so a caller reading result must handle null even when state is present.
 */
public class ShopSignInfo {

    /**
     * Free text with no format rule here; the setter stores whatever it is given, including null
     * or an empty string.
     */
    private String message;
    /**
     * Kept as a String, not a number, so checking it against a numeric status needs a string
     * comparison such as "1".equals(state), or a parse that throws NumberFormatException on
     * non-numeric text.
     */
    private String state;
    /**
     * A single nested record rather than a list; it stays null until setResult is called, and the
     * getter hands back that same object, so edits made through it change this holder's data.
     */
    private ResultBean result;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Static nested, so it can be built on its own with new ShopSignInfo.ResultBean() without an
     * outer instance; nothing in it keeps related fields consistent with one another.
     */
    public static class ResultBean {

        /**
         * Record identifier held as text; it is separate from shopSignApplyId and number, and
         * nothing here links or derives one from another.
         */
        private String id;
        private String shopSignApplyId;
        private String number;
        /**
         * An unparsed String with no enforced date type or format; plain string ordering only
         * matches time order if every value shares one fixed-width layout, otherwise sorting must
         * parse first.
         */
        private String dates;
        /**
         * Each name field sits beside its own id field, as with shopSignTypeName and
         * shopSignTypeId or clientName and clientId; setters change one side only, so updating an
         * id without its name leaves the pair out of step.
         */
        private String shopSignTypeName;
        private String shopSignTypeId;
        private String clientName;
        private String clientId;
        /**
         * Text rather than boolean; any flag meaning depends on how callers compare the string,
         * and null, empty or unexpected values match none of those comparisons.
         */
        private String isKp;
        /**
         * One String, not a list; if it carries several tags they stay joined in whatever form the
         * source used, and splitting is up to the caller.
         */
        private String tagNames;
        private String clientExtend4Name;
        private String linkName;
        private String linkNamePhone;
        private String clientArea;
        /**
         * Province, city and county each keep an id and a display name as independent strings,
         * with no check that the city lies in the province or the county in the city.
         */
        private String provinceId;
        private String provinceName;
        private String cityId;
        private String cityName;
        private String countyId;
        private String countyName;
        private String linkAddress;
        /**
         * The second client is described by this id, the name below and clientSecondClientNum,
         * each settable on its own.
         */
        private String clientSecondClientId;
        private String clientSecondClientName;//第二客户
        private String clientSecondClientNum;
        /**
         * Three fixed slots pair values by suffix: moth1 with mothSellNum1, moth2 with
         * mothSellNum2, moth3 with mothSellNum3; with no list, a fourth pair needs new fields and
         * accessors, and any loop must name each slot.
         */
        private String moth1;
        private String mothSellNum1;
        private String moth2;
        private String mothSellNum2;
        private String moth3;
        private String mothSellNum3;
        private String shopSign;
        /**
         * Like dates, an unparsed String with no enforced format.
         */
        private String shopEndDate;
        private String shopTypeId;
        private String shopTypeName;
        private String signWay;
        private String shopUpDown;
        private String shopRemark;
        /**
         * comId and comName form one pair and shopComName with shopComPhone another; setting one
         * pair does not fill the other.
         */
        private String comId;
        private String comName;
        private String shopComName;
        private String shopComPhone;
        /**
         * Each measured part keeps long, wide and area as three separate strings and area is never
         * computed: setting shopDoorHeaderLong to "3" and shopDoorHeaderWide to "2" leaves
         * shopDoorHeaderArea as it was, not "6".
         */
        private String shopDoorHeaderArea;
        private String shopDoorHeaderLong;
        private String shopDoorHeaderWide;
        /**
         * Another long, wide and area triple, under the same rule that area is stored, not
         * derived.
         */
        private String shopBackGroundLong;
        private String shopBackGroundWide;
        private String shopBackGroundArea;
        /**
         * shopArea stands beside shopLong, shopWide and shopHeight; with three dimensions and one
         * area, nothing here ties the area to any two of them, and none is recalculated.
         */
        private String shopArea;
        private String shopLong;
        private String shopWide;
        private String shopHeight;
        /**
         * A further long, wide and area triple, named with QT as it stands, also with no derived
         * area.
         */
        private String shopQTLong;
        private String shopQTWide;
        private String shopQTArea;
        /**
         * A count held as text; it is neither multiplied by nor checked against the amount in
         * shoOutPostMoney.
         */
        private String shopOutPostNum;
        /**
         * Field and accessors share the spelling shoOutPostMoney letter for letter; renaming only
         * one side breaks callers of the other name.
         */
        private String shoOutPostMoney;
        private String shopUpArea;
        private String shopUpMoney;
        private String shopwayMoney;
        /**
         * Spelled shoBackGoundMoney in field and accessors alike, under the same rename caution as
         * shoOutPostMoney.
         */
        private String shoBackGoundMoney;
        /**
         * Money-named fields such as shopMoney, receiveMoney, shopdecorationMoney and signSum are
         * held apart and never summed or compared here, so a value meant to total others does not
         * follow changes to its parts.
         */
        private String shopMoney;
        private String receiveMoney;
        private String shopdecorationMoney;
        private String signSum;
        /**
         * Three fixed image slots, each a single String; an unused slot is simply null, and
         * nothing here limits what text a slot holds.
         */
        private String ysImages1;
        private String ysImages2;
        private String ysImages3;
        /**
         * Recipient name, phone and address are independent strings with no validation, so a phone
         * value is stored exactly as given, spaces or prefixes included.
         */
        private String takeName;
        private String takePhone;
        private String takeAddress;
        /**
         * Text, so comparisons need string equality such as "3".equals(step); step may be null,
         * and calling step.equals(...) on a null value throws NullPointerException.
         */
        private String step;
        /**
         * Another date-like value stored as unparsed text.
         */
        private String khDate;
        /**
         * Separate from shopRemark; writing one remark never affects the other.
         */
        private String otherRemark;
        /**
         * Stored as given with no URL validation.
         */
        private String videoUrl;
        /**
         * Single- and double-layer values come in matching money and long pairs, none derived from
         * another.
         */
        private String singleLayerMoney;
        private String doubleLayerMoney;
        private String singleLayerLong;
        private String doubleLayerLong;
        /**
         * Stored, not computed from the layer or other money fields, so it keeps its last set
         * value when those change.
         */
        private String sumMoney;
        /**
         * One String even though the name is plural; any splitting into several images is up to
         * the caller.
         */
        private String makeImages;
        /**
         * The only non-String field; it stays null until setWorkflowOutcome is called, so callers
         * must null-check before iterating, and an empty list is a distinct state from null.
         */
        private List<String> workflowOutcome;

        /**
         * Accessors below do not follow field order; each pair reads and writes only the field of
         * the same name.
         */
        public String getClientSecondClientNum() {
            return clientSecondClientNum;
        }

        public void setClientSecondClientNum(String clientSecondClientNum) {
            this.clientSecondClientNum = clientSecondClientNum;
        }

        public String getMakeImages() {
            return makeImages;
        }

        public void setMakeImages(String makeImages) {
            this.makeImages = makeImages;
        }

        public String getSingleLayerMoney() {
            return singleLayerMoney;
        }

        public void setSingleLayerMoney(String singleLayerMoney) {
            this.singleLayerMoney = singleLayerMoney;
        }

        public String getDoubleLayerMoney() {
            return doubleLayerMoney;
        }

        public void setDoubleLayerMoney(String doubleLayerMoney) {
            this.doubleLayerMoney = doubleLayerMoney;
        }

        public String getSingleLayerLong() {
            return singleLayerLong;
        }

        public void setSingleLayerLong(String singleLayerLong) {
            this.singleLayerLong = singleLayerLong;
        }

        public String getDoubleLayerLong() {
            return doubleLayerLong;
        }

        public void setDoubleLayerLong(String doubleLayerLong) {
            this.doubleLayerLong = doubleLayerLong;
        }

        public String getKhDate() {
            return khDate;
        }

        public void setKhDate(String khDate) {
            this.khDate = khDate;
        }

        public String getIsKp() {
            return isKp;
        }

        public void setIsKp(String isKp) {
            this.isKp = isKp;
        }

        public String getSumMoney() {
            return sumMoney;
        }

        public void setSumMoney(String sumMoney) {
            this.sumMoney = sumMoney;
        }

        public String getShopSignApplyId() {
            return shopSignApplyId;
        }

        public void setShopSignApplyId(String shopSignApplyId) {
            this.shopSignApplyId = shopSignApplyId;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        public String getYsImages1() {
            return ysImages1;
        }

        public void setYsImages1(String ysImages1) {
            this.ysImages1 = ysImages1;
        }

        public String getYsImages2() {
            return ysImages2;
        }

        public void setYsImages2(String ysImages2) {
            this.ysImages2 = ysImages2;
        }

        public String getYsImages3() {
            return ysImages3;
        }

        public void setYsImages3(String ysImages3) {
            this.ysImages3 = ysImages3;
        }

        /**
         * These accessors appear above the processInstanceId declaration; Java resolves fields
         * across the whole class body, so this order compiles and behaves the same.
         */
        public String getProcessInstanceId() {
            return processInstanceId;
        }

        public void setProcessInstanceId(String processInstanceId) {
            this.processInstanceId = processInstanceId;
        }

        public String getLinkAddress() {
            return linkAddress;
        }

        public void setLinkAddress(String linkAddress) {
            this.linkAddress = linkAddress;
        }

        /**
         * Declared among the methods rather than with the other fields, yet it is an ordinary
         * private String that starts null like the rest.
         */
        private String processInstanceId;

        public String getClientExtend4Name() {
            return clientExtend4Name;
        }

        public void setClientExtend4Name(String clientExtend4Name) {
            this.clientExtend4Name = clientExtend4Name;
        }

        public String getOtherRemark() {
            return otherRemark;
        }

        public void setOtherRemark(String otherRemark) {
            this.otherRemark = otherRemark;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getDates() {
            return dates;
        }

        public void setDates(String dates) {
            this.dates = dates;
        }

        public String getComName() {
            return comName;
        }

        public void setComName(String comName) {
            this.comName = comName;
        }

        public String getComId() {
            return comId;
        }

        public void setComId(String comId) {
            this.comId = comId;
        }

        public String getShopTypeName() {
            return shopTypeName;
        }

        public void setShopTypeName(String shopTypeName) {
            this.shopTypeName = shopTypeName;
        }

        public String getShopTypeId() {
            return shopTypeId;
        }

        public void setShopTypeId(String shopTypeId) {
            this.shopTypeId = shopTypeId;
        }

        public String getShopSignTypeName() {
            return shopSignTypeName;
        }

        public void setShopSignTypeName(String shopSignTypeName) {
            this.shopSignTypeName = shopSignTypeName;
        }

        public String getShopSignTypeId() {
            return shopSignTypeId;
        }

        public void setShopSignTypeId(String shopSignTypeId) {
            this.shopSignTypeId = shopSignTypeId;
        }

        public String getClientSecondClientName() {
            return clientSecondClientName;
        }

        public void setClientSecondClientName(String clientSecondClientName) {
            this.clientSecondClientName = clientSecondClientName;
        }

        public String getClientSecondClientId() {
            return clientSecondClientId;
        }

        public void setClientSecondClientId(String clientSecondClientId) {
            this.clientSecondClientId = clientSecondClientId;
        }

        public String getTagNames() {
            return tagNames;
        }

        public void setTagNames(String tagNames) {
            this.tagNames = tagNames;
        }

        public String getClientId() {
            return clientId;
        }

        public void setClientId(String clientId) {
            this.clientId = clientId;
        }

        public String getClientName() {
            return clientName;
        }

        public void setClientName(String clientName) {
            this.clientName = clientName;
        }

        public String getClientArea() {
            return clientArea;
        }

        public void setClientArea(String clientArea) {
            this.clientArea = clientArea;
        }

        public String getLinkName() {
            return linkName;
        }

        public void setLinkName(String linkName) {
            this.linkName = linkName;
        }

        public String getLinkNamePhone() {
            return linkNamePhone;
        }

        public void setLinkNamePhone(String linkNamePhone) {
            this.linkNamePhone = linkNamePhone;
        }

        public String getSignSum() {
            return signSum;
        }

        public void setSignSum(String signSum) {
            this.signSum = signSum;
        }

        public String getProvinceId() {
            return provinceId;
        }

        public void setProvinceId(String provinceId) {
            this.provinceId = provinceId;
        }

        public String getProvinceName() {
            return provinceName;
        }

        public void setProvinceName(String provinceName) {
            this.provinceName = provinceName;
        }

        public String getCityId() {
            return cityId;
        }

        public void setCityId(String cityId) {
            this.cityId = cityId;
        }

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public String getCountyId() {
            return countyId;
        }

        public void setCountyId(String countyId) {
            this.countyId = countyId;
        }

        public String getCountyName() {
            return countyName;
        }

        public void setCountyName(String countyName) {
            this.countyName = countyName;
        }

        public String getTakeAddress() {
            return takeAddress;
        }

        public void setTakeAddress(String takeAddress) {
            this.takeAddress = takeAddress;
        }

        public String getTakeName() {
            return takeName;
        }

        public void setTakeName(String takeName) {
            this.takeName = takeName;
        }

        public String getTakePhone() {
            return takePhone;
        }

        public void setTakePhone(String takePhone) {
            this.takePhone = takePhone;
        }

        public String getMoth1() {
            return moth1;
        }

        public void setMoth1(String moth1) {
            this.moth1 = moth1;
        }

        public String getMoth2() {
            return moth2;
        }

        public void setMoth2(String moth2) {
            this.moth2 = moth2;
        }

        public String getMoth3() {
            return moth3;
        }

        public void setMoth3(String moth3) {
            this.moth3 = moth3;
        }

        public String getMothSellNum1() {
            return mothSellNum1;
        }

        public void setMothSellNum1(String mothSellNum1) {
            this.mothSellNum1 = mothSellNum1;
        }

        public String getMothSellNum2() {
            return mothSellNum2;
        }

        public void setMothSellNum2(String mothSellNum2) {
            this.mothSellNum2 = mothSellNum2;
        }

        public String getMothSellNum3() {
            return mothSellNum3;
        }

        public void setMothSellNum3(String mothSellNum3) {
            this.mothSellNum3 = mothSellNum3;
        }

        public String getShopSign() {
            return shopSign;
        }

        public void setShopSign(String shopSign) {
            this.shopSign = shopSign;
        }

        public String getShopEndDate() {
            return shopEndDate;
        }

        public void setShopEndDate(String shopEndDate) {
            this.shopEndDate = shopEndDate;
        }

        public String getSignWay() {
            return signWay;
        }

        public void setSignWay(String signWay) {
            this.signWay = signWay;
        }

        public String getShopUpDown() {
            return shopUpDown;
        }

        public void setShopUpDown(String shopUpDown) {
            this.shopUpDown = shopUpDown;
        }

        public String getShopComName() {
            return shopComName;
        }

        public void setShopComName(String shopComName) {
            this.shopComName = shopComName;
        }

        public String getShopComPhone() {
            return shopComPhone;
        }

        public void setShopComPhone(String shopComPhone) {
            this.shopComPhone = shopComPhone;
        }

        public String getShopDoorHeaderArea() {
            return shopDoorHeaderArea;
        }

        public void setShopDoorHeaderArea(String shopDoorHeaderArea) {
            this.shopDoorHeaderArea = shopDoorHeaderArea;
        }

        public String getShopDoorHeaderLong() {
            return shopDoorHeaderLong;
        }

        public void setShopDoorHeaderLong(String shopDoorHeaderLong) {
            this.shopDoorHeaderLong = shopDoorHeaderLong;
        }

        public String getShopDoorHeaderWide() {
            return shopDoorHeaderWide;
        }

        public void setShopDoorHeaderWide(String shopDoorHeaderWide) {
            this.shopDoorHeaderWide = shopDoorHeaderWide;
        }

        public String getShopBackGroundArea() {
            return shopBackGroundArea;
        }

        public void setShopBackGroundArea(String shopBackGroundArea) {
            this.shopBackGroundArea = shopBackGroundArea;
        }

        public String getShopBackGroundLong() {
            return shopBackGroundLong;
        }

        public void setShopBackGroundLong(String shopBackGroundLong) {
            this.shopBackGroundLong = shopBackGroundLong;
        }

        public String getShopBackGroundWide() {
            return shopBackGroundWide;
        }

        public void setShopBackGroundWide(String shopBackGroundWide) {
            this.shopBackGroundWide = shopBackGroundWide;
        }

        public String getShopArea() {
            return shopArea;
        }

        public void setShopArea(String shopArea) {
            this.shopArea = shopArea;
        }

        public String getShopLong() {
            return shopLong;
        }

        public void setShopLong(String shopLong) {
            this.shopLong = shopLong;
        }

        public String getShopWide() {
            return shopWide;
        }

        public void setShopWide(String shopWide) {
            this.shopWide = shopWide;
        }

        public String getShopHeight() {
            return shopHeight;
        }

        public void setShopHeight(String shopHeight) {
            this.shopHeight = shopHeight;
        }

        public String getShopQTLong() {
            return shopQTLong;
        }

        public void setShopQTLong(String shopQTLong) {
            this.shopQTLong = shopQTLong;
        }

        public String getShopQTWide() {
            return shopQTWide;
        }

        public void setShopQTWide(String shopQTWide) {
            this.shopQTWide = shopQTWide;
        }

        public String getShopQTArea() {
            return shopQTArea;
        }

        public void setShopQTArea(String shopQTArea) {
            this.shopQTArea = shopQTArea;
        }

        public String getShopOutPostNum() {
            return shopOutPostNum;
        }

        public void setShopOutPostNum(String shopOutPostNum) {
            this.shopOutPostNum = shopOutPostNum;
        }

        public String getShoOutPostMoney() {
            return shoOutPostMoney;
        }

        public void setShoOutPostMoney(String shoOutPostMoney) {
            this.shoOutPostMoney = shoOutPostMoney;
        }

        public String getShopUpArea() {
            return shopUpArea;
        }

        public void setShopUpArea(String shopUpArea) {
            this.shopUpArea = shopUpArea;
        }

        public String getShopUpMoney() {
            return shopUpMoney;
        }

        public void setShopUpMoney(String shopUpMoney) {
            this.shopUpMoney = shopUpMoney;
        }

        public String getShopwayMoney() {
            return shopwayMoney;
        }

        public void setShopwayMoney(String shopwayMoney) {
            this.shopwayMoney = shopwayMoney;
        }

        public String getShoBackGoundMoney() {
            return shoBackGoundMoney;
        }

        public void setShoBackGoundMoney(String shoBackGoundMoney) {
            this.shoBackGoundMoney = shoBackGoundMoney;
        }

        public String getReceiveMoney() {
            return receiveMoney;
        }

        public void setReceiveMoney(String receiveMoney) {
            this.receiveMoney = receiveMoney;
        }

        public String getShopMoney() {
            return shopMoney;
        }

        public void setShopMoney(String shopMoney) {
            this.shopMoney = shopMoney;
        }

        public String getShopdecorationMoney() {
            return shopdecorationMoney;
        }

        public void setShopdecorationMoney(String shopdecorationMoney) {
            this.shopdecorationMoney = shopdecorationMoney;
        }

        public String getShopRemark() {
            return shopRemark;
        }

        public void setShopRemark(String shopRemark) {
            this.shopRemark = shopRemark;
        }

        public String getStep() {
            return step;
        }

        public void setStep(String step) {
            this.step = step;
        }

        /**
         * Returns the stored list object itself, so adding to or removing from the returned list
         * changes this bean's data.
         */
        public List<String> getWorkflowOutcome() {
            return workflowOutcome;
        }

        /**
         * Keeps the caller's reference without copying, so later changes the caller makes to that
         * list show through getWorkflowOutcome.
         */
        public void setWorkflowOutcome(List<String> workflowOutcome) {
            this.workflowOutcome = workflowOutcome;
        }
    }
}
