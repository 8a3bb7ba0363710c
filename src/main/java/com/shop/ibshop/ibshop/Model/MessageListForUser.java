/*
 * Empty class with no fields or methods; only its type exists.
 */
package com.shop.ibshop.ibshop.Model;

public class MessageListForUser {
}
