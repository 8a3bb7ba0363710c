/*
 * Holds five string values, filled either one at a time through the setters or all at once from a
 * positional JSON array through SetBankAcount. The getters simply return whatever was stored last.
 */
package com.shop.ibshop.ibshop.Model;

import org.json.JSONArray;
import org.json.JSONException;

public class AcountBankUser {

    public AcountBankUser() {
    }

    String ShomareHesab;
    String BankName;
    String TypeHesab;
    String CodeShobe;
    String Sheba;

    public String getShomareHesab() {
        return ShomareHesab;
    }

    public void setShomareHesab(String shomareHesab) {
        ShomareHesab = shomareHesab;
    }

    public String getBankName() {
        return BankName;
    }

    public void setBankName(String bankName) {
        BankName = bankName;
    }

    public String getTypeHesab() {
        return TypeHesab;
    }

    public void setTypeHesab(String typeHesab) {
        TypeHesab = typeHesab;
    }

    public String getCodeShobe() {
        return CodeShobe;
    }

    public void setCodeShobe(String codeShobe) {
        CodeShobe = codeShobe;
    }

    public String getSheba() {
        return Sheba;
    }

    public void setSheba(String sheba) {
        Sheba = sheba;
    }

    /**
     * Maps array positions 0 to 4 onto ShomareHesab, BankName, TypeHesab, CodeShobe and Sheba in
     * that order, so the sender must keep that order.
     */
    public void SetBankAcount(JSONArray obj_Json) {
        // If getString throws JSONException, for example for an index past the end, fields
        // assigned before the failure keep their new values and later ones keep their old ones.
        // The exception is only printed, so the caller is never told.
        try {
            ShomareHesab = obj_Json.getString(0).toString();
            BankName = obj_Json.getString(1).toString();
            TypeHesab = obj_Json.getString(2).toString();
            CodeShobe = obj_Json.getString(3).toString();
            Sheba = obj_Json.getString(4).toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
