/*
 * Holds one statement row as six text fields with plain getters and setters. Nothing is parsed or
 * checked here, so code that turns an amount into a number must handle null or non-numeric text
 * itself.
 */
package com.shop.ibshop.ibshop.Model;

/**
 * One statement row. The amounts are kept as text and parsed where they are shown.
 */
public class RayanStatementModel {

    String TransactionDate;
    String TransactionType;
    String Comments;
    /**
     * Text like "۱,۲۰۰" must go through Convert_Persian_To_English_Font_Number.ConvertFormat
     * first, which gives "1200", before Long.parseLong will accept it.
     */
    String DebitAmount;
    String CreditAmount;
    String BranchName;

    public String getTransactionDate() {
        return TransactionDate;
    }

    public void setTransactionDate(String transactionDate) {
        TransactionDate = transactionDate;
    }

    public String getTransactionType() {
        return TransactionType;
    }

    public void setTransactionType(String transactionType) {
        TransactionType = transactionType;
    }

    public String getComments() {
        return Comments;
    }

    public void setComments(String comments) {
        Comments = comments;
    }

    public String getDebitAmount() {
        return DebitAmount;
    }

    public void setDebitAmount(String debitAmount) {
        DebitAmount = debitAmount;
    }

    public String getCreditAmount() {
        return CreditAmount;
    }

    public void setCreditAmount(String creditAmount) {
        CreditAmount = creditAmount;
    }

    public String getBranchName() {
        return BranchName;
    }

    public void setBranchName(String branchName) {
        BranchName = branchName;
    }
}
