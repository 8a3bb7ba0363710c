/*
 * Mutable holder for nineteen string values plus a list of AcountBankUser objects. Each string has
 * a getter and setter pair that stores and returns exactly the reference given, with no trimming,
 * format checks or null handling. Every value therefore stays in whatever textual form the caller
 * supplies.
 */
package com.shop.ibshop.ibshop.Model;

import java.util.ArrayList;

public class AcountUserInfo {
    /**
     * Fields have no access modifier, so code in the same package can also read and assign them
     * directly, bypassing the setters. All of them start as null.
     */
    String FName;
    String LName;
    String FatherName;
    String CodeMeli;
    String SHSH;
    String SerySHSH;
    String DateBirth;
    String PlaceSodor;
    String MaghtaTahsili;
    String ReshteTahsili;
    String Job;
    String Semat;
    String Address;
    String CodePosti;
    String Moaref;
    String Phone;
    String Mobile;
    String Email;
    String _SexUser;

    public String get_SexUser() {
        return _SexUser;
    }

    /**
     * The parameter shares the field's name, so this. is required; without it the assignment would
     * only change the parameter.
     */
    public void set_SexUser(String _SexUser) {
        this._SexUser = _SexUser;
    }

    /**
     * Only constructor, with no arguments, so a new instance has every string null and the list
     * null until they are set.
     */
    public AcountUserInfo() {
    }

    public String getFName() {
        return FName;
    }

    public void setFName(String FName) {
        this.FName = FName;
    }

    public String getLName() {
        return LName;
    }

    public void setLName(String LName) {
        this.LName = LName;
    }

    public String getFatherName() {
        return FatherName;
    }

    public void setFatherName(String fatherName) {
        FatherName = fatherName;
    }

    public String getCodeMeli() {
        return CodeMeli;
    }

    public void setCodeMeli(String codeMeli) {
        CodeMeli = codeMeli;
    }

    public String getSHSH() {
        return SHSH;
    }

    public void setSHSH(String SHSH) {
        this.SHSH = SHSH;
    }

    public String getSerySHSH() {
        return SerySHSH;
    }

    public void setSerySHSH(String serySHSH) {
        SerySHSH = serySHSH;
    }

    public String getPlaceSodor() {
        return PlaceSodor;
    }

    public void setPlaceSodor(String placeSodor) {
        PlaceSodor = placeSodor;
    }

    public String getDateBirth() {
        return DateBirth;
    }

    public void setDateBirth(String dateBirth) {
        DateBirth = dateBirth;
    }

    public String getReshteTahsili() {
        return ReshteTahsili;
    }

    public void setReshteTahsili(String reshteTahsili) {
        ReshteTahsili = reshteTahsili;
    }

    public String getMaghtaTahsili() {
        return MaghtaTahsili;
    }

    public void setMaghtaTahsili(String maghtaTahsili) {
        MaghtaTahsili = maghtaTahsili;
    }


    public String getJob() {
        return Job;
    }

    public void setJob(String job) {
        Job = job;
    }

    public String getSemat() {
        return Semat;
    }

    public void setSemat(String semat) {
        Semat = semat;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public void setCodePosti(String codePosti) {
        CodePosti = codePosti;
    }

    public String getCodePosti() {
        return CodePosti;
    }

    public void setMoaref(String moaref) {
        Moaref = moaref;
    }

    public String getMoaref() {
        return Moaref;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getPhone() {
        return Phone;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    /**
     * Package-private list with no accessor in this class. It starts null, so code that adds to it
     * must create the list first.
     */
    ArrayList<AcountBankUser> obj_AccountUser;
}
