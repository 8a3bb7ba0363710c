/*
 * Mutable holder for nine string values. Each value has a getter and setter pair that stores and
 * returns exactly what was given, with no validation or conversion.
 */
package com.shop.ibshop.ibshop.Model;

public class MessageParameters {

 /**
  * Package-private fields start null and can also be set directly by code in the same package,
  * skipping the setters.
  */
 String Id_MSG;
 String ReciverID;
 String CodeMeli;
 String Type_MSG;
 String Sender_MSG;
 String Subject_MSG;

 /**
  * Both time values are plain strings, so no parsing, zone conversion or ordering happens in this
  * class.
  */
 String DateTime_MSG;
 String Text_MSG;
 String SeenTime;

    public String getId_MSG() {
        return Id_MSG;
    }

    public void setId_MSG(String id_MSG) {
        Id_MSG = id_MSG;
    }

    public String getReciverID() {
        return ReciverID;
    }

    public void setReciverID(String reciverID) {
        ReciverID = reciverID;
    }

    public String getCodeMeli() {
        return CodeMeli;
    }

    public void setCodeMeli(String codeMeli) {
        CodeMeli = codeMeli;
    }

    public String getType_MSG() {
        return Type_MSG;
    }

    public void setType_MSG(String type_MSG) {
        Type_MSG = type_MSG;
    }

    public String getSender_MSG() {
        return Sender_MSG;
    }

    public void setSender_MSG(String sender_MSG) {
        Sender_MSG = sender_MSG;
    }

    public String getSubject_MSG() {
        return Subject_MSG;
    }

    public void setSubject_MSG(String subject_MSG) {
        Subject_MSG = subject_MSG;
    }

    public String getDateTime_MSG() {
        return DateTime_MSG;
    }

    public void setDateTime_MSG(String dateTime_MSG) {
        DateTime_MSG = dateTime_MSG;
    }

    public String getText_MSG() {
        return Text_MSG;
    }

    public void setText_MSG(String text_MSG) {
        Text_MSG = text_MSG;
    }

    public String getSeenTime() {
        return SeenTime;
    }

    public void setSeenTime(String seenTime) {
        SeenTime = seenTime;
    }
}
