/*
 * Has no fields or methods, so an instance carries no data.
 */
package com.sy.westudy.user.bean;

public class HomeItemResponse {
}
