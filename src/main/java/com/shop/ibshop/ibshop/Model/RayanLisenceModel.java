package com.shop.ibshop.ibshop.Model;

/**
 * One holding of the user: the units held in a fund with its name, revoke price and image. All
 * values are kept as text, as the parser reads them.
 */
public class RayanLisenceModel {

    String LicenseNumber;
    String Unit;
    String Date;
    String Type;
    String FundId;
    String FundName;
    String RevokePrice;
    String SmallImageUrl;

    public void setLicenseNumber(String licenseNumber) {
        LicenseNumber = licenseNumber;
    }

    public String getUnit() {
        return Unit;
    }

    public void setUnit(String unit) {
        Unit = unit;
    }

    public void setDate(String date) {
        Date = date;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getFundId() {
        return FundId;
    }

    public void setFundId(String fundId) {
        FundId = fundId;
    }

    public String getFundName() {
        return FundName;
    }

    public void setFundName(String fundName) {
        FundName = fundName;
    }

    public String getRevokePrice() {
        return RevokePrice;
    }

    public void setRevokePrice(String revokePrice) {
        RevokePrice = revokePrice;
    }

    public String getSmallImageUrl() {
        return SmallImageUrl;
    }

    public void setSmallImageUrl(String smallImageUrl) {
        SmallImageUrl = smallImageUrl;
    }
}
