/*
 * Holds one product row, filled through the setters and read back through the getters, with no
 * checks on any value; groupName can be set but not read back from this class.
 */
package com.shop.ibshop.ibshop.Model;

/**
 * One fund of the product list: group, id, title, buy price in rials, image path and whether it
 * is active.
 */
public class ProductsModel {

    private String groupName;
    private int id;
    private String title;
    /**
     * A long holds rial prices above int's limit of 2,147,483,647.
     */
    private long buyPrice;
    private String smallImageUrl;
    private boolean isActive;

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getBuyPrice() {
        return buyPrice;
    }

    public void setBuyPrice(long buyPrice) {
        this.buyPrice = buyPrice;
    }

    public String getSmallImageUrl() {
        return smallImageUrl;
    }

    public void setSmallImageUrl(String smallImageUrl) {
        this.smallImageUrl = smallImageUrl;
    }

    /**
     * Named getIsActive rather than isActive, so code reading the flag must use this name.
     */
    public boolean getIsActive() {
        return isActive;
    }

    public void setIsActive(boolean isActive) {
        this.isActive = isActive;
    }
}
