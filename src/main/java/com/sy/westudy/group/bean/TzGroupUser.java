/*
 * Empty type with no fields or methods, so it carries no data.
 */
package com.sy.westudy.group.bean;

public class TzGroupUser {
}
