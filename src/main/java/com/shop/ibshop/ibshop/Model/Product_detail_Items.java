/*
 * Mutable holder for one product's detail values: status flags, an image, descriptive text, dates,
 * return figures, limits and payment settings. Every field is private and reached through its
 * getter and setter pair. No method validates, derives or links values, so keeping them
 * consistent, such as a minimum not exceeding a maximum, is up to whoever fills the object. The
 * only constructor takes no arguments, so an instance starts empty and is populated by setter
 * calls in any order.
 */
package com.shop.ibshop.ibshop.Model;

import android.graphics.Bitmap;

public class Product_detail_Items {

    /**
     * Leaves every field at its Java default: ints and the long are 0, doubles 0.0, booleans false
     * and references null. A fresh instance therefore reports isActive() false, getNetAsset() 0
     * and getName() null until the setters run.
     */
    public  Product_detail_Items(){}
    private int id;
    private String name;
    /**
     * Exposed as isActive()/setActive(boolean), so JavaBeans introspection names the property
     * active. By contrast, isWorkingDay further down uses getIsWorkingDay and so appears as
     * isWorkingDay.
     */
    private boolean isActive;
    private String smallImageUrl;
    private String description;
    /**
     * These three are whole ints, so a fractional figure must be rounded or truncated before it
     * reaches the setters. The issuanceNAVFactor field further down is a double instead.
     */
    private int nAVSub;
    private int nAVStat;
    private int issuanceNAV;
    /**
     * The setter keeps the Bitmap reference it is given and the getter returns that same
     * reference. Changes to the bitmap made elsewhere, including recycling it, are visible through
     * this object.
     */
    private Bitmap productImage;
    private String lastUpdateDate;
    private String submissionDate;
    private String manager;
    private String investmentManager;
    private String guarantor;
    private String profitGuarantor;
    private String registrationManager;
    private String initiationDate;
    private String auditor;
    /**
     * Held as a long, so values above Integer.MAX_VALUE (2,147,483,647) fit here, unlike the int
     * amount and unit fields.
     */
    private long netAsset;
    /**
     * Stored exactly as given, with no scaling or rounding, so a value set as 12.5 reads back as
     * 12.5.
     */
    private double day30Return;
    private double day90Return;
    private double day180Return;
    private double day365Return;
    private double dayFirstReturn;

    private String paymentBankAccountId;
    /**
     * Plain ints with no checks: a minimum may exceed its maximum, negative values are accepted,
     * and nothing above 2,147,483,647 can be held.
     */
    private int RevocMaxAmount;
    private int RevocMaxCountUnit;
    private int RevocMinAmount;
    private int RevocMinCountUnit;
    private int isuanceMinAmount;
    private int isuanceMaxCountUnit;

    public int getIsuanceMinAmount() {
        return isuanceMinAmount;
    }

    public void setIsuanceMinAmount(int isuanceMinAmount) {
        this.isuanceMinAmount = isuanceMinAmount;
    }

    public int getIsuanceMaxCountUnit() {
        return isuanceMaxCountUnit;
    }

    public void setIsuanceMaxCountUnit(int isuanceMaxCountUnit) {
        this.isuanceMaxCountUnit = isuanceMaxCountUnit;
    }

    public int getIsuanceMaxAmount() {
        return isuanceMaxAmount;
    }

    public void setIsuanceMaxAmount(int isuanceMaxAmount) {
        this.isuanceMaxAmount = isuanceMaxAmount;
    }

    /**
     * Declared after its accessors. Java resolves field names across the whole class body, so the
     * getter and setter above still use this field.
     */
    private int isuanceMaxAmount;

    public int getRevocMinCountUnit() {
        return RevocMinCountUnit;
    }

    public void setRevocMinCountUnit(int revocMinCountUnit) {
        RevocMinCountUnit = revocMinCountUnit;
    }
    public int getRevocMinAmount() {
        return RevocMinAmount;
    }

    public void setRevocMinAmount(int revocMinAmount) {
        RevocMinAmount = revocMinAmount;
    }
    public int getRevocMaxCountUnit() {
        return RevocMaxCountUnit;
    }

    public void setRevocMaxCountUnit(int revocMaxCountUnit) {
        RevocMaxCountUnit = revocMaxCountUnit;
    }
    public int getRevocMaxAmount() {
        return RevocMaxAmount;
    }

    public void setRevocMaxAmount(int revocMaxAmount) {
        RevocMaxAmount = revocMaxAmount;
    }

    /**
     * Kept as opaque strings; no method here formats, hashes or checks them.
     */
    private String merchantId;
    private String sHA1;



    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public String getSmallImageUrl() {
        return smallImageUrl;
    }

    public void setSmallImageUrl(String smallImageUrl) {
        this.smallImageUrl = smallImageUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getnAVSub() {
        return nAVSub;
    }

    public void setnAVSub(int nAVSub) {
        this.nAVSub = nAVSub;
    }



    public int getnAVStat() {
        return nAVStat;
    }

    public void setnAVStat(int nAVStat) {
        this.nAVStat = nAVStat;
    }



    public String getSubmissionDate() {
        return submissionDate;
    }

    public void setSubmissionDate(String submissionDate) {
        this.submissionDate = submissionDate;
    }

    public String getLastUpdateDate() {
        return lastUpdateDate;
    }

    public void setLastUpdateDate(String lastUpdateDate) {
        this.lastUpdateDate = lastUpdateDate;
    }

    public String getManager() {
        return manager;
    }

    public void setManager(String manager) {
        this.manager = manager;
    }

    public String getInvestmentManager() {
        return investmentManager;
    }

    public void setInvestmentManager(String investmentManager) {
        this.investmentManager = investmentManager;
    }

    public String getGuarantor() {
        return guarantor;
    }

    public void setGuarantor(String guarantor) {
        this.guarantor = guarantor;
    }

    public String getProfitGuarantor() {
        return profitGuarantor;
    }

    public void setProfitGuarantor(String profitGuarantor) {
        this.profitGuarantor = profitGuarantor;
    }

    public String getRegistrationManager() {
        return registrationManager;
    }

    public void setRegistrationManager(String registrationManager) {
        this.registrationManager = registrationManager;
    }

    public String getInitiationDate() {
        return initiationDate;
    }

    public void setInitiationDate(String initiationDate) {
        this.initiationDate = initiationDate;
    }

    public String getAuditor() {
        return auditor;
    }

    public void setAuditor(String auditor) {
        this.auditor = auditor;
    }

    public long getNetAsset() {
        return netAsset;
    }

    public void setNetAsset(long netAsset) {
        this.netAsset = netAsset;
    }

    public double getDay30Return() {
        return day30Return;
    }

    public void setDay30Return(double day30Return) {
        this.day30Return = day30Return;
    }

    public double getDay90Return() {
        return day90Return;
    }

    public void setDay90Return(double day90Return) {
        this.day90Return = day90Return;
    }

    public double getDay180Return() {
        return day180Return;
    }

    public void setDay180Return(double day180Return) {
        this.day180Return = day180Return;
    }

    public double getDay365Return() {
        return day365Return;
    }

    public void setDay365Return(double day365Return) {
        this.day365Return = day365Return;
    }

    public double getDayFirstReturn() {
        return dayFirstReturn;
    }

    public void setDayFirstReturn(double dayFirstReturn) {
        this.dayFirstReturn = dayFirstReturn;
    }

    public String getPaymentBankAccountId() {
        return paymentBankAccountId;
    }

    public void setPaymentBankAccountId(String paymentBankAccountId) {
        this.paymentBankAccountId = paymentBankAccountId;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getsHA1() {
        return sHA1;
    }

    public void setsHA1(String sHA1) {
        this.sHA1 = sHA1;
    }

    /**
     * A double, unlike the int issuanceNAV, so a fractional factor such as 1.25 is kept unchanged.
     */
    private double issuanceNAVFactor;

    public double getIssuanceNAVFactor() {
        return issuanceNAVFactor;
    }

    public void setIssuanceNAVFactor(double issuanceNAVFactor) {
        this.issuanceNAVFactor = issuanceNAVFactor;
    }


    public String getCriteriaLink() {
        return criteriaLink;
    }

    public void setCriteriaLink(String criteriaLink) {
        this.criteriaLink = criteriaLink;
    }


    /**
     * Like isuanceMaxAmount, declared below the accessors that use it, which Java permits.
     */
    private String criteriaLink;

    public String getSendRequestMaxDailyTime() {
        return sendRequestMaxDailyTime;
    }

    public void setSendRequestMaxDailyTime(String sendRequestMaxDailyTime) {
        this.sendRequestMaxDailyTime = sendRequestMaxDailyTime;
    }

    /**
     * Stored as text, so no time parsing or comparison happens in this class.
     */
    private String sendRequestMaxDailyTime;
    private String groupName;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    private boolean isWorkingDay;

    public boolean getIsWorkingDay() {
        return isWorkingDay;
    }
    public void setIsWorkingDay(boolean isWorkingDay) {
        this.isWorkingDay = isWorkingDay;
    }


    private String payments;

    public String getPayments() {
        return payments;
    }

    public void setPayments(String payments) {
        this.payments = payments;
    }

    /**
     * Returns the int field declared near the top, not the double issuanceNAVFactor.
     */
    public int getIssuanceNAV() {
        return issuanceNAV;
    }

    public void setIssuanceNAV(int issuanceNAV) {
        this.issuanceNAV = issuanceNAV;
    }

    public Bitmap getProductImage() {
        return productImage;
    }

    public void setProductImage(Bitmap productImage) {
        this.productImage = productImage;
    }

    /**
     * Its accessors use a lowercase i after get/set (getisuanceMinCountUnit), unlike
     * getIsuanceMinAmount. Callers and any name-based mapping must use that exact spelling.
     */
    private int isuanceMinCountUnit;



    public int getisuanceMinCountUnit() {
        return isuanceMinCountUnit;
    }

    /**
     * The parameter is named minCountUnit, so it does not shadow the field and the plain
     * assignment needs no this.
     */
    public void setisuanceMinCountUnit(int minCountUnit) {
        isuanceMinCountUnit = minCountUnit;
    }



    /**
     * Nothing in this class ties this text to isActive, so the two can be set independently.
     */
    private String deActiveMessage;

    public String getDeActiveMessage() {
        return deActiveMessage;
    }

    public void setDeActiveMessage(String deActiveMessage) {
        this.deActiveMessage = deActiveMessage;
    }

    /**
     * A stored flag only; it is not computed from counts or limits and changes only through
     * setFlag_IsFull.
     */
    private boolean flag_IsFull;

    public boolean getFlag_IsFull() {
        return flag_IsFull;
    }

    public void setFlag_IsFull(boolean flag_IsFull) {
        this.flag_IsFull = flag_IsFull;
    }


}
